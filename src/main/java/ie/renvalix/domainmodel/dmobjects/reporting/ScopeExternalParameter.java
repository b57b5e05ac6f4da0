package ie.renvalix.domainmodel.dmobjects.reporting;

/**
 * A name and value of an externally looked up parameter that is not part of
 * the scope itself.
 */
public interface ScopeExternalParameter {

    /**
     * Name and value are both plain text; any typing is left to consumers.
     */
    public String getName();

    public String getValue();
}
