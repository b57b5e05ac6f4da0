/*
 * Interface for a mutable configuration entry whose key and value are both strings.
 */
package ie.renvalix.domainmodel.dmobjects.config;

public interface Config {

    public String getConfigKey();

    public void setConfigKey(String configKey);

    public String getConfigValue();

    public void setConfigValue(String configValue);
}
