package ie.renvalix.android.incab.mantleclient.lib.http;

import ie.renvalix.android.incab.mantleclient.lib.MantleException;

import java.util.Map;

/**
 * The httpStatus in onPendingResult is the HTTP status of a reply whose result comes later.
 */
public interface MantleHTTPCallBacks<T> {
    void onSuccess(T result, Map<String, String> headers);
    void onPendingResult(Map<String, String> headers, int httpStatus);
    void onError(MantleException mantleException);
    void onNoConnection();
}
