package ie.renvalix.domainmodel.dmobjects.managables;

/**
 * Carries only the paired vehicle.
 */
public interface VehiclePairingEvent {
    Vehicle getVehicle();
}
