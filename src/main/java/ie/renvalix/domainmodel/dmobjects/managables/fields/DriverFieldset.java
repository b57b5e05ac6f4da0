/*
 * Orders driver field sets so each includes itself and every earlier constant; for example,
 * PROFILE includes ID_NAME but not ALL.
 */
package ie.renvalix.domainmodel.dmobjects.managables.fields;

public enum DriverFieldset implements Fieldset<DriverFieldset> {
    ID,
    ID_NAME,
    PROFILE,
    ALL;

    @Override
    public boolean includes(DriverFieldset driverFieldset) {
        return this.ordinal() >= driverFieldset.ordinal();
    }
}
