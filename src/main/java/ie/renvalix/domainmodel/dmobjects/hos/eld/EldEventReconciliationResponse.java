/*
 * Contract for a reconciliation reply: acknowledged and new ELD events as Reconcilable
 * collections, trailer shipping details, and a rollback reference string.
 */
package ie.renvalix.domainmodel.dmobjects.hos.eld;

import ie.renvalix.domainmodel.dmobjects.hos.HoSTrailerShippingDetails;
import ie.renvalix.domainmodel.dmobjects.messaging.Reconcilable;

import java.util.Collection;

public interface EldEventReconciliationResponse {
    Collection<? extends Reconcilable> getEldEventAcknowledgements();
    HoSTrailerShippingDetails getHoSTrailerShippingDetails();
    Collection<? extends Reconcilable> getNewEldEvents();
    String getRollbackReference();
}
