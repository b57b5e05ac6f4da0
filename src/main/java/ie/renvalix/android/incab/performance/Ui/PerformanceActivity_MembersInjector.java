/*
 * Fills PerformanceActivity's five injected fields from Dagger providers. create builds the
 * injector from the providers. injectMembers takes one instance from each provider and assigns
 * them in order: api, query helper, cache, logger and config. The static inject methods each set a
 * single field, which they can reach because the fields are package-private in the same package.
 */
package ie.renvalix.android.incab.performance.Ui;

import dagger.MembersInjector;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PerformanceActivity_MembersInjector implements MembersInjector<PerformanceActivity> {
  private final Provider<ApiHelper> apiProvider;

  private final Provider<InfrastructureQueryHelper> iqhProvider;

  private final Provider<PerformanceCache> cacheProvider;

  private final Provider<LoggerInterface> loggerProvider;

  private final Provider<PerformanceConfigUtil> configProvider;

  public PerformanceActivity_MembersInjector(Provider<ApiHelper> apiProvider,
      Provider<InfrastructureQueryHelper> iqhProvider, Provider<PerformanceCache> cacheProvider,
      Provider<LoggerInterface> loggerProvider, Provider<PerformanceConfigUtil> configProvider) {
    this.apiProvider = apiProvider;
    this.iqhProvider = iqhProvider;
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<PerformanceActivity> create(Provider<ApiHelper> apiProvider,
      Provider<InfrastructureQueryHelper> iqhProvider, Provider<PerformanceCache> cacheProvider,
      Provider<LoggerInterface> loggerProvider, Provider<PerformanceConfigUtil> configProvider) {
    return new PerformanceActivity_MembersInjector(apiProvider, iqhProvider, cacheProvider, loggerProvider, configProvider);
  }

  @Override
  public void injectMembers(PerformanceActivity instance) {
    // Each get call asks its provider for an instance; whether it is new or shared depends on how
    // the provider is bound.
    injectApi(instance, apiProvider.get());
    injectIqh(instance, iqhProvider.get());
    injectCache(instance, cacheProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectApi(PerformanceActivity instance, ApiHelper api) {
    instance.api = api;
  }

  public static void injectIqh(PerformanceActivity instance, InfrastructureQueryHelper iqh) {
    instance.iqh = iqh;
  }

  public static void injectCache(PerformanceActivity instance, PerformanceCache cache) {
    instance.cache = cache;
  }

  public static void injectLogger(PerformanceActivity instance, LoggerInterface logger) {
    instance.logger = logger;
  }

  public static void injectConfig(PerformanceActivity instance, PerformanceConfigUtil config) {
    instance.config = config;
  }
}
