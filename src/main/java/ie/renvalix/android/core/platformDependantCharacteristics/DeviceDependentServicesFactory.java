/*
 * Chooses the platform-specific CoreDeviceDependantCharacteristics implementation from the
 * detected device type, creating a new instance on every call.
 */
package ie.renvalix.android.core.platformDependantCharacteristics;

import ie.renvalix.android.core.platformDependantCharacteristics.garmin.GarminDependantCharacteristicsCore;
import ie.renvalix.android.core.platformDependantCharacteristics.playstore.PlayStoreDependantCharacteristicsCore;
import ie.renvalix.android.core.platformDependantCharacteristics.tomtom.TomTomDependantCharacteristicsCore;

public class DeviceDependentServicesFactory extends DeviceDependentFactory<CoreDeviceDependantCharacteristics> {
    /**
     * Get the class for device dependent services for this device
     *
     * @return {@link DeviceDependantCharacteristics} implementation for this
     * device
     */
    @Override
    public CoreDeviceDependantCharacteristics getDeviceDependentCharacteristics() {
        DeviceType device = getDeviceType();
        // isOfType walks up the generic-type chain, so any TomTom or Garmin model, such as
        // TOMTOM_BRIDGE or GARMIN_FLEET_770, takes its family's branch.
        if (device.isOfType(DeviceType.TOMTOM)) {
            return new TomTomDependantCharacteristicsCore();
        } else if (device.isOfType(DeviceType.GARMIN)) {
            return new GarminDependantCharacteristicsCore();
        } else {
            // All remaining types, including PLAYSTORE, SAMSUNG and EMULATOR, fall back to the
            // Play Store implementation.
            return new PlayStoreDependantCharacteristicsCore();
        }
    }

}
