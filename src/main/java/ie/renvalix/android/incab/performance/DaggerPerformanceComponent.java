/*
 * Wires the performance app's object graph. A builder collects four modules, the constructor hands
 * them to initialize, and initialize turns each module factory into a cached provider. Providers
 * are created in dependency order, and each factory receives the providers of the objects it
 * needs, so the context provider comes first and the API helper comes near the end. The public
 * accessors only call get() on these providers, so each object is built on its first request and
 * then reused. Only the context module must be supplied; the other three fall back to
 * default-constructed instances.
 */
package ie.renvalix.android.incab.performance;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;
import ie.renvalix.android.incab.performance.AppModules.AppModule;
import ie.renvalix.android.incab.performance.AppModules.AppModule_ApiFactory;
import ie.renvalix.android.incab.performance.AppModules.AppModule_CacheFactory;
import ie.renvalix.android.incab.performance.AppModules.AppModule_ConfigFactory;
import ie.renvalix.android.incab.performance.AppModules.AppModule_LoggerFactory;
import ie.renvalix.android.incab.performance.AppModules.ContextModule;
import ie.renvalix.android.incab.performance.AppModules.ContextModule_ContextFactory;
import ie.renvalix.android.incab.performance.AppModules.DataModule;
import ie.renvalix.android.incab.performance.AppModules.DataModule_DatabaseFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_ClientFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_ConfigFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_InCabBroadcastsSubscriberFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_InfrastructureQueryHelperFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_MantleCredentialsFactory;
import ie.renvalix.android.incab.performance.AppModules.NetworkModule_SettingsFactory;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

import javax.inject.Provider;

/**
 * Implements every accessor of PerformanceComponent. An instance can only be obtained through
 * builder(), because the constructor is private.
 */
@SuppressWarnings("unchecked")
public final class DaggerPerformanceComponent implements PerformanceComponent {
  /**
   * Each provider field holds a DoubleCheck wrapper. The first get() runs the module factory, and
   * every later get() on this component returns that same object.
   */
  private Provider<ApiHelper> apiProvider;

  private Provider<LoggerInterface> loggerProvider;

  private Provider<MantleHTTPClient> clientProvider;

  private Provider<Context> contextProvider;

  private Provider<MantleConfig> configProvider;

  private Provider<MantleSettings> settingsProvider;

  private Provider<InfrastructureQueryHelper> infrastructureQueryHelperProvider;

  private Provider<MantleHTTPClient.MantleCredentialsGetter> mantleCredentialsProvider;

  private Provider<PerformanceDataDBAccess> databaseProvider;

  private Provider<PerformanceConfigUtil> performanceConfigUtilProvider;

  private Provider<PerformanceCache> cacheProvider;

  private Provider<InCabBroadcastsSubscriber> inCabBroadcastsSubscriberProvider;

  private DaggerPerformanceComponent(
      NetworkModule networkModuleParam,
      ContextModule contextModuleParam,
      AppModule appModuleParam,
      DataModule dataModuleParam) {

    initialize(networkModuleParam, contextModuleParam, appModuleParam, dataModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns all twelve providers. The order matters because each factory is handed the provider
   * fields as they are at this moment, so a provider used before its own assignment would be
   * passed as null.
   */
  private void initialize(
      final NetworkModule networkModuleParam,
      final ContextModule contextModuleParam,
      final AppModule appModuleParam,
      final DataModule dataModuleParam) {

    // Built first because nine of the later factories take the context provider as input.
    this.contextProvider =
        DoubleCheck.provider(ContextModule_ContextFactory.create(contextModuleParam));

    this.configProvider =
        DoubleCheck.provider(
            NetworkModule_ConfigFactory.create(networkModuleParam, contextProvider));

    // Needs only the app module, but must be assigned before the settings and client factories
    // that take it.
    this.loggerProvider = DoubleCheck.provider(AppModule_LoggerFactory.create(appModuleParam));

    this.settingsProvider =
        DoubleCheck.provider(
            NetworkModule_SettingsFactory.create(
                networkModuleParam, contextProvider, loggerProvider));

    // Created before the credentials getter, which receives this provider as input.
    this.infrastructureQueryHelperProvider =
        DoubleCheck.provider(
            NetworkModule_InfrastructureQueryHelperFactory.create(networkModuleParam));

    this.mantleCredentialsProvider =
        DoubleCheck.provider(
            NetworkModule_MantleCredentialsFactory.create(
                networkModuleParam, contextProvider, infrastructureQueryHelperProvider));

    // The HTTP client takes five earlier providers: context, config, settings, logger and
    // credentials getter. All of them must already be assigned at this point.
    this.clientProvider =
        DoubleCheck.provider(
            NetworkModule_ClientFactory.create(
                networkModuleParam,
                contextProvider,
                configProvider,
                settingsProvider,
                loggerProvider,
                mantleCredentialsProvider));

    this.databaseProvider =
        DoubleCheck.provider(DataModule_DatabaseFactory.create(dataModuleParam, contextProvider));

    this.performanceConfigUtilProvider =
        DoubleCheck.provider(AppModule_ConfigFactory.create(appModuleParam, contextProvider));

    this.cacheProvider = DoubleCheck.provider(AppModule_CacheFactory.create(appModuleParam, contextProvider));

    // Assigned after the client, database, config utility and cache providers because it receives
    // all four.
    this.apiProvider =
        DoubleCheck.provider(
            AppModule_ApiFactory.create(
                appModuleParam,
                contextProvider,
                clientProvider,
                databaseProvider,
                performanceConfigUtilProvider,
                cacheProvider));
    // Depends only on the network module and context, so any position after the context provider
    // would work.
    this.inCabBroadcastsSubscriberProvider =
        DoubleCheck.provider(
            NetworkModule_InCabBroadcastsSubscriberFactory.create(
                networkModuleParam, contextProvider));
  }

  @Override
  public ApiHelper api() {
    return apiProvider.get();
  }

  @Override
  public PerformanceDataDBAccess database() {
    return databaseProvider.get();
  }

  @Override
  public LoggerInterface logger() {
    return loggerProvider.get();
  }

  @Override
  public PerformanceCache cache() {
    return cacheProvider.get();
  }

  @Override
  public PerformanceConfigUtil config() {
    return performanceConfigUtilProvider.get();
  }

  @Override
  public InfrastructureQueryHelper infrastructureQueryHelper() {
    return infrastructureQueryHelperProvider.get();
  }

  @Override
  public MantleHTTPClient service() {
    return clientProvider.get();
  }

  @Override
  public InCabBroadcastsSubscriber getInCabBroadCastsSubscriber() {
    // Repeated calls return the same subscriber, so subscriptions made through one call can be
    // cleaned up through a later call.
    return inCabBroadcastsSubscriberProvider.get();
  }

  /**
   * Collects module instances. Setters may be called in any order, and calling one again replaces
   * the module set earlier.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private ContextModule contextModule;

    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {}

    public Builder networkModule(NetworkModule networkModule) {
      // A null argument throws a NullPointerException here, instead of being replaced by a default
      // in build().
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * Fills gaps before constructing. A missing network, app or data module becomes a new default
     * instance. A missing context module makes checkBuilderRequirement throw an
     * IllegalStateException, because no default context exists.
     */
    public PerformanceComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      // Each call makes a separate component with its own set of cached providers.
      return new DaggerPerformanceComponent(networkModule, contextModule, appModule, dataModule);
    }
  }
}
