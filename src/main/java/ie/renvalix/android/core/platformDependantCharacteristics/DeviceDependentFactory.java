package ie.renvalix.android.core.platformDependantCharacteristics;

public abstract class DeviceDependentFactory<T extends DeviceDependantCharacteristics> {
    /**
     * Get the class for device dependent characteristics for this device
     *
     * @return {@link DeviceDependantCharacteristics} implementation for this
     * device
     */
    public abstract T getDeviceDependentCharacteristics();


    /**
     * Returns the type detected once when DeviceType is initialised; it stays the same for the
     * life of the process.
     */
    protected DeviceType getDeviceType() {
        return DeviceType.getType();
    }
}
