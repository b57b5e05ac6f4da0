/*
 * Maps each way a schedule can end to an integer code; fromInt turns a code back into its
 * constant, the reverse of getValue.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum EndDateType {
    NoEndDate(0),
    SpecificDate(1),
    NumberOfOccurrences(2),
    NotDefined(-1);

    private final Integer id;

    EndDateType(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }

    public static EndDateType fromInt( Integer integer) {
        // The Integer argument is unboxed for the switch, so passing null throws a
        // NullPointerException.
        switch (integer) {
            case -1:
                return NotDefined;
            case 0:
                return NoEndDate;
            case 1:
                return SpecificDate;
            case 2:
                return NumberOfOccurrences;
            // Codes outside -1 to 2 return null rather than throwing, so callers must check the
            // result.
            default:
                return null;
        }
    }
}
