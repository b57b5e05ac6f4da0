/*
 * Wraps NetworkModule.client as a Factory: get() resolves the context, config, settings, logger
 * and credentials getter from their providers and has the module assemble a new MantleHTTPClient.
 * Because the factory stores providers rather than values, every get() fetches its dependencies
 * again and builds a separate client with its own interceptor chain. The static client method runs
 * the same construction for a caller that already holds all five values.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ClientFactory implements Factory<MantleHTTPClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MantleConfig> configProvider;

  private final Provider<MantleSettings> settingsProvider;

  private final Provider<LoggerInterface> loggerProvider;

  // Supplies the callback that the reauthenticate interceptor later calls for credentials, not the
  // credentials themselves.
  private final Provider<MantleHTTPClient.MantleCredentialsGetter> credentialsProvider;

  public NetworkModule_ClientFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<MantleConfig> configProvider, Provider<MantleSettings> settingsProvider,
      Provider<LoggerInterface> loggerProvider,
      Provider<MantleHTTPClient.MantleCredentialsGetter> credentialsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public MantleHTTPClient get() {
    // Providers are called in argument order; if one throws, the rest are skipped and no client is
    // built.
    return client(module, contextProvider.get(), configProvider.get(), settingsProvider.get(), loggerProvider.get(), credentialsProvider.get());
  }

  public static NetworkModule_ClientFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<MantleConfig> configProvider,
      Provider<MantleSettings> settingsProvider, Provider<LoggerInterface> loggerProvider,
      Provider<MantleHTTPClient.MantleCredentialsGetter> credentialsProvider) {
    return new NetworkModule_ClientFactory(module, contextProvider, configProvider, settingsProvider, loggerProvider, credentialsProvider);
  }

  public static MantleHTTPClient client(NetworkModule instance, Context context,
      MantleConfig config, MantleSettings settings, LoggerInterface li,
      MantleHTTPClient.MantleCredentialsGetter mantleCredentials) {
    // A null from the module shows up here as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.client(context, config, settings, li, mantleCredentials), "Cannot return null from a non-@Nullable @Provides method");
  }
}
