/*
 * Describes a range as a week count with start and end tick offsets and a minimum age in days.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public interface ScopeCalendarWeekRange {

    public Integer getWeeks();

    public Long getEndOffsetTicks();

    public Long getStartOffsetTicks();

    public Integer getMinimumAgeDays();
}
