/*
 * One driver authentication event: vehicle and driver ids, driver type, event type, source and
 * Joda timestamp.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

import org.joda.time.DateTime;

public interface DriverAuthEvent {
	public int getVehicleID();

	public int getDriverID();

	public String getDriverType();

	public String getEventType();

	public DateTime getTimestamp();

	public String getEventSource();
}
