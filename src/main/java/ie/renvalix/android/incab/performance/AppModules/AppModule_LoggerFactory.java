/*
 * Exposes AppModule.logger as a Factory with no dependencies; each get() asks the module for a
 * logger and throws instead of returning null.
 */
package ie.renvalix.android.incab.performance.AppModules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.core.logging.LoggerInterface;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_LoggerFactory implements Factory<LoggerInterface> {
  private final AppModule module;

  public AppModule_LoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LoggerInterface get() {
    return logger(module);
  }

  public static AppModule_LoggerFactory create(AppModule module) {
    return new AppModule_LoggerFactory(module);
  }

  public static LoggerInterface logger(AppModule instance) {
    // For example, a module that returns null makes get() throw a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.logger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
