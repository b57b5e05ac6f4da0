/*
 * Read access to a driver session's token, identity, org and last-change time; the token is the
 * only field that can be set.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import org.joda.time.DateTime;

public interface IMantleSession {
    public String getAuthToken();
    public void setAuthToken(String authToken);
    public int getDriverID();
    public String getDriverName();
    public String getOrg();
    public DateTime getTimestamp();
}
