/*
 * Wraps NetworkModule.inCabBroadcastsSubscriber as a Factory: get() reads the Context from its
 * provider and asks the module for an InCabBroadcastsSubscriber. This factory does not cache the
 * result, and the module builds a new one per call, so two get() calls yield two separate
 * subscribers. The static method offers the same construction when a Context is already at hand.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_InCabBroadcastsSubscriberFactory implements Factory<InCabBroadcastsSubscriber> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_InCabBroadcastsSubscriberFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InCabBroadcastsSubscriber get() {
    return inCabBroadcastsSubscriber(module, contextProvider.get());
  }

  public static NetworkModule_InCabBroadcastsSubscriberFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_InCabBroadcastsSubscriberFactory(module, contextProvider);
  }

  public static InCabBroadcastsSubscriber inCabBroadcastsSubscriber(NetworkModule instance,
      Context context) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.inCabBroadcastsSubscriber(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
