package ie.renvalix.android.incab.mantleclient.lib.util;

import android.os.AsyncTask;

import ie.renvalix.android.core.logging.LoggerInterface;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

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
            int timeout = 10000;

            // For example, "2500" sets a 2.5 second timeout, while "abc" leaves 10000 in place and
            // logs a debug message.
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
                // This setting is static, so it stops redirects from being followed for every
                // HttpURLConnection created afterwards in the process, not only this one.
                HttpURLConnection.setFollowRedirects(false);
                connection = (HttpURLConnection) new URL("http://" + strings[0]).openConnection();
                connection.setRequestMethod("HEAD");
                // Both the connect and the read phases are bounded by the same timeout.
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                // Opening the input stream is what sends the request and waits for the response;
                // the stream is closed at once because only the timing and outcome matter.
                connection.getInputStream().close();
                // The logged time covers DNS, connect and the response headers.
                long ms = (System.currentTimeMillis() - start);
                logger.d(LOGTAG, String.format("Connection time: %s", ms));
                return true;
            } catch (SocketTimeoutException e) {
                // A connect or read timeout is reported as false.
                logger.e(LOGTAG, String.format("Unable to connect to URL: %s after %s", strings[0], System.currentTimeMillis() - start) , e);
                return false;
            } catch (ConnectException | UnknownHostException | MalformedURLException e) {
                // A refused connection, an unknown host or a malformed address counts as unreachable
                logger.e(LOGTAG, String.format("Unable to connect to URL: %s", strings[0]));
                return false;
            } catch (Exception e) {
                // Other failures, such as an HTTP error status from a host that answered, still report true
                logger.e(LOGTAG, String.format("Unable to connect to URL: %s", strings[0]));
                return true;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        } catch (Exception e) {
            // Exceptions that escape the inner handlers, such as one from disconnect, also report
            // true.
            logger.e(LOGTAG, String.format("Unable to connect to %s", strings[0]),e);
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask calls this on the UI thread, so the callback can touch views.
        task.handleResult(result);
    }
}
