/*
 * Declares how the performance feature builds its config utility, cache, API helper and logger,
 * using a Context and a database accessor from the included ContextModule and DataModule. The API
 * helper is the one provider that depends on the others: it receives the HTTP client, database,
 * config and cache supplied elsewhere in the graph. None of these methods is scoped, so each
 * request builds a new object.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.Provides;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

/**
 * incorporates:
 * - config helper as config
 * - cache helper as cache
 * - api helper
 * - logger
 */
@dagger.Module(includes = {ContextModule.class, DataModule.class})
public class AppModule {

    @Provides
    PerformanceConfigUtil config(Context context) {
        return new PerformanceConfigUtil(context);
    }

    @Provides
    PerformanceCache cache(Context context) {
        return new PerformanceCache(context);
    }

    @Provides
    ApiHelper api(Context context,
                  MantleHTTPClient service,
                  PerformanceDataDBAccess database,
                  PerformanceConfigUtil config,
                  PerformanceCache cache) {
        return new ApiHelper(context, service, database, config, cache);
    }

    @Provides
    LoggerInterface logger(){
        return new BTLogger();
    }
}
