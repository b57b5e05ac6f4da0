/*
 * Location contract exposing only its integer location id.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

public interface Location {
    Integer getLocationId();
}
