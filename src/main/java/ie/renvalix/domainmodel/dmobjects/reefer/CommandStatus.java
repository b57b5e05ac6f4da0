/*
 * Exposes a command's status as an enum plus a free-text description, with the enum mapping to and
 * from stored text labels.
 */
package ie.renvalix.domainmodel.dmobjects.reefer;

public interface CommandStatus {

    public StatusType getStatus();

    public String getStatusDescription();

    public enum StatusType {

        Unknown("Unknown"),
        Queued("Queued"),
        InProgress("In progress"),
        Success("Success"),
        Failure("Failure"),
        Cancelled("Cancelled");

        private String dbDescription;

        private StatusType(String description) {
            this.dbDescription = description;
        }

        public String getDbDescription() {
            return dbDescription;
        }

        /**
         * Matches the stored label case-insensitively, not the constant name, so "in progress"
         * gives InProgress but "InProgress" does not; null or unmatched input gives Unknown.
         */
        public static StatusType fromString(String status) {
            if (status != null) {
                for (StatusType b : StatusType.values()) {
                    if (status.equalsIgnoreCase(b.dbDescription)) {
                        return b;
                    }
                }
            }
            return StatusType.Unknown;
        }
    }
}
