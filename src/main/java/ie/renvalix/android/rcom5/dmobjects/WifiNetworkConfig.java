/*
 * Serializable Wi-Fi network entry with SSID, password, hidden flag and config identifier.
 */
package ie.renvalix.android.rcom5.dmobjects;

import java.io.Serializable;

public class WifiNetworkConfig implements Serializable{
	public String SSID;
	public String Password;
	public boolean SSIDHidden;
	public long ConfigId;
}
