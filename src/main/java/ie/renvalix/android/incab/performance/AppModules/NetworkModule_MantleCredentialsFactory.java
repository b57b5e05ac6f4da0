/*
 * Wraps NetworkModule.mantleCredentials as a Factory: get() resolves a Context and an
 * InfrastructureQueryHelper and asks the module for a credentials getter bound to them. The
 * returned getter holds both objects and contacts the helper only when it is called, so get()
 * itself performs no credential lookup. The static method builds the same getter for callers that
 * already hold both values.
 */
package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_MantleCredentialsFactory implements Factory<MantleHTTPClient.MantleCredentialsGetter> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InfrastructureQueryHelper> helperProvider;

  public NetworkModule_MantleCredentialsFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<InfrastructureQueryHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public MantleHTTPClient.MantleCredentialsGetter get() {
    // The Context is resolved before the helper; a failure in either one stops the getter from
    // being created.
    return mantleCredentials(module, contextProvider.get(), helperProvider.get());
  }

  public static NetworkModule_MantleCredentialsFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<InfrastructureQueryHelper> helperProvider) {
    return new NetworkModule_MantleCredentialsFactory(module, contextProvider, helperProvider);
  }

  public static MantleHTTPClient.MantleCredentialsGetter mantleCredentials(NetworkModule instance, Context context,
      InfrastructureQueryHelper helper) {
    return Preconditions.checkNotNull(instance.mantleCredentials(context, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
