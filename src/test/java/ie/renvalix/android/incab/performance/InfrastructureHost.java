package ie.renvalix.android.incab.performance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.RemoteQuestionStatus;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import infrastructure.InfrastructureDBContentProvider;
import infrastructure.InfrastructureSyncedDBContentProvider;
import infrastructure.MainService;
import infrastructure.QAndAContentProvider;

/**
 * The infrastructure app installed beside Performance: its MainService bindable by action and its
 * providers registered, empty until a test puts drivers and RCOM5Data / RCNetConfigDB rows.
 * Call install before the app binds (and without declaring the bind action unbindable).
 */
public final class InfrastructureHost {

    private static Application app;

    private InfrastructureHost() {
    }

    public static void install(Application application) {
        app = application;
        MainService.KNOWN_DRIVERS.clear();
        MainService.LOGGED_ON.clear();
        QAndAContentProvider.QUESTION_RESULTS.clear();

        Intent bind = new Intent(InfrastructureServices.MainService).setPackage(InfrastructureServices.InfrastructurePackageName);
        MainService service = Robolectric.buildService(MainService.class, bind).create().get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InfrastructureServices.InfrastructurePackageName, MainService.class.getName()),
                service.onBind(bind));

        Robolectric.setupContentProvider(InfrastructureDBContentProvider.class, "ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider");
        Robolectric.setupContentProvider(InfrastructureSyncedDBContentProvider.class, "ie.renvalix.incab.infrastructure.infrastructuresynceddbcontentprovider");
        Robolectric.setupContentProvider(QAndAContentProvider.class, "ie.renvalix.android.incab.infrastructure.qanda.provider");
    }

    /** A driver the MainService accepts at login; Mantle credentials are driverName and tag (the password). */
    public static DriverData addDriver(int id, String name, String password, String org) {
        DriverData dd = new DriverData(id, name, name, false, true, org, null, null, password);
        MainService.KNOWN_DRIVERS.add(dd);
        return dd;
    }

    /** A known driver already logged on as main driver. */
    public static void logOnMainDriver(int id, String name, String password, String org) {
        MainService.LOGGED_ON.add(addDriver(id, name, password, org));
    }

    public static void putRCOM5Data(String name, String val) {
        put(InfrastructureContentProviders.RCOM5Data, name, val);
    }

    public static void putRCNetConfig(String name, String val) {
        put(InfrastructureContentProviders.RCNetConfigDB, name, val);
    }

    private static void put(String uri, String name, String val) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Val", val);
        app.getContentResolver().insert(Uri.parse(uri), values);
    }

    public static List<DriverData> loggedOnDrivers() {
        return MainService.LOGGED_ON;
    }

    /** What was inserted into the Q&A LogQuestionResult route. */
    public static List<RemoteQuestionStatus> questionResults() {
        return QAndAContentProvider.QUESTION_RESULTS;
    }
}
