/*
 * Holds a condition's three-valued result and passes changes to listeners. Subclasses call
 * setState, which notifies only on the first value or a real change, and a new listener gets the
 * current value at once. The lock on this guards both the state and the listener list.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import android.util.Log;

import ie.renvalix.android.core.rules.ConditionReporter;

import java.util.ArrayList;
import java.util.List;

public class SimpleConditionReporter implements ConditionReporter {
    /**
     * Null means no state has been reported yet.
     */
    protected Boolean passing = null;

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public synchronized void registerListener(ConditionReporter.Listener listener) {
        listeners.add(listener);
        //if has previously reported its state then inform listener
        //it is perfectly valid to have no last state of null
        if (passing != null) {
            // The replay passes wasTrue as false, the same flag a first report carries.
            listener.stateChanged(passing, false);
        }
    }

    public void setPassing() {
        setState(true);
    }

    public void setFailing() {
        setState(false);
    }

    protected void setState(boolean bool) {
        synchronized (this) {
            // Second argument to listeners: true when a state existed before, so the first report
            // carries false.
            boolean isSecondaryCall = (passing != null);

            // Example: null to true notifies (true, false); true to true does nothing; true to
            // false notifies (false, true).
            if (passing == null || passing != bool) {
                passing = bool;
                Log.v(this.getClass().getCanonicalName(), String.format("RULES :: CONDITIONSTATECHANGED :: %s, %s, %s", bool, isSecondaryCall, hashCode()));
                // Listeners run inside the lock on the caller's thread.
                for (ConditionReporter.Listener l : listeners) {
                    l.stateChanged(passing, isSecondaryCall);
                }
            }
        }
    }

    @Override
    public void deactivate(){
        //override if needed
    }
}
