/*
 * VehicleCredentials plus a list of driver auth events, where the setter accepts a list of any
 * DriverAuthEvent subtype.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

import java.util.List;

public interface VehicleCredentialsWithAuthEvents extends VehicleCredentials{

	public List<? extends DriverAuthEvent> getAuthEvents();

	public void setAuthEvents(List<? extends DriverAuthEvent> authEvents);
}
