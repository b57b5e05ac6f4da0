/*
 * Minimal driver contract exposing an id, a name and a display name.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

public interface Driver {
    String getDisplayName();
    Integer getID();
    String getName();
}
