/*
 * Serializable, mutable assignment of a configuration profile to a driver, with assignment and
 * unassignment times, who made the assignment, and a generation number.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import java.io.Serializable;

import org.joda.time.DateTime;

public interface DriverConfigurationProfile extends Serializable {

    public int getDriverConfigurationID();

    public void setDriverConfigurationID(int driverConfigurationID);

    /**
     * The driver ID is a nullable Integer, while the profile ID is a primitive int.
     */
    public Integer getDriverID();

    public void setDriverID(Integer driverID);

    public int getConfigurationProfileID();

    public void setConfigurationProfileID(int configurationProfileID);

    public DateTime getAssignedTime();

    public void setAssignedTime(DateTime assignedTime);

    public DateTime getUnassignedTime();

    public void setUnassignedTime(DateTime unassignedTime);

    public String getAssignedBy();

    public void setAssignedBy(String assignedBy);

    /**
     * The generation number is a long here, while DutyStateChange uses an int.
     */
    public long getGenerationNumber();

    public void setGenerationNumber(long generationNumber);
}
