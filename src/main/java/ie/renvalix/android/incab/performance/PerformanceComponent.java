/*
 * Declares what the app can take from its dependency graph: the API helper, database access,
 * logger, cache, config utility, query helper, HTTP client and broadcast subscriber.
 * DaggerPerformanceComponent implements it and caches each object per component.
 */
package ie.renvalix.android.incab.performance;

import dagger.Component;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.performance.AppModules.AppModule;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

/**
 * Ties the component's cached objects to the lifetime of a single component instance.
 */
@PerformanceScope
@Component(modules = {NetworkModule.class, AppModule.class})
public interface PerformanceComponent {


    ApiHelper api();

    PerformanceDataDBAccess database();

    LoggerInterface logger();

    PerformanceCache cache();

    PerformanceConfigUtil config();
    InfrastructureQueryHelper infrastructureQueryHelper();

    MantleHTTPClient service();

    InCabBroadcastsSubscriber getInCabBroadCastsSubscriber();
}
