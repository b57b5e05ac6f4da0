/*
 * Serves driver performance data sets and the drivers logged on to the vehicle through
 * content-provider routes, and accepts inserts and deletes for them. onCreate takes the
 * dependencies from the application component, or initialise can supply some of them. Each data
 * method looks up the route for the uri and branches on it. Performance queries read through
 * PerformanceUtil with the cache and database. Current-driver requests go to the infrastructure
 * service depending on its reported status, and otherwise to the Mantle session or the app's API
 * component.
 */
package ie.renvalix.android.incab.performance.Data;

import android.net.Uri;
import android.os.Parcelable;

import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.IncabContentProvider;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.PerformanceApplication;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceUtil;

import java.util.ArrayList;
import java.util.List;

/*
This performance provider answers queries for driver performance data and for the drivers logged on to the vehicle.
It also provides dataInserts for driver performance dataset records, and driver associations with the current incab vehicle.
 */

public class PerformanceProvider extends IncabContentProvider {
    private PerformanceDataDBAccess database;
    private LoggerInterface logger;
    private MantleHTTPClient client;
    private PerformanceCache performanceCache;
    /**
     * Read from the application config in onCreate and left untouched by initialise. When true,
     * performance queries skip the fresh-data request.
     */
    private boolean inDemoMode=false;

    public PerformanceProvider() {
        // Maps route IDs to the Parcelable class each route carries for the base provider. api is
        // the route table that every data method consults through lookup(uri).
        typeMap.put(PerformanceContent.Route.IncabDriverPerformance.getID(), PerformanceDataSet.class);
        typeMap.put(PerformanceContent.Route.CurrentDrivers.getID(), DriverData.class);
        api = PerformanceContent.getInstance();
    }

    /**
     * Sets the database, logger and cache directly, but not the HTTP client or demo mode. The
     * Mantle branch of the CurrentDrivers query reads a client that only onCreate assigns.
     */
    public void initialise(PerformanceDataDBAccess db, LoggerInterface logger, PerformanceCache pc)  {
        this.database = db;
        this.logger = logger;
        this.performanceCache = pc;
    }

    public MantleHTTPClient getClient() {
        return client;
    }

    @Override
    public boolean onCreate() {
        // The context is cast to PerformanceApplication, so this provider depends on running
        // inside that application. The database is started here before any query uses it.
        logger = ((PerformanceApplication) getContext()).component().logger();
        client = ((PerformanceApplication) getContext()).component().service();
        database = new PerformanceDataDBAccess(getContext());
        database.start(getContext());
        performanceCache = ((PerformanceApplication) getContext()).component().cache();
        inDemoMode = ((PerformanceApplication) getContext()).component().config().inDemoMode();
        if (inDemoMode) BTLog.w(LOGTAG,"!!! PERFORMANCE APP OPERATING IN DEMO MODE !!!");
        return true;
    }

    //Dispatches the query on the route of the uri
    @Override
    public List<? extends Parcelable> dataQuery(Uri uri, List<Object> parameters, WhereArgList where_args) throws Exception {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceContent.Route.IncabDriverPerformance) {
            // The first parameter is parsed from its string form, so a non-numeric value throws
            // NumberFormatException out of dataQuery. In demo mode, or for a driver ID of 0 or
            // below, no request is made and only cached data comes back.
            int driverID = Integer.parseInt(parameters.get(0).toString());//parameters will only have the driver ID in it.
            if(!inDemoMode && driverID > 0) { //only request fresh data for a real driver outside demo mode
                ((PerformanceApplication) getContext()).component().api().getPerformance(driverID);
            }
            return PerformanceUtil.getCachedPerformanceDataset(getContext(), inDemoMode, performanceCache, database, driverID);
        }else if(r == PerformanceContent.Route.IncabSavedDriverPerformance){ //Retrieve saved performance data without requesting fresh data
            int driverID = Integer.parseInt(parameters.get(0).toString());//parameters will only have the driver ID in it.
            return PerformanceUtil.getCachedPerformanceDataset(getContext(), inDemoMode, performanceCache, database, driverID);
        }else if(r == PerformanceContent.Route.CurrentDrivers) { //Get drivers logged on to Vehicle
            InfrastructureQueryHelper helper = new InfrastructureQueryHelper();
            List<DriverData> drivers = new ArrayList<>();
            InfrastructureQueryHelper.InfrastructureServiceStatus infrastructureServiceStatus = helper.getInfrastructureServiceStatus(getContext());
            if (infrastructureServiceStatus == InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED) {
                //get driver info from infrastructure
                return new ArrayList<DriverData>(helper.getLoggedOnDrivers(getContext()).values());

            } else {
                //get Mantle unit logged on drivers
                MantleSession mantleSession = getClient().getMantleSettings().getMantleSession();
                // A null session, or one logged out of the UI, leaves the list empty, so callers
                // get an empty list rather than null.
                if (mantleSession != null && !mantleSession.isUILoggedOut()) {
                    drivers.add(new DriverData(mantleSession.getDriverID(), mantleSession.getDriverName(), mantleSession.getDriverDisplayName(), false, true, mantleSession.getOrg(), null, null, null));
                }
                return drivers;
            }
        }else {
            throw new IllegalArgumentException(String.format("The requested content URL %s does not match any implemented in %s", uri, this.getClass().getCanonicalName()));
        }
    }

    @Override
    public Uri dataInsert(Uri uri, Parcelable parcelable, List<Object> parameters) {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceContent.Route.IncabDriverPerformance) {
            try {
                // A parcelable of another type fails this cast. Like any save error, it is printed
                // and rethrown wrapped in a RuntimeException.
                PerformanceDataSet set = (PerformanceDataSet) parcelable;
                database.saveDriverPerformanceDataSet(set);
                // The result is the request uri with the driver ID appended as a path segment; for
                // example, a set for driver 42 adds "42".
                return uri.buildUpon().appendPath(Integer.toString(set.getDriverId())).build();
            } catch(Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }else if(r == PerformanceContent.Route.CurrentDrivers) {

            InfrastructureQueryHelper helper = new InfrastructureQueryHelper();
            DriverData data = (DriverData) parcelable;
            InfrastructureQueryHelper.InfrastructureServiceStatus infrastructureServiceStatus = helper.getInfrastructureServiceStatus(getContext());
            // Driver details are forwarded only when infrastructure reports NOTINSTALLED. For any
            // other status nothing is sent, yet the route pattern uri is still returned.
            if (infrastructureServiceStatus == InfrastructureQueryHelper.InfrastructureServiceStatus.NOTINSTALLED) {
                ((PerformanceApplication) getContext()).component().api().updateCurrentDriverDetails(data);
            }
            return Uri.parse(PerformanceContent.Route.CurrentDrivers.getPattern());

        }else {
            throw new IllegalArgumentException(String.format("The requested content URL %s does not match any implemented in %s", uri, this.getClass().getCanonicalName()));
        }
    }

    @Override
    protected int deleteData(Uri uri, List<Object> parameters, WhereArgList where_args) {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceContent.Route.IncabDriverPerformance) {
            try {
                // Deletes by the driver ID in the first parameter and returns the database's
                // count. A missing or non-numeric parameter, or a database error, is printed and
                // reported as 0 rows; other routes also delete nothing.
                return database.deletePerformanceRecord(Integer.parseInt(parameters.get(0).toString()));
            } catch(Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }


    @Override
    public LoggerInterface getLogger() {
        return logger;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }
}
