/*
 * Records when a Mantle request timed out while general connectivity still looked fine. On a
 * timeout it runs an HTTP HEAD diagnostic against a randomly generated host name. If the callback
 * reports that the name resolved, it appends the current epoch time in milliseconds to a
 * comma-separated list. That list is kept in the generic data store under the httpTimeoutData key,
 * and it is read, extended and written back as a whole string. clearMantleTimeoutChecks deletes
 * the entry, so recording starts again from an empty list.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.GenericDataStore;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.util.HttpHeadDiagnostic;
import ie.renvalix.android.incab.mantleclient.lib.util.NetworkDiagnosticResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MantleUtils {

    final String LOGTAG = this.getClass().getCanonicalName();

    /**
     * empty the timeout failure store
     * @param context
     */
    public void clearMantleTimeoutChecks(Context context) {
        GenericDataStore genericDataStore = new GenericDataStore();
        genericDataStore.deleteOne(context, GenericDataStore.GDSNameKeys.httpTimeoutData.name());
    }

    /**
     * called to check if mantle request failed due to MantleTimeout
     * Try and connect to a random URL
     * If this succeeds, record the timeout failure for future checks
     */
    public void handleMantleTimeoutFailed(final Context ctx) {
        BTLog.i(LOGTAG, "Mantle request failed due to Mantle Timeout error");

        // A fresh random host name is built for each failure, shaped like
        // AB3XZ-Q9K1M.connectivity-check.example.
        final String url = generateDNSTestURL();

        NetworkDiagnosticResponse networkDiagnosticResponse = new NetworkDiagnosticResponse() {
            @Override
            public void handleResult(Boolean canResolveHostName) {
                // Only a resolvable name makes the timeout worth storing; otherwise the failure is
                // put down to poor connectivity and dropped.
                if (canResolveHostName) {
                    BTLog.i(LOGTAG, "Mantle request failed but internet connectivity is OK, store result");
                    storeTimeoutData(ctx);
                } else {
                    BTLog.i(LOGTAG, "Mantle request failed but internet connectivity is poor, ignore result");
                }
            }
        };

        HttpHeadDiagnostic httpHeadDiagnostic = new HttpHeadDiagnostic(networkDiagnosticResponse, new BTLogger());

        // The diagnostic is given the URL and the number 30000 as a string. Storing happens only
        // inside the callback above, never directly in this method.
        httpHeadDiagnostic.execute(new String[]{url, Integer.toString(30000)});
    }

    /**
     * read the timeout information from the generic data store
     * @param context
     * @return List<String> of times of timeouts
     */
    private ArrayList<String> readTimeoutData(Context context) {
        GenericDataStore genericDataStore = new GenericDataStore();
        String timeouts = genericDataStore.getOne(context, GenericDataStore.GDSNameKeys.httpTimeoutData.name());

        ArrayList<String> timeoutList = new ArrayList<String>();

        // A null or empty stored value yields an empty list, and "1000,2000" yields two entries.
        // Arrays.asList is copied into an ArrayList because the list it returns has a fixed size
        // and storeTimeoutData adds to it.
        if (!TextUtils.isEmpty(timeouts)) {
            String[] timeoutArray = timeouts.split(",");
            timeoutList = new ArrayList<String>(Arrays.asList(timeoutArray));
        }

        return timeoutList;
    }

    /**
     * append the timeout time to the generic data store
     * @param context
     */
    private void storeTimeoutData(Context context) {
        ArrayList<String> timeoutList = readTimeoutData(context);

        if (timeoutList != null) {
            String timeoutAsString = Long.valueOf(System.currentTimeMillis()).toString();

            timeoutList.add(timeoutAsString);

            GenericDataStore genericDataStore = new GenericDataStore();

            // With "1000" stored and a current time of 2000, this saves "1000,2000", replacing the
            // whole stored string.
            String updatedTimeouts = TextUtils.join(",", timeoutList);
            genericDataStore.saveOne(context, GenericDataStore.GDSNameKeys.httpTimeoutData.name(), updatedTimeouts);
        }
    }

    /**
     * return a random string of ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890
     * @param targetStringLength
     * @return
     */
    private String getRandomString(int targetStringLength) {

        StringBuilder buffer = new StringBuilder();

        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

        Random random = new Random();

        while (buffer.length() < targetStringLength) {
            // nextFloat lies in [0,1), so scaling by the 36 characters and truncating gives an
            // index from 0 to 35. For example, 0.5 gives 18, the letter S.
            int index = (int) (random.nextFloat() * characters.length());
            buffer.append(characters.charAt(index));
        }
        return buffer.toString();
    }

    private String generateDNSTestURL () {
        //This should always be unique
        return getRandomString(5) + "-" + getRandomString(5) + ".connectivity-check.example";
    }


}
