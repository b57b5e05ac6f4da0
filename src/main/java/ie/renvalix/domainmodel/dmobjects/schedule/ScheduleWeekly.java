/*
 * Read-only view of the weekly repetition mode and selected days.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public interface ScheduleWeekly {
    WeeklySelectedDays getWeeklySelectedDays();
    WeeklyRegenType getWeeklyType();
}
