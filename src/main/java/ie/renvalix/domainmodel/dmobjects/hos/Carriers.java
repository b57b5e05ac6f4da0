/*
 * Mutable carrier record holding a DOT number, name, address, carrier ID, coordinates and a
 * deletion flag.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

public interface Carriers {

    public String getDoTNumber();

    public void setDoTNumber(String dotNumber);

    public String getCarrierName();

    public void setCarrierName(String carrierName);

    public String getAddress();

    public void setAddress(String address);

    public String getCarrierID();

    public void setCarrierID(String carrierID);

    /**
     * The deletion flag is set as a boolean but read back as an Integer.
     */
    public Integer getIsDeleted();

    public void setIsDeleted(boolean isDeleted);

    public void setLatitude(Double latitude);

    public Double getLatitude();

    public Double getLongitude();

    public void setLongitude(Double longtude);
}
