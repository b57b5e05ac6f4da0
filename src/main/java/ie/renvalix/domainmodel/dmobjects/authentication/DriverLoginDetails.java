/*
 * Serializable, mutable driver login record holding names, licence and card data, tag types,
 * employee number, superuser value, OPUUID, deletion value and generation number. Because the
 * interface extends Serializable, every non-transient field of an implementing class must also be
 * serializable, or Java serialization fails at runtime.
 */
package ie.renvalix.domainmodel.dmobjects.authentication;

import java.io.Serializable;

public interface DriverLoginDetails extends Serializable {

	public String getFirstName();

	public void setFirstName(String firstName);

	public String getSurname();

	public void setSurname(String surname);

	public String getLicenseNumber();

	public void setLicenseNumber(String licenseNumber);

	public String getDriverTagType1();

	public void setDriverTagType1(String driverTagType1);

	public String getDriverTagType2();

	public void setDriverTagType2(String driverTagType2);

	public int getDriverID();

	public void setDriverID(int driverID);

	public String getDriverCardNumber();

	public void setDriverCardNumber(String driverCardNumber);

	public String getName();

	public void setName(String name);

	public String getEmployeeNumber();

	public void setEmployeeNumber(String employeeNumber);

	public String getLicenseState();

	public void setLicenseState(String licenseState);

	public int getSuperUser();

	public void setSuperUser(int superUser);

	public String getOPUUID();

	public void setOPUUID(String opuuid);

	/**
	 * IsDeleted and the generation number are boxed Integer and may be null, unlike the int driver
	 * ID and superuser value.
	 */
	Integer getIsDeleted();

	void setIsDeleted(Integer isDeleted);

	Integer getGenerationNumber();

	void setGenerationNumber(Integer generationNumber);

}
