/*
 * Settings receiver that hands the app's BTLogger to its library base class; the nested Other
 * subclass behaves identically.
 */
package ie.renvalix.android.incab.infrastructure.lib.mantlelib;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;

public class MantleSettingsReceiver extends ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettingsReceiver {

    public MantleSettingsReceiver() {
        super(new BTLogger());
    }

    public static class Other extends MantleSettingsReceiver {
    }
}
