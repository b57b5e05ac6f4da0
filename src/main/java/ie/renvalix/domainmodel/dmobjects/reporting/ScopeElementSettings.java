/*
 * Holds the list of per-element settings, with the element type chosen by the caller through the
 * method's type parameter.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;

public interface ScopeElementSettings {

    public <T extends ScopeElement> List<T> getScopeElements();
}
