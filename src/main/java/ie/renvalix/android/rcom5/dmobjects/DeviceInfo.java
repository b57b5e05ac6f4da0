/*
 * Identity and connection details of a vehicle device, read from JSON keys in PascalCase. The
 * device and vehicle ids and the vehicle type are ints; every other value, including the three VIN
 * variants, is a string.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface DeviceInfo {
    @JsonProperty("RCOMDeviceID")
    int getRCOMDeviceID();
    @JsonProperty("VIN")
    String getVIN();
    @JsonProperty("MantleRootUrl")
    String getMantleRootUrl();
    @JsonProperty("MantleOrg")
    String getMantleOrg();
    @JsonProperty("VehicleTypeID")
    int getVehicleTypeID();
    @JsonProperty("RCOMVehicleID")
    int getRCOMVehicleID();
    @JsonProperty("VinOberon")
    String getVinOberon();
    @JsonProperty("MantleDBIdentifier")
    String getMantleDBIdentifier();
    @JsonProperty("TachoCardId")
    String getTachoCardId();
    @JsonProperty("VehicleAuthKey")
    String getVehicleAuthKey();
    @JsonProperty("VinRCOMDB")
    String getVinRCOMDB();
    @JsonProperty("FirmwareVersion")
    String getFirmwareVersion();
    @JsonProperty("CameraIpAddress")
    String getCameraIpAddress();
    @JsonProperty("VehicleName")
    String getVehicleName();
}
