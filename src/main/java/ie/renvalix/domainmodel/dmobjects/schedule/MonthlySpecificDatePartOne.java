/*
 * Numbers which occurrence of a day within a month is meant, First to Last as 0 to 4, with -1 for
 * unset.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum MonthlySpecificDatePartOne {
    First(0),
    Second(1),
    Third(2),
    Fourth(3),
    Last(4),
    NotSet(-1);

    private Integer id;

    MonthlySpecificDatePartOne(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }
}
