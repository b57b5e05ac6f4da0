/*
 * Describes a year-to-date range with a day count, start and end tick offsets, and a minimum age.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public interface ScopeYearToDateRange{

    public Integer getDays();

    public Long getEndOffsetTicks();

    public Long getStartOffsetTicks();

    public Integer getMinimumAgeDays();
}
