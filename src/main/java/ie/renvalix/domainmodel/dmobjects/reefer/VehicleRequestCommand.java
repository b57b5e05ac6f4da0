/*
 * Pairs a vehicle's integer ID with a list of request commands, each carrying status and timing
 * data.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

import java.util.List;

public interface VehicleRequestCommand {

    public Integer getVehicleID();

    public List<? extends RequestCommand> getRequestCommands();

}
