/*
 * Describes connectivity flags read from JSON under capitalised keys. Each value is typed as an
 * int rather than a boolean, so it arrives as a number.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface ConnectivityStatus {
    @JsonProperty("GSMRegistered")
    int getGSMRegistered();
    @JsonProperty("GSMRoaming")
    int getGSMRoaming();
    @JsonProperty("WifiConnected")
    int getWifiConnected();
    @JsonProperty("RCNetConnected")
    int getRCNetConnected();
    @JsonProperty("PPPConnected")
    int getPPPConnected();
    @JsonProperty("RCNetLoggedIn")
    int getRCNetLoggedIn();
    @JsonProperty("IsMeteredConnection")
    int getIsMeteredConnection();
    @JsonProperty("TrackerConnectivityStatus")
    int getTrackerConnectivityStatus();
}
