package ie.renvalix.domainmodel.dmobjects.alerting;

/**
 * Entity to return driver details for Alert definitions: specifies driverId and name.
 * 
 *
 */
public interface AlertDriver {
	
	/**
	 * Both values are reference types, so either may be null.
	 */
	public Integer getDriverId();
	public String getDriverName();
	

}
