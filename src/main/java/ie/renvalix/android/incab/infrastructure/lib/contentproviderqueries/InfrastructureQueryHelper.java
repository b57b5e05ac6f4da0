package ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Optional;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.core.utils.TaskDebouncer;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureSyncedDBContent;
import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.mantleclient.lib.authentication.MantleDriverUserCredentials;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfrastructureQueryHelper implements DriverInfoProvider {
    final String LOGTAG = getClass().getCanonicalName();

    public enum InfrastructureServiceStatus {
        NOTINSTALLED,
        INSTALLED;

        public boolean isInstalled()
        {
            return this != InfrastructureServiceStatus.NOTINSTALLED;
        }
    }

    /**
     * This prevents multiple calls to the is service installed function from running when they shouldn't.
     * The rate limit is 1 per minute, though if calls to it are faster than that, the first is always immediately executed
     */
    private static final TaskDebouncer ISS_UPDATER = new TaskDebouncer(60000, TaskDebouncer.DebounceMode.RATELIMIT, TaskDebouncer.FirstExecutionType.FRONTLOAD, "ISS_UPDATER");
    private static InfrastructureServiceStatus CURRENT_STATUS;

    /**
     * Returns whether or not the infrastructure service is installed on the device.
     * If there is a lazy update in progress, will return the latest "old" value until that completes
     * @param ctx - the context used.
     * @return - the last known status of the infrastructure service.
     */
    public InfrastructureServiceStatus getInfrastructureServiceStatus (
            final Context ctx) {

        ISS_UPDATER.execute(new Runnable() {
            @Override
            public void run() {
                InCabServiceConnector cb = new InCabServiceConnector(ctx, InfrastructureServices.MainService,
                        InfrastructureServices.InfrastructurePackageName);
                try {
                    CURRENT_STATUS = cb.bindService() ? InfrastructureServiceStatus.INSTALLED : InfrastructureServiceStatus.NOTINSTALLED;
                } catch (Exception e) {
                    BTLog.w(LOGTAG, "Unable to bind to infrastructure service", e);
                    CURRENT_STATUS = InfrastructureServiceStatus.NOTINSTALLED;
                } finally {
                    cb.unbindService();
                }
            }
        });

        return CURRENT_STATUS;
    }

    //region RCOM5Data

    /**
     * Get a complete data set of the columns in RCOM5Data
     * @param context the context to construct the query with.
     * @return Hash table of name-value pairs from the table.
     */
    public Map<String, String> getRCOM5Data(final Context context) {
        final Map<String, String> ret = new HashMap<String, String>();

        Cursor cursor;
        cursor = context.getContentResolver().query(Uri.parse(InfrastructureContentProviders.RCOM5Data),
                new String[]{"Name", "Val"},
                null, null, null);

        if (cursor != null) {
            CursorUtils.iterateAndCloseCursor(cursor, new CursorUtils.RowCB<Object>() {
                @Override
                public Object consume(Cursor data) {
                    ret.put(data.getString(0), data.getString(1));
                    return null;
                }
            });
        }

        return ret;
    }

    /**
     * Returns the given value from the RCOM5Data table if found else returns fallbackValue
     * @param context to attach to within the query
     * @param name - the columns name value
     * @param fallbackValue - the value returned if the lookup fails
     * @return - the string value of that column
     */
    public String getRCOM5DataValue (final Context context, final String name, final String fallbackValue)
    {
        try {
            return getRCOM5DataValue(context,name);
        }
        catch (RuntimeException e)
        {
            return fallbackValue;
        }
    }

    /**
     * Returns the given value from the RCOM5Data table if found else a runtime exception will be thrown
     * @param context to attach to within the query
     * @param name - the columns name value
     * @return - the string value of that column
     */
    public String getRCOM5DataValue (final Context context, String name)
    {
        List<String> results = CursorUtils.iterateAndCloseCursor(
                context.getContentResolver().query(Uri.parse(InfrastructureContentProviders.RCOM5Data),
                        new String[]{"Val"},
                        "Name=?",
                        new String[]{name},
                        null),
                new CursorUtils.RowCB<String>() {
                    @Override
                    public String consume(Cursor cursor) {
                        return cursor.getString(0);
                    }
                });

        if (results.size() != 1)
            throw new RuntimeException("RCOM5DataValue not found " + name);

        return results.get(0);
    }


    /**
     * Official names of the RCOM5Data fields.
     */
    public enum RCOM5DataFields {
        //region Fields
        RCOMDeviceId,
        RCOMVehicleId,
        RCOMVehicleName,
        VehicleAuthKey,
        MantleDBIdentifier,
        RCOM5HostURL,
        RCOM5HostName,
        RCOMVehicleTypeId,
        IsPaired,
        RCNetLastMsgGenCount,
        ConnectedStatus,
        MovingStatus,
        CurrentOdometer,
        TrackerConnectivityStatus,
        RCNetLoggedIn,
        RCNetConnected,
        ConfigEtag,
        LastDBSync,
        Latitude,
        Longitude,
        MantleOrg,
        MantleRootUrl,
        OberonFirmwareVersion,
        VIN,
        VinRCOMDB,
        VinUserInput,
        VinOberon,
        TachoCardId,
        CameraIpAddress
        //endregion
    }
    //endregion

    //region LoggedInDrivers
    public static String SYNC_DISABLED = "SYNC_DISABLED";

    /**
     * Returns null if not logged in.
     */
    public DriverData.LogonType isDriverLoggedOn(Context ctx, int driverId)
    {
        Map<DriverData.LogonType, DriverData> drivers = getLoggedOnDrivers(ctx);
        for (DriverData dd : drivers.values())
        {
            if (dd.driverID == driverId)
                return dd.isMainDriver ?
                        DriverData.LogonType.MainDriver : DriverData.LogonType.CoDriver;

        }

        return null;
    }

    /**
     * @param context - the context to construct the query with.
     * @return - the logged on drivers keyed by logon type; empty if none or if the lookup failed
     */
    @Override
    public Map<DriverData.LogonType, DriverData> getLoggedOnDrivers(final Context context) {
        final Map<DriverData.LogonType, DriverData> ret = new HashMap<DriverData.LogonType, DriverData>();

        IncabContentClient<DriverData, DriverData> driversDBClient =
                new IncabContentClient<DriverData, DriverData>(InfrastructureSyncedDBContent.Route.LoggedInDrivers.getPattern(), DriverData.class);

        driversDBClient.setContext(context);

        try {
            List<DriverData> drivers = driversDBClient.select(null, null);
            if (drivers != null)
                for (DriverData dd : drivers)
                    ret.put(dd.isMainDriver?DriverData.LogonType.MainDriver:DriverData.LogonType.CoDriver, dd);
        }
        catch (Exception ex)
        {
            BTLog.e(LOGTAG, "Error retrieving logged in drivers", ex);
        }

        return ret;
    }
    //endregion

    //region nonLoggedInSingleDrivers
    public Optional<DriverData> getDriverData(Context ctx, int driverId)
    {
        IncabContentClient<DriverData, DriverData> driversDBClient =
                new IncabContentClient<DriverData, DriverData>(InfrastructureSyncedDBContent.Route.DriverData.getPattern(), DriverData.class);

        driversDBClient.setContext(ctx);

        DriverData driverData = driversDBClient.get(new Object[]{driverId}, null);

        if (driverData != null)
            return Optional.of(driverData);
        else
        {
            return Optional.absent();
        }

    }

    //endregion

    public MantleDriverUserCredentials getMantleCredentials (Context ctx, DriverData.LogonType logonType)
    {
        if (!getInfrastructureServiceStatus(ctx).isInstalled())
            return null;

        MantleConfig config = new MantleConfig(ctx, this);
        DriverData dd = getLoggedOnDrivers(ctx).get(logonType);

        return dd != null ? new MantleDriverUserCredentials(dd.driverName, dd.tag, config.getMantleOrganisation()) : null;
    }

    public MantleDriverUserCredentials getMantleCredentials (Context ctx, int driverId)
    {
        if (!getInfrastructureServiceStatus(ctx).isInstalled())
            return null;

        MantleConfig config = new MantleConfig(ctx, this);
        Optional<DriverData> dd = getDriverData(ctx, driverId);

        return dd.isPresent() ? new MantleDriverUserCredentials(dd.get().driverName, dd.get().tag, config.getMantleOrganisation()) : null;
    }

    public static class UniqueDriversLoggedIn implements Serializable
    {
        public int vehicleID;
        public int driverID;
        public int coDriverID;
    }

    //region RCNetConfigDB
    public Map<String, String> getRCNetConfigValues(final Context context) {
        final Map<String, String> ret = new HashMap<String, String>();

        Cursor cursor;
        cursor = context.getContentResolver().query(Uri.parse(InfrastructureContentProviders.RCNetConfigDB),
                new String[]{"Name", "Val", "CreatedLocally"},
                null, null, null);

        if (cursor != null) {
            CursorUtils.iterateAndCloseCursor(cursor, new CursorUtils.RowCB<Object>() {
                @Override
                public Object consume(Cursor data) {

                    String name = data.getString(0) != null ? data.getString(0).toUpperCase().trim() : null;
                    if (name == null || name.isEmpty())
                        return null;

                    if (!ret.containsKey(name)) {
                        ret.put(name, data.getString(1));
                        return null;
                    }

                    //There may be multiple versions of this key with different values;
                    //a value created locally overrides the one already read.

                    if (data.getString(2).equals("1")) {
                        ret.put(name, data.getString(1));
                        return null;
                    }

                    return null;
                }
            });
        }

        return ret;
    }

    /**
     * Writes a new value to the RCNetConfig DB. Will overwrite values previously created locally.
     * @return number of rows modified.
     */
    public int putRCNetConfigValue(Context context, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Val", value);
        values.put("CreatedLocally", 1);

        int ret = 0;

        try {
            ret = context.getContentResolver().update(Uri.parse(InfrastructureContentProviders.RCNetConfigDB),
                    values,
                    "Name=? AND CreatedLocally=1",
                    new String[]{name});
            if (ret == 0 && context.getContentResolver().insert(Uri.parse(InfrastructureContentProviders.RCNetConfigDB), values) != null)
                ret = 1;
        }
        catch (Exception ex)
        {
            BTLog.e(LOGTAG, "Failed to write new RCNetConfig item: " + ex.getMessage());
            return 0;
        }

        return ret;
    }
    //endregion

    //region PopulatedPlacesDB

    public ArrayList<PopulatedPlace> getNearestPopulatedPlaces (Context ctx, float lat, float lng, int rad)
    {
        return getNearestPopulatedPlaces(ctx,lat,lng,rad,-1,-1,null);
    }

    protected Uri getPopulatedPlacesUri()
    {
        return Uri.parse(InfrastructureContentProviders.PopulatedPlacesDB);
    }

    /**
     * Queries the infrastructure populated places provider for places near the given point, sorted by distance.
     * @param lat decimal latitude
     * @param lng decimal longitude
     * @param rad search radius
     * @param maxResults maximum number of results to return, or -1 for all
     * @param minPop only places having a population of at least this size
     * @param country optional country filter, ignored if empty
     * @return the places found; empty if the query returned nothing
     */
    public ArrayList<PopulatedPlace> getNearestPopulatedPlaces (Context ctx, float lat, float lng, int rad, int maxResults, int minPop, String country)
    {
        Cursor cursor = ctx.getContentResolver().query(getPopulatedPlacesUri(),
                new String[]{"Zip, City, County, StateCode, StateName, Country, CountryISO, Latitude, Longitude, PopulationCount, Timezone, Dst, -1 AS Distance"},
                "Latitude = " + lat + " AND Longitude = " + lng + " AND Radius = " + rad + " AND MinPopulation = " + minPop + (TextUtils.isEmpty(country)?"":" AND Country = " + country),
                null, null);
        ArrayList<PopulatedPlace> data = new ArrayList<PopulatedPlace>();
        if (cursor != null)
        {
            try {
                while (cursor.moveToNext())
                {
                    PopulatedPlace pl = new PopulatedPlace();
                    pl.Zip = cursor.getString(0);
                    pl.City = cursor.getString(1);
                    pl.County = cursor.getString(2);
                    pl.StateCode = cursor.getString(3);
                    pl.StateName = cursor.getString(4);
                    pl.Country = cursor.getString(5);
                    pl.CountryISO = cursor.getString(6);
                    pl.Latitude = cursor.getFloat(7);
                    pl.Longitude = cursor.getFloat(8);
                    pl.PopulationCount = cursor.getInt(9);
                    pl.Timezone = cursor.getInt(10);
                    pl.Dst = cursor.getInt(11);
                    pl.Distance = cursor.getFloat(12);
                    data.add(pl);
                }

                Collections.sort(data);

                if (maxResults > -1)
                    return new ArrayList<PopulatedPlace>(data.subList(0, Math.min(maxResults, data.size())));
                else
                    return data;
            }
            finally
            {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Result row of the PopulatedPlacesDB query; field names match the DB columns.
     */
    public static class PopulatedPlace implements Serializable, Comparable {
        public String Zip;
        public String City;
        public String County;
        public String StateCode;
        public String StateName;
        public String Country;
        public String CountryISO;
        public float Latitude;
        public float Longitude;
        public int PopulationCount;
        public int Timezone;
        public int Dst;
        public float Distance;

        @Override
        public int compareTo(Object another) {
            PopulatedPlace ppCmp = (PopulatedPlace) another;
            if (Distance > ppCmp.Distance || (ppCmp.Distance == -1 && Distance != -1))
                return 1;
            else
                if (Distance < ppCmp.Distance || (ppCmp.Distance != -1 && Distance == -1))
                    return -1;
                else
                    return 0;
        }
    }
    //endregion
}
