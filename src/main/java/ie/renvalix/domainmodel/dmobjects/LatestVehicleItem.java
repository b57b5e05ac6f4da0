/*
 * Latest known vehicle snapshot: ignition and GPRS state, fridge and reefer fuel readings, device
 * id, last comms time and staleness flags.
 */
package ie.renvalix.domainmodel.dmobjects;

import org.joda.time.DateTime;

public interface LatestVehicleItem {
	/**
	 * Every getter returns a boxed or object type, so any of them may return null.
	 */
	public Boolean getIgnitionOn();
	public Boolean getGprsConnected();
	public Integer getFridgeOffDurationMinutes();
	public Boolean getTemperaturesStale();
	public Integer getRcomDeviceID();
	public Double getFuelGaugeVoltage();
	public DateTime getLastCommsTime();

	public DateTime getFridgeInfoTimeStamp();
	public Double getReeferFuelLevel();
	public Double getReeferFuelLevelLitres();
	public Boolean getFridgeOffTooLong();
	public Integer getReeferMode();
	public Integer getGprsConnectivityStatus();
	public Boolean getGpsReadingIsStale();

	public Boolean getLastCommsTimeIsStale();

}
