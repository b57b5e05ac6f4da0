/*
 * Exposes NetworkModule.infrastructureQueryHelper as a Factory that needs no other dependencies;
 * each get() asks the module for a new InfrastructureQueryHelper and fails with an exception on
 * null.
 */
package ie.renvalix.android.incab.performance.AppModules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_InfrastructureQueryHelperFactory implements Factory<InfrastructureQueryHelper> {
  private final NetworkModule module;

  public NetworkModule_InfrastructureQueryHelperFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public InfrastructureQueryHelper get() {
    return infrastructureQueryHelper(module);
  }

  public static NetworkModule_InfrastructureQueryHelperFactory create(NetworkModule module) {
    return new NetworkModule_InfrastructureQueryHelperFactory(module);
  }

  public static InfrastructureQueryHelper infrastructureQueryHelper(NetworkModule instance) {
    // A helper of this type is what the credentials provider calls getMantleCredentials on
    // whenever credentials are requested.
    return Preconditions.checkNotNull(instance.infrastructureQueryHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
