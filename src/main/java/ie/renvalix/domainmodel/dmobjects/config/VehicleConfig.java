/*
 * Read-only view of a vehicle setting: typed value getters, plus a change timestamp and who made
 * the change.
 */
package ie.renvalix.domainmodel.dmobjects.config;

import org.joda.time.DateTime;

public interface VehicleConfig {

    public String getValueString();

    public Boolean getValueBit();

    public Integer getValueInt();

    public Double getValueFloat();

    public DateTime getValueDate();

    public DateTime getTimestamp();

    public String getChangedBy();
}
