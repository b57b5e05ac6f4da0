/*
 * Writes one row of device statistics to the content provider behind the MarvinDeviceStats URI.
 * Each row carries the caller's event type and message, the current time as epoch milliseconds,
 * and the RCOM device ID parsed from the stored RCOM5 data. It also carries the main driver's ID
 * and employee number, which are looked up among the logged-on drivers when the caller passes
 * null. A value that cannot be found or parsed is stored as null and never stops the insert. The
 * string constants name event types, but log accepts any string.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MarvinDeviceStats {

    public static String BT500_STARTED_AFTER_BOOT = "BT500_STARTED_AFTER_BOOT";
    public static String BT500_MAIN_DRIVER_LOGGED_OUT = "BT500_MAIN_DRIVER_LOGGED_OUT";
    public static String BT500_MAIN_DRIVER_LOGGED_IN = "BT500_MAIN_DRIVER_LOGGED_IN";
    public static String BT500_CO_DRIVER_LOGGED_OUT = "BT500_CO_DRIVER_LOGGED_OUT";
    public static String BT500_CO_DRIVER_LOGGED_IN = "BT500_CO_DRIVER_LOGGED_IN";
    public static String BT500_SHUTTING_DOWN = "BT500_SHUTTING_DOWN";
    public static String BT500_UPLINK_ESTABLISHED = "BT500_UPLINK_ESTABLISHED";
    public static String BT500_UPLINK_LOST = "BT500_UPLINK_LOST";
    public static String BT500_RCOM5_CONNECTED = "BT500_RCOM5_CONNECTED";
    public static String BT500_RCOM5_DISCONNECTED = "BT500_RCOM5_DISCONNECTED";

    /**
     * log a line to Marvin Device Stats
     * @param ctx
     * @param eventType
     * @param msg
     * @param driverId -set to null if you want it looked up
     * @param employeeNumber - set to null if you want it looked up
     */
    public static void log(Context ctx, String eventType, String msg, Integer driverId, String employeeNumber) {
        final ContentValues values = new ContentValues();
        // getMillis returns the epoch instant, so the UTC conversion leaves the number unchanged.
        final long timeMills = DateTime.now().toDateTime(DateTimeZone.UTC).getMillis();
        final InfrastructureQueryHelper infrastructureQueryHelper = new InfrastructureQueryHelper();

        final Map<String, String> rcom5Info = infrastructureQueryHelper.getRCOM5Data(ctx);

        Integer rcomDeviceId = null;

        // A missing key, or a value that is not a whole number such as "12a", leaves the device ID
        // null.
        if (rcom5Info.containsKey(InfrastructureQueryHelper.RCOM5DataFields.RCOMDeviceId.name())) {
            try {
                rcomDeviceId = Integer.parseInt(rcom5Info.get(InfrastructureQueryHelper.RCOM5DataFields.RCOMDeviceId.name()));
            } catch (NumberFormatException e) {
                rcomDeviceId = null;
            }
        }

        // Any exception leaves driverId null, including the one thrown when there is no main
        // driver entry and the null result is dereferenced. The logged-on drivers are queried a
        // second time below if employeeNumber is also null.
        if (driverId == null) {
            Map<DriverData.LogonType, DriverData> loggedInDrivers;

            try {
                loggedInDrivers = infrastructureQueryHelper.getLoggedOnDrivers(ctx);
                driverId = loggedInDrivers.get(DriverData.LogonType.MainDriver).driverID;
            } catch (Exception e) {
                driverId = null;
            }
        }

        if (employeeNumber == null) {
            Map<DriverData.LogonType, DriverData> loggedInDrivers;
            try {
                loggedInDrivers = infrastructureQueryHelper.getLoggedOnDrivers(ctx);
                employeeNumber = loggedInDrivers.get(DriverData.LogonType.MainDriver).employeeNumber;
            } catch (Exception e) {
                employeeNumber = null;
            }
        }

        values.put("EventType", eventType);
        values.put("Message", msg);
        values.put("RecordTimestamp", timeMills);
        // Null values are put too, so those columns are written as null and not left out of the
        // row.
        values.put("RCOMDeviceID", rcomDeviceId);
        values.put("DriverID", driverId);
        values.put("EmployeeNumber", employeeNumber);

        Uri marvinStatsUri = Uri.parse(InfrastructureContentProviders.MarvinDeviceStats);

        // insert
        ctx.getContentResolver().insert(marvinStatsUri, values);

    }

}
