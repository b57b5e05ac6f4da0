/*
 * Inverts one reporter. Each state it reports is negated and published again, and this condition
 * has no state until the inner reporter reports. Deactivation is passed on.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;

public class NotCondition extends SimpleConditionReporter {
    ConditionReporter reporter;

    public NotCondition(ConditionReporter reporter) {
        this.reporter = reporter;

        reporter.registerListener(new ConditionReporter.Listener() {
            @Override
            public void stateChanged(boolean isTrue, boolean wasTrue) {
                setState(!isTrue);
            }
        });
    }

    @Override
    public void deactivate() {
        reporter.deactivate();
    }

}
