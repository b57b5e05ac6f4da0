/*
 * Result of submitting an inspection: its id and a newly created vehicle id.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

public interface InspectionResult {
    String getInspectionID();
    Integer getNewlyCreatedVehicleID();
}
