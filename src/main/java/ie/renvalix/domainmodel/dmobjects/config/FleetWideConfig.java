/*
 * Mutable holder for a Config entry. The constructor stores the key and value as given, and the
 * getters and setters read and replace them with no checks, so either field may be null.
 */
package ie.renvalix.domainmodel.dmobjects.config;

public class FleetWideConfig implements Config {

    private String configKey;
    private String configValue;

    public FleetWideConfig(String configKey, String configValue) {
        this.configKey = configKey;
        this.configValue = configValue;
    }

    @Override
    public String getConfigKey() {
        return configKey;
    }

    @Override
    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public String getConfigValue() {
        return configValue;
    }

    @Override
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
