/*
 * Action a user can choose in the UI, tracking whether it is available now. activate adds a second
 * listener to the condition beside the base auto-launch one. Each report updates availability and
 * is passed on to the registered handlers. Subclasses supply a label resource and say whether the
 * action is mandatory.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class UserAction extends ConditionalAction {
    public UserAction(ConditionReporter condition, AutoLaunch autoLaunch) {
        super(condition, autoLaunch);
    }

    public boolean isAvailable = false;
    /**
     * Turns true the first time the action becomes available and is not reset here.
     */
    public boolean wasAvailable = false;

    public boolean isAvailable() {
        return isAvailable;
    }
    //any user action must have a label resource with which they can be identified in UI
    public abstract int labelResource();
    public abstract boolean isMandatory();

    @Override
    public void activate() {
        super.activate();
        condition.registerListener(new ConditionReporter.Listener() {
            @Override
            public void stateChanged(boolean isTrue, boolean wasTrue) {
                // When liveOnly is set, the first report and registration replays (wasTrue false)
                // leave availability unchanged; later reports set it to the condition's state.
                if (liveOnly && !wasTrue){

                } else {
                    isAvailable = isTrue;
                }
                // Handlers hear every report, even when availability did not change.
                for (AvailabilityChangedHandler handler : handlers) {
                    handler.changed(isAvailable);
                }
                if (isAvailable){
                    wasAvailable = true;
                }
                BTLog.v(UserAction.this.getClass().getCanonicalName(),
                        String.format("RULES :: ACTTION AVAILIBITY CHANGED :: %s, , %s", isAvailable, hashCode()));
            }
        });
    }

    public interface AvailabilityChangedHandler {
        public void changed(boolean isAvailable);
    }

    /**
     * The copy-on-write list lets a handler be added while a notification is going through the
     * list.
     */
    private final List<UserAction.AvailabilityChangedHandler> handlers = new CopyOnWriteArrayList<>();

    public void onAvailabilityChanged(UserAction.AvailabilityChangedHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Handlers are dropped so the deactivated action stops notifying them.
        handlers.clear();
    }
}
