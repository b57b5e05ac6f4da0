/*
 * Checks in the background whether a TCP connection can be opened to the host and port of a URI
 * argument within 10 seconds, and reports the result through PingMantleAsyncResponse on the UI
 * thread.
 */
package ie.renvalix.android.incab.mantleclient.lib.util;

import android.os.AsyncTask;

import ie.renvalix.android.core.logging.LoggerInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;

public class PingMantle extends AsyncTask<String, Void, Boolean> {

    private static final String LOGTAG = PingMantle.class.getCanonicalName();


    public PingMantleAsyncResponse task;

    private final LoggerInterface logger;

    public PingMantle(PingMantleAsyncResponse task, LoggerInterface logger) {
        this.task = task;
        this.logger = logger;
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            URI uri = new URI(strings[0]);
            InetAddress addr = InetAddress.getByName(uri.getHost());

            Socket sock = new Socket();
            try {
                int port = uri.getPort();

                if (port < 0) {

                    port = uri.getScheme().equals("http") ? 80 : 443;
                }


                SocketAddress sockaddr = new InetSocketAddress(addr, port);
                sock.connect(sockaddr, 10000);
                return true;
            } catch (IOException e) {
                // A failed connect reports false without logging.
                return false;
            } finally {
                // The socket is closed whether or not the connect succeeded.
                sock.close();
            }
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
