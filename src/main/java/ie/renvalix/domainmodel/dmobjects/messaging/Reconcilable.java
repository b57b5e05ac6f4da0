/*
 * Base contract for reconciled items: a UUID plus an integer sequence number.
 */
package ie.renvalix.domainmodel.dmobjects.messaging;

import java.util.UUID;

public interface Reconcilable {

    UUID getUniqueId();

    Integer getSequenceNumber();

}
