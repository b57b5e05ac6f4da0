/*
 * Pairs a numeric claim reference with the UUID of the event it claims.
 */
package ie.renvalix.android.rcom5.dmobjects;

import java.util.UUID;

public interface EldEventClaim {
    int getClaimReference();
    UUID getEventId();
}
