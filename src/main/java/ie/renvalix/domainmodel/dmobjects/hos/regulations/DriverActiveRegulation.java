/*
 * Serializable record linking a driver, device and regulation under a UUID at a Joda timestamp;
 * only the Integer generation number is settable.
 */
package ie.renvalix.domainmodel.dmobjects.hos.regulations;

import java.io.Serializable;
import java.util.UUID;

import org.joda.time.DateTime;

public interface DriverActiveRegulation extends Serializable {
    UUID getDriverActiveRegulationId();
    int getDriverId();
    Integer getGenerationNumber();
    int getRcomDeviceId();
    int getRegulationId();
    DateTime getTimestamp();

    void setGenerationNumber(Integer generationNumber);
}
