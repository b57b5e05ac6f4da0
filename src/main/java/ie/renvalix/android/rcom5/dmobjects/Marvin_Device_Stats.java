/*
 * Device event record that Jackson reads and writes under capitalized JSON keys such as
 * AndroidDeviceID and RecordTimeStamp.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface Marvin_Device_Stats {

	@JsonProperty("AndroidDeviceID")
	String getAndroidDeviceID();
	
	/**
	 * The int and long getters are primitives and never return null, unlike the String getters.
	 */
	@JsonProperty("AndroidDeviceRecordID")
	int getAndroidDeviceRecordID();
	
	@JsonProperty("RecordTimeStamp")
	long getRecordTimeStamp();
	
	@JsonProperty("RCOMDeviceID")
	int getRCOMDeviceID();
	
	@JsonProperty("DriverID")
	int getDriverID();
	
	@JsonProperty("Message")
	String getMessage();
	
	@JsonProperty("EmployeeNumber")
	String getEmployeeNumber();
	
	@JsonProperty("EventType")
	String getEventType();
	
	
}
