/*
 * Wraps AppModule.cache as a Factory: each get() takes the current Context from its provider and
 * asks the module for a new PerformanceCache. The static cache method does the same step for
 * callers that already hold a Context, and throws an exception on a null result.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.performance.Utils.PerformanceCache;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_CacheFactory implements Factory<PerformanceCache> {
  private final AppModule module;

  // Read on every get() and never cached here.
  private final Provider<Context> contextProvider;

  public AppModule_CacheFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PerformanceCache get() {
    return cache(module, contextProvider.get());
  }

  public static AppModule_CacheFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_CacheFactory(module, contextProvider);
  }

  public static PerformanceCache cache(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.cache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
