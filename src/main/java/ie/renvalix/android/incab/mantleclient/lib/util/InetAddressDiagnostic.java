/*
 * Resolves the host of a URI argument in the background, logs how long the lookup took, then
 * checks reachability with InetAddress.isReachable and reports through NetworkDiagnosticResponse.
 * Any exception reports false.
 */
package ie.renvalix.android.incab.mantleclient.lib.util;

import android.os.AsyncTask;

import ie.renvalix.android.core.logging.LoggerInterface;

import java.net.InetAddress;
import java.net.URI;

public class InetAddressDiagnostic extends AsyncTask<String, Void, Boolean> {

    private static final String LOGTAG = InetAddressDiagnostic.class.getCanonicalName();


    public NetworkDiagnosticResponse task;

    private final LoggerInterface logger;

    public InetAddressDiagnostic(NetworkDiagnosticResponse task, LoggerInterface logger) {
        this.task = task;
        this.logger = logger;
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // The argument is parsed as a URI, so only its host part is resolved; a bare name with
            // no scheme, such as "example.com", has no host part.
            URI uri = new URI(strings[0]);
            int timeout = 10000;
            if (strings.length > 1) {
                try {
                    timeout = Integer.parseInt(strings[1]);
                } catch (Exception ex) {
                    logger.d(LOGTAG, "Unable to parse timeout parameter, using 10 second default");
                }
            }
            long start = System.currentTimeMillis();
            InetAddress addr = InetAddress.getByName(uri.getHost());
            long ms = System.currentTimeMillis() - start;
            logger.d(LOGTAG, String.format("DNS lookup time: %s", ms));
            // The timeout bounds only the reachability check, not the DNS lookup before it.
            return addr.isReachable(timeout);
        } catch (Exception ex) {
            logger.e(LOGTAG, String.format("Unable to connect to %s", strings[0]), ex);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        task.handleResult(result);
    }
}
