package ie.renvalix.domainmodel.dmobjects.schedule;

/**
 * The days a weekly schedule repeats on; no values are used in this app.
 */
public enum WeeklySelectedDays {
}
