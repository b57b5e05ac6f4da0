/*
 * Pairs an inspection with the inspectable vehicle it concerns.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

public interface VehicleInspection {
    Inspection getInspection();

    InspectableVehicle getVehicle();
}
