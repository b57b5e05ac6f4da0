/*
 * Ranks vehicle field sets by declaration order; includes is true for the same or any earlier
 * constant, so ID_NAME includes ID.
 */
package ie.renvalix.domainmodel.dmobjects.managables.fields;

public enum VehicleFieldset implements Fieldset<VehicleFieldset> {
    ID,
    ID_NAME,
    ALL;

    @Override
    public boolean includes(VehicleFieldset vehicleFieldset) {
        return this.ordinal() >= vehicleFieldset.ordinal();
    }
}
