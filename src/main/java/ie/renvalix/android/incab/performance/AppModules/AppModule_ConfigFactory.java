/*
 * Wraps AppModule.config as a Factory: every get() reads the Context from its provider and has the
 * module build a new PerformanceConfigUtil. The static config method does the same for a caller
 * that already has a Context, and throws rather than return null.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ConfigFactory implements Factory<PerformanceConfigUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ConfigFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PerformanceConfigUtil get() {
    return config(module, contextProvider.get());
  }

  public static AppModule_ConfigFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ConfigFactory(module, contextProvider);
  }

  public static PerformanceConfigUtil config(AppModule instance, Context context) {
    // If the module returns null, this fails with a NullPointerException.
    return Preconditions.checkNotNull(instance.config(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
