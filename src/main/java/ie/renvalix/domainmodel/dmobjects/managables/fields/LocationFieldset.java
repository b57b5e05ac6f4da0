/*
 * Ranks location field sets by declaration order, so ALL includes ID_NAME and ID, and each
 * includes itself.
 */
package ie.renvalix.domainmodel.dmobjects.managables.fields;

public enum LocationFieldset implements Fieldset<LocationFieldset> {
    ID,
    ID_NAME,
    ALL;

    @Override
    public boolean includes(LocationFieldset locationFieldset) {
        return this.ordinal() >= locationFieldset.ordinal();
    }
}
