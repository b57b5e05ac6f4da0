/*
 * Declares only the kinds of relative date-range generator as an enum and has no methods.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

public interface ScopeDateRangeGenerator {

    public enum GeneratorType{
        CalendarWeek,
        CalendarMonth,
        Day,
        Hours,
        YearToDate,
    }


}
