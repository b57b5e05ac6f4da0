package ie.renvalix.domainmodel.dmobjects.alerting;

/**
 * Id and name of a vehicle.
 * 
 */
public interface AlertVehicle {

	/**
	 * A boxed id, so an absent vehicle id is null rather than zero.
	 */
	public Integer getVehicleId();
	public String getVehicleName();	
}
