/*
 * Read-only view of one vehicle event: vehicle and driver identity, event time as a Joda DateTime,
 * event type, position, address, country code and an MP4 link.
 */
package ie.renvalix.android.rcom5.dmobjects;

import org.joda.time.DateTime;

/**
 * Mantle
 * 
 */
public interface MantleCriticalEvent {

	/**
	 * Boxed Integer and Double getters can return null, so unboxing without a check can throw.
	 */
	public Integer getVehicleID();
	public Integer getVehicleTypeID();
	public String getVehicleName();
	public DateTime getEventTime();
	public String getEventType();
	public Integer getEventID();	
	public Double getLatitude();
	public Double getLongitude();
	public Integer getNeedsUrlLookup();
	public String getMp4Url();
	public String getDriverName();
	public Integer getDriverID();
	public String getCountryISO();
	public String getAddress();
}
