/*
 * Gives the weekly repetition modes fixed integer codes, with -1 meaning unset.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum WeeklyRegenType {
    OnEveryXWeeks(0),
    NotSet(-1);

    private final Integer id;

    WeeklyRegenType(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }
}
