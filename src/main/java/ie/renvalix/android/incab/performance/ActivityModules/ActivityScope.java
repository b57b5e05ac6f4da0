package ie.renvalix.android.incab.performance.ActivityModules;

import javax.inject.Scope;

/**
 * Scope for activity level bindings.
 */

@Scope
public @interface ActivityScope {
}
