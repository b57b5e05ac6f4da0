/*
 * InCabBroadcast event carrying one tacho card id string, set only by the constructor and read
 * back through getTachoCardId; a null id is stored and returned as null.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastTachoCardIdChanged extends InCabBroadcast {
    private String tachoCardId;
    public BroadcastTachoCardIdChanged(String tachoCardId) {
        super();
        this.tachoCardId = tachoCardId;
    }
    public String getTachoCardId() {return tachoCardId; }
}
