/*
 * Marks objects kept as one shared instance per PerformanceComponent.
 */
package ie.renvalix.android.incab.performance;

import javax.inject.Scope;

@Scope
public @interface PerformanceScope {}
