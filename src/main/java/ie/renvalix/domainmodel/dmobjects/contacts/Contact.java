/*
 * Minimal contact abstraction that exposes only an integer identifier.
 */
package ie.renvalix.domainmodel.dmobjects.contacts;

public interface Contact {

    public Integer getId();
}
