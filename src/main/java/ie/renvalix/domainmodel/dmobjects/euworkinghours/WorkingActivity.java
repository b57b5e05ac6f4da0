/*
 * Base activity record: a WorkingStateType, a start time and a Joda Duration.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public interface WorkingActivity {

    public WorkingStateType getWorkingState();

    public DateTime getStartTime();

    public Duration getDurationMinutes();
}
