/*
 * Mutable vehicle credential record holding a vehicle id, auth key, generation number,
 * organization and a restricted-drivers flag.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

public interface VehicleCredentials {

	public int getVehicleID();

	public void setVehicleID(int vehicleID);

	public String getAuthKey();

	public void setAuthKey(String authKey);
	
	public Integer getGenerationnumber();

	public void setGenerationnumber(Integer generationnumber);

	public String getOrganization();

	public void setOrganization(String organization);
	
	/**
	 * Boxed Boolean, so callers have to handle null as well as true and false.
	 */
	public Boolean getRestrictedDriversEnabled();

	public void setRestrictedDriversEnabled(Boolean restrictedDriversEnabled);
}
