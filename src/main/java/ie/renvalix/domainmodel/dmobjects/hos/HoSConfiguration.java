/*
 * Mutable aggregate of hours-of-service reference data: lists of duty states, configuration
 * profiles, carriers and driver profile assignments. The wildcard list types let callers get and
 * set lists of any implementation of each interface.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import java.util.List;

public interface HoSConfiguration {

    public List<? extends DutyState> getDutyStates();

    public void setDutyStates(List<? extends DutyState> dutyStates);

    public List<? extends ConfigurationProfiles> getConfigurationProfiles();

    public void setConfigurationProfiles(List<? extends ConfigurationProfiles> configurationProfilesList);

    public List<? extends Carriers> getCarriers();

    public void setCarriers(List<? extends Carriers> carriersList);

    public List<? extends DriverConfigurationProfile> getDriverConfigurationProfiles();

    public void setDriverConfigurationProfiles(List<? extends DriverConfigurationProfile> driverConfigurationProfileList);
}
