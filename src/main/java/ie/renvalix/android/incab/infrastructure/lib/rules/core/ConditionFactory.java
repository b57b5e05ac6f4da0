/*
 * Builds rule conditions: combinators over existing reporters, a reporter that passes after a
 * given moment, and one that passes after its input has held for a duration.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;

import org.joda.time.DateTime;

public class ConditionFactory {
    public AndCondition and(ConditionReporter...reporters) {
        return new AndCondition(reporters);
    }
    public OrCondition or(ConditionReporter...reporters) {
        return new OrCondition(reporters);
    }
    public NotCondition not(ConditionReporter reporter) {
        return new NotCondition(reporter);
    }

    public SimpleTimestampExceededReporter after(DateTime timestamp) {
        return new SimpleTimestampExceededReporter(timestamp);
    }
    public PassesForDurationCondition passedFor(ConditionReporter reporter, int seconds, boolean mustBeContinuous
    ){
        // Seconds become milliseconds as a long, e.g. 30 gives 30000L; multiplying by 1000L keeps
        // large values from overflowing an int.
        return new PassesForDurationCondition(reporter,1000L * seconds, mustBeContinuous);
    }
}
