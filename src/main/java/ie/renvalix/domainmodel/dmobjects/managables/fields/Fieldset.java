/*
 * Lets a field set report whether it covers another field set of type T.
 */
package ie.renvalix.domainmodel.dmobjects.managables.fields;

public interface Fieldset<T> {

    boolean includes(T f);

}
