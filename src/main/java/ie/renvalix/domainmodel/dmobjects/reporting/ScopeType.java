/*
 * Scope kinds a report element can offer: SQL-based scopes plus direct vehicle and driver IDs.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public enum ScopeType {
    VehicleScopeSQL,
    
	DriverScopeSQL,
    
	LocationScopeSQL,
    
	VehicleID,

    DriverID,

    UserFullLocationScopeSQL,

    UserLocationScopeSQL,

    QueryLocationScopeSQL,

    PerformanceProfileScopeSQL,
}
