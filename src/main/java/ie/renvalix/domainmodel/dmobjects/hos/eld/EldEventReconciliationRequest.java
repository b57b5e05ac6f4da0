/*
 * Contract for a reconciliation request that carries ELD events typed only as Reconcilable.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

import ie.renvalix.domainmodel.dmobjects.messaging.Reconcilable;

import java.util.Collection;

public interface EldEventReconciliationRequest {
    Collection<? extends Reconcilable> getEldEvents();
}
