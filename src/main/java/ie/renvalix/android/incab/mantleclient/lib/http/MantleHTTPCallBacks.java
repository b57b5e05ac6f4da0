package ie.renvalix.android.incab.mantleclient.lib.http;

import ie.renvalix.android.incab.mantleclient.lib.MantleException;

import java.util.Map;

/**
 * The requestID in onPendingResult identifies a request whose result comes later.
 */
public interface MantleHTTPCallBacks<T> {
    void onSuccess(T result, Map<String, String> response);
    void onPendingResult(Map<String, String> headers, int requestID);
    void onError(MantleException mantleException);
    void onNoConnection();
}
