/*
 * Fetches driver performance data and current-driver details through authenticated Mantle HTTP
 * requests, and logs drivers out either through the infrastructure service or through the HTTP
 * client. Responses arrive later in callbacks, which write to the database and PerformanceCache
 * and then notify content URIs so that observers reload. Demo mode is read once from
 * PerformanceConfigUtil at construction; demo mode or a driver ID that is not positive skips the
 * performance request. Whether the infrastructure service is installed decides which path
 * updateCurrentDriverDetails and logout take.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import ie.renvalix.android.core.platformDependantCharacteristics.BTToast;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverResp;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logout.LogoutCallback;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPCallBacks;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPRequestTemplate;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Model.MantleDriverInfo;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.R;
import ie.renvalix.android.incab.performance.Utils.CommonObservables;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;
import ie.renvalix.android.incab.performance.Utils.PerformanceUtil;
import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiHelper {
    PerformanceDataDBAccess database;
    PerformanceCache cache;
    /**
     * Captured once in the constructor, so a later change to the config is not seen by this
     * instance.
     */
    boolean inDemoMode;

    Context context;

    MantleHTTPClient client;

    static final String LOGTAG = ApiHelper.class.getSimpleName();

    public ApiHelper(Context context, MantleHTTPClient client, PerformanceDataDBAccess db, PerformanceConfigUtil util, PerformanceCache cache){
        this.context = context;

        this.client = client;

        database = db;
        this.cache = cache;
        this.inDemoMode = util.inDemoMode();

    }

    /**
     * Sends an asynchronous GET and then returns the cached data straight away, so the list
     * returned does not include this request's response, which only reaches observers through the
     * IncabDriverPerformance URI notification. When not in demo mode, a null driverId throws
     * NullPointerException when it is unboxed for the comparison.
     */
    List<PerformanceDataSet> getPerformance(Integer driverId) throws MalformedURLException, Serializer.Exception {
       if (!inDemoMode && driverId > 0) {
            BTLog.d(LOGTAG, "Requesting performance details for driver: " +   driverId.toString());

            client.sendRequest(
                    client.<Object, ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet[]>buildAuthenticatedRequest()
                    .httpMethod(MantleHTTPRequestTemplate.Method.GET)
                    .pathPattern("/performance/driver/#")
                    .uriParams(driverId)
                    .responseSerializer(new PerformanceSerializer<ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet[]>(ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet[].class))
                    .deviceLocale(PerformanceUtil.getMantleLocale(context))
                    .callbacks( new MantleHTTPCallBacks<ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet[]>() {
                        @Override
                        public void onSuccess(ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet[] response, Map<String, String> requestMetadata) {
                            // This throw sits outside the try below, so a null payload is not
                            // logged or caught by that handler.
                            if (response == null)
                                throw new IllegalArgumentException("Response payload cannot be null");

                            try {
                                BTLog.d( LOGTAG, String.format("Performance data received: %s", new PerformanceSerializer(PerformanceDataSet[].class).serialize(response)));

                                // Only the first data set in the array is stored and published; an
                                // empty array leaves the database, cache and observers untouched.
                                if (response.length > 0) {
                                    PerformanceDataSet performanceData = (PerformanceDataSet) response[0];

                                    // The cache flag, the publish subject and the URI notification
                                    // all depend on the save reporting success; a failed save
                                    // changes none of them.
                                    if (database.saveDriverPerformanceDataSet(performanceData)){
                                        cache.setPerformanceDataPresent(true);
                                        CommonObservables.getInstance().setPerformanceDataSetPublishSubject(performanceData);

                                        // Passing true also notifies observers registered on URIs
                                        // below this one.
                                        context.getContentResolver().notifyChange(Uri.parse(PerformanceContent.Route.IncabDriverPerformance.getPattern()),
                                                null,
                                                true);
                                    }
                                }

                            }
                            catch (Exception e){
                                BTLog.e( LOGTAG, "Error updating Drivers Performance with ", e);
                            }
                        }

                        @Override
                        public void onPendingResult(Map<String, String> requestMetadata, int statusCode) {

                        }

                        @Override
                        public void onError(MantleException reason) {
                            BTLog.e(LOGTAG, "Error requesting drivers performance", reason);

                            // Picks the message by status: 501 gives not implemented, 400 through
                            // 500 inclusive give not found, and anything else gives the generic
                            // error. For example, 404 shows not found and 503 shows the generic
                            // message.
                            if (reason.getHttpStatus() == 501) {
                                BTToast.makeText(context, R.string.driver_performance_not_implemented_error,  Toast.LENGTH_LONG).show();
                            }
                            else if(reason.getHttpStatus() >= 400 && reason.getHttpStatus() <=500){
                                BTToast.makeText(context, R.string.driver_performance_data_not_found_error, Toast.LENGTH_LONG).show();
                            }
                            else {
                                BTToast.makeText(context, R.string.driver_performance_error, Toast.LENGTH_LONG).show();
                            }

                            // The same URI is notified as on success, so observers re-read the
                            // cache even though nothing new was stored.
                            context.getContentResolver().notifyChange(Uri.parse(PerformanceContent.Route.IncabDriverPerformance.getPattern()),
                                    null,
                                    true);
                        }

                        @Override
                        public void onNoConnection() {
                            BTLog.e(LOGTAG, "Could not establish a connection to the Performance Service");

                            BTToast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();

                            context.getContentResolver().notifyChange(Uri.parse(PerformanceContent.Route.IncabDriverPerformance.getPattern()),
                                    null,
                                    true);
                        }
                    }));
        }

       // now return cache
       try {
            // Reads whatever the database and cache hold at this moment. Any exception is logged
            // and turned into an empty list, so callers never see it thrown from here.
            return PerformanceUtil.getCachedPerformanceDataset(context, inDemoMode, cache, database, driverId);
        }
        catch (Exception e){
            BTLog.e(LOGTAG, "Error");

            return new ArrayList<PerformanceDataSet>();
        }
    }

    /**
     * Does something only for a non-null driverInfo when the infrastructure service is not
     * installed. It then requests /auth/mydriver and replaces the cached current driver. An error
     * or a lost connection shows a toast and leaves the cache as it was.
     */
    void updateCurrentDriverDetails(DriverData driverInfo)
    {
        // only do this if the infrastructure service is not installed

        // records the driver's info in the cache, which updates the ui
        if (driverInfo != null) {
            if(new InfrastructureQueryHelper().getInfrastructureServiceStatus(context).isInstalled()){
                // dont do anything as the infrastructure service has this
            }
            else {
                BTLog.d(LOGTAG, "updateCurrentDriverDetails: current ID is " + driverInfo.driverID);

                if (driverInfo != null) {
                    try {
                        client.sendRequest(client.<Object, Driver>buildAuthenticatedRequest()
                                .httpMethod(MantleHTTPRequestTemplate.Method.GET)
                                .pathPattern("/auth/mydriver")
                                .responseSerializer(new PerformanceSerializer<Driver>(MantleDriverInfo.class))
                                .callbacks(new MantleHTTPCallBacks<Driver>() {
                                    @Override
                                    public void onSuccess(Driver response, Map<String, String> requestMetadata) {
                                        // Only the driver ID comes from the server response. Name,
                                        // flags, organisation and sync credentials are copied from
                                        // the driverInfo passed in. getID() is narrowed to an int.
                                        cache.setCurrentDriver(new DriverData(response.getID().intValue(), driverInfo.driverName, driverInfo.isSuperUser, driverInfo.isMainDriver, driverInfo.organisation, driverInfo.syncDBPwd, driverInfo.syncDBUsn));

                                        // Observers of the CurrentDrivers route, which
                                        // DriverHelper queries, are told to reload the updated
                                        // driver.
                                        ApiHelper.this.context.getContentResolver().notifyChange(Uri.parse(PerformanceContent.Route.CurrentDrivers.getPattern()),
                                                null,
                                                true);

                                    }

                                    @Override
                                    public void onPendingResult(Map<String, String> requestMetadata, int statusCode) {

                                    }

                                    @Override
                                    public void onError(MantleException reason) {
                                        BTLog.e(LOGTAG, "Failed to retrieve driver information", reason);

                                        // display error
                                        BTToast.makeText(context, R.string.driver_details_error, Toast.LENGTH_LONG).show();

                                    }

                                    @Override
                                    public void onNoConnection() {
                                        BTLog.e(LOGTAG, "Could not establish a connection to the auth Service");

                                        BTToast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
                                    }
                                }));
                    } catch (MalformedURLException e) {
                        // Failures in building the request are rethrown unchecked, so they reach
                        // the caller directly instead of going through a callback.
                        throw new RuntimeException(e);
                    } catch (Serializer.Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }


    /**
     * The outcome reaches the caller only through callback.onLogout(success, message). When the
     * infrastructure service is installed, a logout message goes over a bound service connection.
     * Otherwise the Mantle HTTP client logs out, and clearAuthToken selects the one-argument or
     * the two-argument logout call.
     */
    public void logout(final Context context, InfrastructureQueryHelper queryHelper, final LogoutCallback callback, final boolean clearAuthToken) {
        if (queryHelper.getInfrastructureServiceStatus(context) == InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED) {
            MsgLogoutDriverReq req = new MsgLogoutDriverReq(true);
            try {

                InCabServiceConnector inServiceConnector = new InCabServiceConnector(context,  InfrastructureServices.MainService, InfrastructureServices.InfrastructurePackageName);

                // The message is sent only from the bind callback, once the connection to the
                // infrastructure service exists.
                inServiceConnector.bindService(() -> {
                    try {
                        inServiceConnector.sendMsg(req, new ie.renvalix.android.core.incabservice.InCabServiceConnector.Reply<MsgLogoutDriverResp>() {
                            @Override
                            protected void call(MsgLogoutDriverResp resp) {

                                // A reply that carries a service error reports failure. Otherwise
                                // the cached driver ID is set to -1 before success is reported.
                                if (resp.mInCabServiceError != null) {
                                    BTLog.e(LOGTAG, resp.mInCabServiceError.getMessage());
                                    callback.onLogout(false, context.getString(R.string.logout_error));
                                } else {
                                    cache.setCurrentDriverID(-1);
                                    callback.onLogout(true, "");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A send failure is printed and rethrown unchecked without calling
                        // onLogout.
                        throw new RuntimeException(e);
                    }
                });
            }
            catch (Exception e){
                // Failures in creating or binding the connector are reported to the callback as
                // failure and then rethrown, so the caller receives both the callback and the
                // exception.
                BTLog.e(LOGTAG, "logout", e);
                e.printStackTrace();
                BTLog.e(LOGTAG, "logout", e);
                callback.onLogout(false, context.getString(R.string.logout_error));
                throw new RuntimeException(e);
            }
        } else {

            try {
                // Only onSuccess changes state: it resets the cached driver ID to -1 and clears
                // the stored auth token before reporting success. The error and no-connection
                // paths report failure and change nothing.
                MantleHTTPCallBacks callBacks =  new MantleHTTPCallBacks<String>() {
                    @Override
                    public void onSuccess(String response, Map<String, String> requestMetadata) {
                        // clear the current driver from the cache
                        cache.setCurrentDriverID(-1);

                        // clear the stored auth token
                        client.getMantleSettings().logOutAndClearAuthToken();

                        callback.onLogout(true,"");
                    }

                    @Override
                    public void onPendingResult(Map<String, String> requestMetadata, int statusCode) {
                        // do nothing
                    }

                    @Override
                    public void onError(MantleException reason) {
                        callback.onLogout(false, context.getString(R.string.logout_error));
                    }

                    @Override
                    public void onNoConnection() {
                        // A lost connection gets the cannot_log_off message, separate from the
                        // logout_error message used when the server returns an error.
                        callback.onLogout(false, context.getString(R.string.cannot_log_off));
                    }
                };
                if (clearAuthToken) {
                    this.client.logout(callBacks);
                } else {
                    this.client.logout(callBacks, false);
                }
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException and MalformedURLException are both reported to the
                // caller as already logged out, while a serializer error below is rethrown
                // unchecked instead of reaching the callback.
                BTLog.e(LOGTAG, "Error logging out.", e);
                callback.onLogout(false, context.getString(R.string.already_logged_out));
            } catch (MalformedURLException e) {
                BTLog.e(LOGTAG, "Error logging out.", e);
                callback.onLogout(false, context.getString(R.string.already_logged_out));
            } catch (Serializer.Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
