package ie.renvalix.domainmodel.dmobjects.schedule;

/**
 * The day of the week paired with MonthlySpecificDatePartOne; no values are used in this app.
 */
public enum MonthlySpecificDatePartTwo {
}
