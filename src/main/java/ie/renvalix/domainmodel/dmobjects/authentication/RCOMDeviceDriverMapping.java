/*
 * Mutable link between one driver id and one RCOM device id, both of which may be null.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

public interface RCOMDeviceDriverMapping {
	public Integer getDriverID();
	public Integer getRCOMDeviceID();

	public void setDriverID(Integer driverID);
	public void setRCOMDeviceID(Integer rcomDeviceID);
}
