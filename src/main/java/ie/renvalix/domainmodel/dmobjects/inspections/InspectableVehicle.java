/*
 * Extends Vehicle with a generation number and an inspection profile id used for inspections.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import ie.renvalix.domainmodel.dmobjects.managables.Vehicle;

public interface InspectableVehicle extends Vehicle {
    Long getGenerationNumber();
    Integer getInspectionProfileID();
}
