/*
 * Base for actions tied to a condition. Unless auto-launch is NEVER, activate subscribes to the
 * condition and runs execute when it passes under the chosen policy. deactivate passes down to the
 * condition.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.rules.Action;
import ie.renvalix.android.core.rules.ConditionReporter;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;

public abstract class ConditionalAction implements Action {
    private final LoggerInterface logger = new BTLogger();
    protected final AutoLaunch autoLaunch;
    protected final ConditionReporter condition;
    /**
     * Read by subclasses such as UserAction to ignore first reports; it is false unless a subclass
     * changes it.
     */
    protected boolean liveOnly = false;

    public ConditionalAction(ConditionReporter condition, AutoLaunch autoLaunch) {
        this.autoLaunch = autoLaunch;
        this.condition = condition;

    }

    /**
     * Decides when a passing condition triggers execute on its own.
     */
    public enum AutoLaunch {
        LIVE_ONLY, NEVER, ALWAYS
    }

    public ConditionReporter getCondition() {
        return condition;
    }

    public void activate() {
        if (autoLaunch != AutoLaunch.NEVER) {
            condition.registerListener(new ConditionReporter.Listener() {
                @Override
                public void stateChanged(boolean isTrue, boolean wasTrue) {
                    if (isTrue) {
                        // wasTrue tells whether the reporter already held a state. LIVE_ONLY
                        // therefore runs only on later changes to true, while ALWAYS also runs on
                        // the first report and on the state replayed at registration.
                        if (wasTrue || autoLaunch == AutoLaunch.ALWAYS) {
                            logger.v(ConditionalAction.this.getClass().getCanonicalName(), String.format("RULES :: ACTION AUTOLAUNCING :: %s, %s", wasTrue, hashCode()));
                            execute();
                        }
                    }
                }
            });
        }
    }

    public void deactivate() {
        if (condition != null){
            condition.deactivate();
        }
    }

}
