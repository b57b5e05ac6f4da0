/*
 * Describes a range as a day count with start and end tick offsets and a minimum age in days.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public interface ScopeDayRange {

    public Integer getDays();

    public Long getEndOffsetTicks();

    public Long getStartOffsetTicks();

    public Integer getMinimumAgeDays();
}
