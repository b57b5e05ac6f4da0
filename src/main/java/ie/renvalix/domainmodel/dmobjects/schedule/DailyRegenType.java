/*
 * Gives each daily repetition mode a fixed integer code, read through getValue, with -1 meaning
 * unset.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum DailyRegenType {
    OnEveryXDays(0),
    OnEveryWeekday(1),
    NotSet(-1);

    private final Integer id;

    DailyRegenType(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }
}
