package ie.renvalix.android.incab.mantleclient.lib.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

/**
 * Auth token retrieved from mantle
 */
public class BroadcastMantleAuthRetrieved extends InCabBroadcast {

}
