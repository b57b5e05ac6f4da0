package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;

/**
 * One displayable part of a report, with its own scopes, display type and taggings; its ID is
 * unique only within its report.
 */
public interface ReportElement {

    /**
     * This uniquely identifies this element within this report.
     */
	public String getID();

    public String getTitle();

    public String getLocalisedTitle();

    /**
     * The ScopeTypes offered to the user for selection for this report element.
     */
    public List<ScopeType> getScopes();

    /**
     * Graph or grid or something else, fundamentally decides how to display data
     */
    public Type getType();

	public List<String> getTaggings();

    public enum Type { GRID, GRAPH, MAP, FORM }

}
