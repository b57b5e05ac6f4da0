/*
 * Exposes NetworkModule.config as a Factory: each get() takes a Context from its provider and has
 * the module build a new MantleConfig, from which NetworkModule's client method reads the root
 * URL. The static config method does the same for a caller holding a Context, and throws instead
 * of returning null.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.infrastructure.lib.configuration.MantleConfig;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ConfigFactory implements Factory<MantleConfig> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ConfigFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MantleConfig get() {
    return config(module, contextProvider.get());
  }

  public static NetworkModule_ConfigFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ConfigFactory(module, contextProvider);
  }

  public static MantleConfig config(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.config(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
