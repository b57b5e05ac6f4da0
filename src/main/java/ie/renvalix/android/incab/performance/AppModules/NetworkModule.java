/*
 * Builds the MantleHTTPClient that the performance feature uses, together with the config,
 * settings, credentials callback and helpers it needs. client() reads the root URL from
 * MantleConfig, then attaches two tracking interceptors and three default interceptors. The
 * default interceptors take the client itself in their constructors, so the client must exist
 * before they can be made. Credentials are fetched lazily: the provided getter calls the query
 * helper only when invoked, and each time for the main driver logon type.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.Provides;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.mantle.TrackingMetadataInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.http.ObtainAuthTokenInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.http.PopulateSessionInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.http.ReauthenticateInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.http.StampUserAgentInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.settings.MainDriverMantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;

/**
 * incorporates:
 * - MantleClient
 * - config interface
 * - settings (main driver mantle settings)
 * - credentials getter, infrastructure query helper and broadcasts subscriber
 */

@dagger.Module(includes = ContextModule.class)
public class NetworkModule {

    @Provides
    MantleHTTPClient client(Context context, MantleConfig config, MantleSettings settings, LoggerInterface li, MantleHTTPClient.MantleCredentialsGetter mantleCredentials) {
        String rootUrl = config.getMantleRootUrl();
        MantleHTTPClient mantle = new MantleHTTPClient(context, rootUrl, settings, li, "Performance");
        mantle.setTrackingDataInterceptors(
                new StampUserAgentInterceptor(context),
                new TrackingMetadataInterceptor(context, settings)
        );
        // The interceptors are passed in this order: obtain token, reauthenticate, populate
        // session. Each holds a reference to mantle, and the reauthenticate one also holds the
        // credentials getter.
        mantle.setDefaultInterceptors(
                new ObtainAuthTokenInterceptor(mantle, li, context),
                new ReauthenticateInterceptor(mantle, mantleCredentials, li, context),
                new PopulateSessionInterceptor(mantle, li, context)

        );

        return mantle;
    }

    @Provides
    MantleConfig config(Context context) {
        return new MantleConfig(context);
    }

    @Provides
    MantleSettings settings(Context context, LoggerInterface li) {
        return new MainDriverMantleSettings(context, li);
    }

    @Provides
    MantleHTTPClient.MantleCredentialsGetter mantleCredentials(Context context, InfrastructureQueryHelper helper){
        // The lambda captures context and helper and queries the helper on every call, not once
        // when this provider runs.
        return () -> helper.getMantleCredentials(context, DriverData.LogonType.MainDriver);
    }

    @Provides
    InfrastructureQueryHelper infrastructureQueryHelper(){
        return new InfrastructureQueryHelper();
    }

    @Provides
    InCabBroadcastsSubscriber inCabBroadcastsSubscriber(Context context){
        return new InCabBroadcastsSubscriber(context);
    }
}
