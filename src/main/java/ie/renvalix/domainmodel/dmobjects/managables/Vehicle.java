package ie.renvalix.domainmodel.dmobjects.managables;

/**
 * The type is an Integer ID; VehicleType.valueOf(int) maps it, defaulting to UNKNOWN.
 */
public interface Vehicle {
    Boolean getIsDeleted();

    Integer getVehicleID();

    String getVehicleName();

    Integer getVehicleTypeID();
}
