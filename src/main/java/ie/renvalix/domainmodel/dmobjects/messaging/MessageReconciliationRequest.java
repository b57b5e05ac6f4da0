/*
 * Groups new messages as plain Reconcilable items and new message events as the caller-chosen
 * TEvent subtype.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.Collection;

public interface MessageReconciliationRequest<TEvent extends Reconcilable> {

    public Collection<? extends Reconcilable> getNewMessages();

    public Collection<? extends TEvent> getNewMessageEvents();

}
