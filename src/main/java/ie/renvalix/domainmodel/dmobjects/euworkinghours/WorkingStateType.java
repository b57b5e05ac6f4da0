/*
 * Maps each working state to a fixed database id; fromDBID converts an id back into a state.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

public enum WorkingStateType {
    UNKNOWN(-1),
    BREAK(0),
    POA(1),
    WORK(2),
    DRIVE(3),
    CARD_REMOVED(4);

    private final int dbid;

    private WorkingStateType(final int dbid) {
        this.dbid = dbid;
    }

    /**
     * Scans values linearly. Any id with no match, such as 7, yields UNKNOWN instead of an
     * exception, and -1 also yields UNKNOWN.
     */
    public static WorkingStateType fromDBID(int dbid) {
        for (WorkingStateType type : WorkingStateType.values()) {
            if (type.getDBID() == dbid) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public int getDBID() {
        return dbid;
    }
}
