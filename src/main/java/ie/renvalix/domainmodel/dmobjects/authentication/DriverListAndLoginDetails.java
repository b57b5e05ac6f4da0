/*
 * Mutable driver list with a main driver id, co-driver ids, revoked driver ids, per-driver login
 * details, a restricted-access flag and a maximum generation number.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

import java.util.List;

public interface DriverListAndLoginDetails {

	public List<Integer> getRevokedDriversIds();

	public void setRevokedDriversIds(List<Integer> revokedDriversIds);

	public List<Integer> getCoDriverIds();

	public void setCoDriverIds(List<Integer> coDriverIds);

	/**
	 * The Long and Integer values may be null, while restricted access is a primitive boolean and
	 * never null.
	 */
	public Long getMaxGenerationNumber();

	public void setMaxGenerationNumber(Long maxGenerationNumber);

	public Integer getMainDriverId();

	public void setMainDriverId(Integer main_driver_id);

	public List<DriverLoginDetails> getDriverLoginDetails();

	public void setDriverLoginDetails(List<DriverLoginDetails> driverLoginDetails);

	public boolean getRestrictedAccess();

	public void setRestrictedAccess(boolean restricted_access);
}
