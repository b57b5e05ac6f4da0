/*
 * Mutable pairing of a driver id with a driver type string.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

public interface DriverLoginType {

	public Integer getDriverID() ;
	public void setDriverID(Integer driverID) ;
	public String getDriverType();
	public void setDriverType(String driverType);
}
