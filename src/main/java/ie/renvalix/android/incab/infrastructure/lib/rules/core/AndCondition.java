/*
 * Combines reporters into one condition that passes only while every one has most recently
 * reported true. Each child's latest value is kept in a shared map, and any child change
 * recomputes the result and sends it through setState, which notifies only on a change.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;

import java.util.HashMap;
import java.util.Map;

public class AndCondition extends SimpleConditionReporter {
    /**
     * Holds the latest value per child, and a child that has not reported yet counts as false. A
     * reporter passed twice takes one entry.
     */
    final Map<ConditionReporter, Boolean> current = new HashMap<>();

    public AndCondition(ConditionReporter... reports) {

        for (final ConditionReporter reporter : reports) {
            current.put(reporter, false);
            reporter.registerListener(new Listener() {
                @Override
                public void stateChanged(boolean isTrue, boolean wasTrue) {
                    current.put(reporter, isTrue);

                    //all values must true
                    boolean allResult = true;

                    // Example: the values {true, false} give false; once the second turns true,
                    // {true, true} gives true.
                    for (boolean isOkay : current.values()) {
                        if (!isOkay) {
                            allResult = false;
                            break;
                        }
                    }
                    setState(allResult);
                }
            });
        }

    }

    @Override
    public void deactivate() {
        // Deactivation goes to each distinct child.
        for (final Map.Entry<ConditionReporter, Boolean> entry : current.entrySet()) {
            entry.getKey().deactivate();
        }
    }
}
