/*
 * Combines reporters into one condition that passes while at least one of them last reported true.
 * Each child's latest value is kept in a shared map, and every child change recomputes the result
 * through setState.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;

import java.util.HashMap;
import java.util.Map;

public class OrCondition extends SimpleConditionReporter {
    /**
     * A child counts as false until it reports, and a reporter passed twice takes one entry.
     */
    final Map<ConditionReporter, Boolean> current = new HashMap<>();

    public OrCondition(ConditionReporter... reports) {

        for (final ConditionReporter reporter : reports) {
            current.put(reporter, false);
            reporter.registerListener(new Listener() {
                @Override
                public void stateChanged(boolean isTrue, boolean wasTrue) {
                    current.put(reporter, isTrue);
                    //one true value is sufficient for a true state
                    boolean anyResult = false;
                    // Example: {false, false} gives false. Any one child turning true makes it
                    // true, and it fails again only when all are false.
                    for (boolean isOkay : current.values()) {
                        if (isOkay) {
                            anyResult = true;
                            break;
                        }
                    }
                    //if anyResult = true then pass, else fail
                    setState(anyResult);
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
