/*
 * Supplies MantleSettings to Dagger by taking a Context and a LoggerInterface from their providers
 * on each get() and passing them to the module's settings method. The static settings helper turns
 * a null result into a NullPointerException carrying the non-@Nullable @Provides message, so get()
 * never hands back null.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;

import javax.inject.Provider;

public final class NetworkModule_SettingsFactory implements Factory<MantleSettings> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LoggerInterface> loggerProvider;

  public NetworkModule_SettingsFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<LoggerInterface> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public MantleSettings get() {
    // Each call asks both providers again; whether they return new or shared instances depends on
    // how those providers are scoped.
    return settings(module, contextProvider.get(), loggerProvider.get());
  }

  public static NetworkModule_SettingsFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<LoggerInterface> loggerProvider) {
    return new NetworkModule_SettingsFactory(module, contextProvider, loggerProvider);
  }

  public static MantleSettings settings(NetworkModule instance, Context context, LoggerInterface logger) {
    return Preconditions.checkNotNull(instance.settings(context, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
