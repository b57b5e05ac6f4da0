package ie.renvalix.android.incab.infrastructure.lib.disclaimer;

/**
 * Interface for activities that want to inject Disclaimer screens
 * <p/>
 * This interface must be implemented by any activity using the dynamically loaded disclaimers
 */
public interface IDisclaimerOwner
{
    /**
     * DisclaimerFragment calls this on accept. Repeat taps within 1000 ms are dropped.
     */
    void onDisclaimerAccept();

    void onDisclaimerDeclined();
}
