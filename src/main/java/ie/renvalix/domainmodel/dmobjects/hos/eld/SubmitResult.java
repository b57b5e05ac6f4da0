/*
 * Enumerates the outcomes of a submit, each with a display label that toString returns.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

/**
 * Possible outcomes of user attempting to submit ELD events
 */
public enum SubmitResult {
    SUCCESS("Valid"), EMAIL_SENT("Email Sent"), VALIDATION_WARNING("Warning"),
    INFORMATIONAL_WARNING("Info"), VALIDATION_ERROR("Error"),
    /**
     * Three error outcomes share the label Error, so compare constants; valueOf(toString()) fails
     * for every label here.
     */
    TRANSPORT_ERROR("Error"), UNEXPECTED_ERROR("Error");

    private final String name;

    SubmitResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
