package ie.renvalix.domainmodel.dmobjects.reefer;

/**
 * Exposes nothing but the profile name.
 */
public interface IntellisetProfile {
    /**
     * The profile name.
     */
    public String getName();
}
