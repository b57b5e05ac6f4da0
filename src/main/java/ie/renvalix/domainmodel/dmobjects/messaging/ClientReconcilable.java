/*
 * Adds a client identifier of generic type TID to Reconcilable's UUID and sequence number.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

public interface ClientReconcilable<TID> extends Reconcilable {

    public TID getClientIdentifier();

}
