/*
 * Names how often a schedule repeats, with an integer code from getValue and a one-letter form for
 * database storage and reading.
 */
package ie.renvalix.domainmodel.dmobjects.schedule;

public enum RecurrenceType {
    NotSet(-1),
    Daily(0),
    Weekly(1),
    Monthly(2),
    Yearly(3);

    private final Integer id;

    RecurrenceType(Integer id){
        this.id=id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Only "D", "W" and "M" are accepted; any other string, including one for Yearly, throws a
     * RuntimeException.
     */
    public static RecurrenceType fromDbString(String input) {
        switch (input) {
            case "D":
                return Daily;
            case "W":
                return Weekly;
            case "M":
                return Monthly;
            default:
                throw new RuntimeException("Unsupported recurrence type: " + input);
        }
    }

    public String toDbString() {
        switch (this) {
            case Daily: return "D";
            case Weekly: return "W";
            case Monthly: return "M";
            // Yearly and NotSet have no letter code, so they throw here and cannot be stored in
            // this form.
            default:
                throw new RuntimeException("Unknown type: " + this);
        }
    }
}
