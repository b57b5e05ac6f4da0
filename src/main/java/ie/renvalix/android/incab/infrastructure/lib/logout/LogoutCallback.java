/*
 * Callback told whether a logout started and the reason given.
 */
package ie.renvalix.android.incab.infrastructure.lib.logout;

public interface LogoutCallback {
    void onLogout(boolean logoutStarted, String reason);
}
