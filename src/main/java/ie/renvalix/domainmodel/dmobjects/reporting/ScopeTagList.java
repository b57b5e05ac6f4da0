/*
 * Lists tag URIs for one scope entity kind taken from Scope's enum.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;

public interface ScopeTagList {

    public Scope.ScopeItemType getScopeItemType();

    public List<String> getScopeTagUris();
}
