package ie.renvalix.android.core.rules;

/**
 *  Represents a condition to test
 */
public interface ConditionReporter {
    void registerListener(Listener listener);
    void deactivate();

    /**
     * Listener for state change
     */
    interface Listener{
        /**
         * Passing the previous state too lets listeners detect transitions without storing their
         * own copy.
         */
        void stateChanged(boolean state, boolean lastState);
    }
}
