/*
 * Provides the performance database accessor, building a new PerformanceDataDBAccess from the
 * Context supplied by ContextModule each time one is requested.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.Provides;

import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;

@dagger.Module(includes = ContextModule.class)
public class DataModule {

    @Provides
    PerformanceDataDBAccess database(Context context) {
        return new PerformanceDataDBAccess(context);
    }
}
