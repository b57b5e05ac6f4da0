package ie.renvalix.domainmodel.dmobjects.reporting;

/**
 * Assigns a scope to a report, and a collection of parameters
 * that will be used by a scheduler
 */
public interface ScheduledReportScope {

    /**
     * T comes from the call site; a wrong choice throws ClassCastException.
     */
    public <T extends Scope> T getScope();

    public <T extends ScopeElementSettings> T getScopeElementSettings();

    public <T extends ScopeDisplaySettings> T getScopeDisplaySettings();

}
