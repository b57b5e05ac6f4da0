/*
 * Read-only view of a recurring schedule: its recurrence type and interval, start and end times as
 * strings, start and end dates as Joda DateTime, and end details.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

import org.joda.time.DateTime;

public interface Schedule {

    RecurrenceType getRecurrenceType();
    Integer getInterval();

    String getStartTime();
    String getEndTime();

    DateTime getStartDate();
    DateTime getEndDate();

    EndDateType getEndDateType();

    Integer getNumberOfOccurrences();


}
