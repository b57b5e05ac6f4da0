/*
 * Returns acknowledgements for messages and message events, plus new messages and new events typed
 * as TEvent, paralleling the two collections of MessageReconciliationRequest.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.Collection;

public interface MessageReconciliationResponse<TEvent extends Reconcilable> {

    public Collection<? extends Reconcilable> getMessageAcknowledgements();

    public Collection<? extends Reconcilable> getMessageEventAcknowledgements();

    public Collection<? extends Reconcilable> getNewMessages();

    public Collection<? extends TEvent> getNewMessageEvents();

}
