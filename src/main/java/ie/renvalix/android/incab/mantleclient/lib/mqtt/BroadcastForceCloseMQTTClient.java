/*
 * Marker broadcast with no fields that MarvinMQTTClient sends after it gives up subscribing.
 */
package ie.renvalix.android.incab.mantleclient.lib.mqtt;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastForceCloseMQTTClient extends InCabBroadcast {
    public BroadcastForceCloseMQTTClient() {
        super();
    }
}
