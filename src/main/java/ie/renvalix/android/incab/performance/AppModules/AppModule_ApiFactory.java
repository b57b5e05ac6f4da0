/*
 * Adapts AppModule.api into a Factory, so each get() resolves the five dependencies from their
 * providers and builds a new ApiHelper. The factory stores providers rather than values, so every
 * get() fetches fresh dependencies from them. The static api method lets callers that already hold
 * the values skip the providers.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ApiFactory implements Factory<ApiHelper> {
  // Module instance whose api method does the actual construction.
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MantleHTTPClient> serviceProvider;

  private final Provider<PerformanceDataDBAccess> databaseProvider;

  private final Provider<PerformanceConfigUtil> configProvider;

  private final Provider<PerformanceCache> cacheProvider;

  public AppModule_ApiFactory(AppModule module, Provider<Context> contextProvider,
      Provider<MantleHTTPClient> serviceProvider,
      Provider<PerformanceDataDBAccess> databaseProvider,
      Provider<PerformanceConfigUtil> configProvider, Provider<PerformanceCache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ApiHelper get() {
    // Arguments are fetched left to right: context, service, database, config, cache. If any
    // provider throws, the later providers are not called and nothing is built.
    return api(module, contextProvider.get(), serviceProvider.get(), databaseProvider.get(), configProvider.get(), cacheProvider.get());
  }

  public static AppModule_ApiFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<MantleHTTPClient> serviceProvider,
      Provider<PerformanceDataDBAccess> databaseProvider,
      Provider<PerformanceConfigUtil> configProvider, Provider<PerformanceCache> cacheProvider) {
    return new AppModule_ApiFactory(module, contextProvider, serviceProvider, databaseProvider, configProvider, cacheProvider);
  }

  public static ApiHelper api(AppModule instance, Context context, MantleHTTPClient service,
      PerformanceDataDBAccess database, PerformanceConfigUtil config, PerformanceCache cache) {
    // A null from the module method becomes a NullPointerException with this message, so every
    // ApiHelper returned here is non-null.
    return Preconditions.checkNotNull(instance.api(context, service, database, config, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
