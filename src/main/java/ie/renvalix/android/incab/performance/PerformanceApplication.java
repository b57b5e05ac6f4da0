/*
 * Sets up the performance app process. onCreate configures logging and HTTPS and registers
 * activity lifecycle callbacks. On Android O and later it also registers runtime broadcast
 * receivers. It then subscribes to two in-cab broadcasts that refresh the Mantle client's root
 * URL, and starts the widget auto-starter. component() creates the dependency component lazily and
 * reuses it, so onCreate, checkMantleURL and onTerminate all reach the same cached HTTP client and
 * broadcast subscriber. The app serves as the Mantle client application for the main driver only;
 * asking for a co-driver service throws.
 */
package ie.renvalix.android.incab.performance;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.core.utils.TLSSocketFactory;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastOberonConfigUpdated;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastRCOM5DataChanged;
import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.mantlelib.MantleSettingsReceiver;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.AutoBindingActivityLifecycleCallbacks;
import ie.renvalix.android.incab.infrastructure.lib.ui.BT500AuthenticationActivityLifecycleCallbacks;
import ie.renvalix.android.incab.infrastructure.lib.ui.CloseOnMovementActivityLifecycleCallbacks;
import ie.renvalix.android.incab.infrastructure.lib.ui.MantleAuthenticationActivityLifecycleCallbacks;
import ie.renvalix.android.incab.mantleclient.lib.MantleClientUIApplication;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.performance.AppModules.ContextModule;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule;
import ie.renvalix.android.incab.performance.Data.DriverHelper;
import ie.renvalix.android.incab.performance.Receivers.LoginDetailsReceiver;
import ie.renvalix.android.incab.performance.Receivers.PerformanceBroadcastReceiver;
import ie.renvalix.android.incab.performance.Receivers.PerformanceRemoteQuestionReceiver;
import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetProviderAutoStarter;

import javax.net.ssl.HttpsURLConnection;

public class PerformanceApplication extends MultiDexApplication implements MantleClientUIApplication {

    /**
     * Stays null until component() is first called, then holds the component for the rest of the
     * process.
     */
    private PerformanceComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set the application context for the log collector.
        BTLog.setLogCollectorContext(this);
        // If installing the TLS socket factory fails, the error is logged and swallowed. Startup
        // then continues with the existing default HTTPS socket factory.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
        } catch (Exception e) {
            BTLog.e(PerformanceApplication.class.getCanonicalName(), "Error enabling TLS protocols for HTTPS", e);
        }

        // One DriverHelper instance is shared by the Mantle authentication callbacks and the
        // close-on-movement callbacks.
        DriverHelper driverHelper = new DriverHelper();

        // Setup BT500 Authentication Callback
        registerActivityLifecycleCallbacks(new BT500AuthenticationActivityLifecycleCallbacks(this));
        registerActivityLifecycleCallbacks(new AutoBindingActivityLifecycleCallbacks());

        MantleAuthenticationActivityLifecycleCallbacks authenticatedCallbacks = new MantleAuthenticationActivityLifecycleCallbacks(driverHelper);
        registerActivityLifecycleCallbacks(authenticatedCallbacks);
        registerActivityLifecycleCallbacks(new CloseOnMovementActivityLifecycleCallbacks(this, driverHelper));

        // Register broadcast receivers at runtime on Android O and later
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Login Success Receiver
            IntentFilter loginSuccessfullBroadcastFilter = new IntentFilter("ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSuccess");
            // Each receiver gets its own filter that matches exactly one action string. None of
            // these four receivers is registered below Android O.
            registerReceiver(new LoginDetailsReceiver(), loginSuccessfullBroadcastFilter);


            //Settings Request
            IntentFilter settingsRequestFilter = new IntentFilter("ie.renvalix.android.incab.mantleclient.lib.settings.SettingRequest");
            registerReceiver(new MantleSettingsReceiver(), settingsRequestFilter);


            IntentFilter remoteQueryQuestionFilter = new IntentFilter("ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion");
            registerReceiver(new PerformanceRemoteQuestionReceiver(), remoteQueryQuestionFilter);


            IntentFilter dbClearBroadcastFIlter = new IntentFilter("ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastClearDB");
            registerReceiver(new PerformanceBroadcastReceiver(), dbClearBroadcastFIlter);

        }

        // Both subscriptions go to the same subscriber instance because the component caches it.
        // onTerminate cleans up that same object.
        // Keep the Mantle URL up to date.
        component().getInCabBroadCastsSubscriber().subscribe(BroadcastOberonConfigUpdated.class, (InCabBroadcastsSubscriber.IntentHandler<BroadcastOberonConfigUpdated>) this::checkMantleURL);

        // RCOM5 data changes also run checkMantleURL, so the URL is re-read when either the
        // configuration or this data changes.
        component().getInCabBroadCastsSubscriber().subscribe(BroadcastRCOM5DataChanged.class, (InCabBroadcastsSubscriber.IntentHandler<BroadcastRCOM5DataChanged>) this::checkMantleURL);

        // Runs last, after the lifecycle callbacks, receivers and subscriptions are in place, and
        // uses the application context.
        PerformanceWidgetProviderAutoStarter.run(getApplicationContext());
    }

    /**
     * Synchronized on the application, so the two broadcast handlers cannot update the URL at the
     * same time. It reads the root URL from a new MantleConfig built on the broadcast's context
     * and passes it to the cached HTTP client. If the component returns no client, the update is
     * skipped.
     */
    private synchronized void checkMantleURL(InCabBroadcast inCabBroadcast) {
        if (component().service() != null) {
            MantleConfig mantleConfig = new MantleConfig(inCabBroadcast.getContext());
            component().service().updateMantleURL(mantleConfig.getMantleRootUrl());
        }
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
        // Ends the subscriptions made in onCreate, after the framework's own termination handling
        // has run.
        component().getInCabBroadCastsSubscriber().cleanup();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context is attached, before onCreate
        // touches classes that may live in them.
        MultiDex.install(this);
    }

    /**
     * Builds the component on the first call. Only the context and network modules are passed, so
     * build() supplies default app and data modules.
     */
    public PerformanceComponent component() {
        if (mComponent == null) {
            mComponent = DaggerPerformanceComponent.builder()
                    .contextModule(new ContextModule(this))
                    .networkModule(new NetworkModule())
                    .build();
        }
        return mComponent;
    }

    @Override
    public MantleHTTPClient getMainDriverService() {
        // The main driver service is the HTTP client cached by the component.
        return component().service();
    }


    @Override
    public MantleHTTPClient getCoDriverService() {
        // Only a main driver session is supported, so callers must not ask for a co-driver client.
        throw new UnsupportedOperationException();
    }
}
