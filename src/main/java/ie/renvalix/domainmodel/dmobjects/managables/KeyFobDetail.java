/*
 * Key fob detail contract exposing its code string and integer id.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

public interface KeyFobDetail {
    String getCode();
    Integer getId();
}
