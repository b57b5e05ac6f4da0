/*
 * Implements ActivityComponent by taking dependencies from a PerformanceComponent and writing them
 * into a PerformanceActivity's fields. Callers must get a Builder, pass a PerformanceComponent,
 * then call build(), and build() will not go ahead without that component. Each inject call asks
 * the PerformanceComponent again for every dependency, so whether instances are shared between
 * activities depends on that component.
 */
package ie.renvalix.android.incab.performance.ActivityModules;

import dagger.internal.Preconditions;

import ie.renvalix.android.incab.performance.PerformanceComponent;
import ie.renvalix.android.incab.performance.Ui.AdviceActivity;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerActivityComponent implements ActivityComponent {
  // The only source of everything injected here; it is set once at construction from the builder
  // and never changed.
  private final PerformanceComponent performanceComponent;

  private DaggerActivityComponent(Builder builder) {
    this.performanceComponent = builder.performanceComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(PerformanceActivity instance) {
    injectPerformanceActivity(instance);
  }

  @Override
  public void inject(AdviceActivity instance) {
  }

  // Fills five fields in a fixed order: api, Iqh, cache, logger, config. If the performance
  // component returns null for any of them, injection stops with an exception, and the fields set
  // before it stay set.
  private PerformanceActivity injectPerformanceActivity(PerformanceActivity instance) {
    PerformanceActivity_MembersInjector.injectApi(instance, Preconditions.checkNotNull(performanceComponent.api(), "Cannot return null from a non-@Nullable component method"));
    PerformanceActivity_MembersInjector.injectIqh(instance, Preconditions.checkNotNull(performanceComponent.infrastructureQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    PerformanceActivity_MembersInjector.injectCache(instance, Preconditions.checkNotNull(performanceComponent.cache(), "Cannot return null from a non-@Nullable component method"));
    PerformanceActivity_MembersInjector.injectLogger(instance, Preconditions.checkNotNull(performanceComponent.logger(), "Cannot return null from a non-@Nullable component method"));
    PerformanceActivity_MembersInjector.injectConfig(instance, Preconditions.checkNotNull(performanceComponent.config(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private PerformanceComponent performanceComponent;

    private Builder() {
    }

    /**
     * Accepts and null-checks a module but does not keep it, so passing one does not change what
     * build() returns.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder performanceComponent(PerformanceComponent performanceComponent) {
      this.performanceComponent = Preconditions.checkNotNull(performanceComponent);
      return this;
    }

    public ActivityComponent build() {
      // Throws IllegalStateException when performanceComponent() was never called, because every
      // injection depends on it.
      Preconditions.checkBuilderRequirement(performanceComponent, PerformanceComponent.class);
      return new DaggerActivityComponent(this);
    }
  }
}
