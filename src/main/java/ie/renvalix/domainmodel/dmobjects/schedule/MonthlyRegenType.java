/*
 * Gives each monthly repetition mode a fixed integer code, read through getValue, with -1 meaning
 * unset.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum MonthlyRegenType {
    OnSpecificDayOfMonth(0),
    OnCustomDateFormat(1),
    AfterOccurrenceCompleted(2),
    NotSet(-1);

    private final Integer id;

    MonthlyRegenType(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }
}
