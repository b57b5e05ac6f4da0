/*
 * A mutable key/value pair behind the Config interface, which Jackson builds from JSON objects
 * that have configKey and configValue properties. MantleConfigSerializer maps Config to this
 * class.
 */
package ie.renvalix.android.incab.infrastructure.lib.configsync;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ie.renvalix.domainmodel.dmobjects.config.Config;

public class MantleConfigImpl implements Config {

    private String configKey;
    private String configValue;

    /**
     * The class has no no-argument constructor, so Jackson must use this creator; a property
     * missing from the JSON arrives as null.
     */
    @JsonCreator
    public MantleConfigImpl (@JsonProperty("configKey") String configKey,
                             @JsonProperty("configValue") String configValue) {
        this.configKey = configKey;
        this.configValue = configValue;
    }

    @Override
    public String getConfigKey() {
        return this.configKey;
    }

    @Override
    public void setConfigKey(String value) {
        this.configKey = value;
    }

    @Override
    public String getConfigValue() {
        return this.configValue;
    }

    @Override
    public void setConfigValue(String value) {
        this.configValue = value;
    }
}
