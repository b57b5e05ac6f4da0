/*
 * Read-only view that exposes only which daily repetition mode applies.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public interface ScheduleDaily {
    DailyRegenType getDailyType();
}
