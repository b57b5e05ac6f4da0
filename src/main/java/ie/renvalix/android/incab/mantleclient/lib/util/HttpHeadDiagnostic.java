package ie.renvalix.android.incab.mantleclient.lib.util;

import android.os.AsyncTask;

import ie.renvalix.android.core.logging.LoggerInterface;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpHeadDiagnostic extends AsyncTask<String, Void, Boolean> {

    private static final String LOGTAG = HttpHeadDiagnostic.class.getCanonicalName();

    public NetworkDiagnosticResponse task;

    private final LoggerInterface logger;

    public HttpHeadDiagnostic(NetworkDiagnosticResponse task, LoggerInterface logger) {
        this.task = task;
        this.logger = logger;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // Kept when strings[1] is missing or does not parse.
            int timeout = 10000;

            if (strings.length > 1) {
                try {
                    timeout = Integer.parseInt(strings[1]);
                } catch (Exception ex) {
                    logger.d(LOGTAG, "Unable to parse timeout parameter, using 10 second default");
                }
            }

            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                // This setting is static and applies to every later HttpURLConnection in the
                // process.
                HttpURLConnection.setFollowRedirects(false);
                connection = (HttpURLConnection) new URL("http://" + strings[0]).openConnection();
                connection.setRequestMethod("HEAD");
                // Only the connect phase is bounded; reading the response has no timeout set here.
                connection.setConnectTimeout(timeout);
                connection.getInputStream().close();
                long ms = (System.currentTimeMillis() - start);
                logger.d(LOGTAG, String.format("Connection time: %s", ms));
                return true;
            } catch (SocketTimeoutException e) {
                // A connect timeout is the only outcome reported as false.
                logger.e(LOGTAG, String.format("Unable to connect to URL: %s after %s", strings[0], System.currentTimeMillis() - start) , e);
                return false;
            } catch (Exception e) {
                // Only a timeout counts as unreachable; other failures still report true
                logger.e(LOGTAG, String.format("Unable to connect to URL: %s", strings[0]));
                return true;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        } catch (Exception e) {
            logger.e(LOGTAG, String.format("Unable to connect to %s", strings[0]),e);
            // Failures outside the connection attempt also report true.
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        task.handleResult(result);
    }
}
