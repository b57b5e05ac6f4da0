/*
 * Describes a reporting range as a count of calendar months plus a minimum age in days.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public interface ScopeCalendarMonthRange {

    public Integer getMonths();

    public Integer getMinimumAgeDays();
}
