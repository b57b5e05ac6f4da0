/*
 * Pairs a broadcast's UUID with the integer identifier of a recipient.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.UUID;

public interface BroadcastAcknowledgement {

    UUID getUniqueId();

    Integer getRecipientIdentifier();

}
