/*
 * Read-only view of the monthly repetition mode with its adjustment, day-occurrence, specific-date
 * and selected-day values.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public interface ScheduleMonthly {
    Integer getAdjustmentValue();
    MonthlySpecificDatePartOne getInstanceOfDayInMonth();
    Integer getSpecificDateValue();
    MonthlySpecificDatePartTwo getSelectedDay();
    MonthlyRegenType getMonthlyType();
}
