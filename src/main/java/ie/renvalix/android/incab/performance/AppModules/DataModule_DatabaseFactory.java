/*
 * Turns DataModule.database into a Factory: get() reads a Context from its provider and asks the
 * module for a PerformanceDataDBAccess, throwing an exception on null. The static database method
 * does the same for callers that already hold a Context.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_DatabaseFactory implements Factory<PerformanceDataDBAccess> {
  private final DataModule module;

  // Queried on each get(), so the factory never holds a Context itself.
  private final Provider<Context> contextProvider;

  public DataModule_DatabaseFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PerformanceDataDBAccess get() {
    return database(module, contextProvider.get());
  }

  public static DataModule_DatabaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_DatabaseFactory(module, contextProvider);
  }

  public static PerformanceDataDBAccess database(DataModule instance, Context context) {
    return Preconditions.checkNotNull(instance.database(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
