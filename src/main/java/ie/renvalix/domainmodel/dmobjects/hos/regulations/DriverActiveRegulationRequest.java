/*
 * Contract for a request whose collection of driver active regulations can be read and replaced.
 */
package ie.renvalix.domainmodel.dmobjects.hos.regulations;

import java.util.Collection;

public interface DriverActiveRegulationRequest {
    Collection<DriverActiveRegulation> getDriverActiveRegulations();
    void setDriverActiveRegulations(Collection<DriverActiveRegulation> driverActiveRegulations);
}
