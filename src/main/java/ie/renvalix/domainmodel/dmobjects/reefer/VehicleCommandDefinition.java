/*
 * Pairs a vehicle's integer ID with a list of terse command definitions.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

import java.util.List;

public interface VehicleCommandDefinition {

    public Integer getVehicleID();

    public List<? extends TerseCommandDefinition> getCommands();

}
