/*
 * Installed-package record for a device, where Jackson binds the install time to the JSON key
 * mInstallTimeMs.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface Marvin_App_Report {

	String getDeviceId();
	String getPackageName();
	@JsonProperty("mInstallTimeMs")
	long getInstallTimeMs();
	String getVersionName();
	Integer getVersionCode();
}
