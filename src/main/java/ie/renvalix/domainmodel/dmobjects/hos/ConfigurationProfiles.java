/*
 * Serializable, mutable profile of hours-of-service settings. It holds the carrier and home-depot
 * time zone, the US, Canadian and secondary regulation types, exemption flags, personal conveyance
 * and yard movement limits, a driving-time threshold and a start-of-day offset. Every setting has
 * a matching getter and setter.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import java.io.Serializable;

public interface ConfigurationProfiles extends Serializable {

    /**
     * Primitive int, so it can never be null, unlike the Integer regulation type IDs below.
     */
    public int getHoS_ConfigurationProfileID();

    public void setHoS_ConfigurationProfileID(int hoS_ConfigurationProfileID);

    public String getHoS_ConfigurationProfileName();

    public void setHoS_ConfigurationProfileName(String hoS_ConfigurationProfileName);

    public String getCarrierID();

    public void setCarrierID(String carrierID);

    public String getHomeDepotTimeZoneID();

    public void setHomeDepotTimeZoneID(String homeDepotTimeZoneID);

    public Integer getUSRegulationTypeID();

    public void setUSRegulationTypeID(Integer uSRegulationTypeID);

    /**
     * The ELD, agricultural, personal conveyance and yard movement flags are nullable Booleans,
     * while their duration and distance limits are primitive ints.
     */
    public Boolean getEldExempt();

    public void setEldExempt(Boolean eldExempt);

    public Boolean getAgriculturalExemption();

    public void setAgriculturalExemption(Boolean agriculturalExemption);

    public Integer getCanadianRegulationTypeID();

    public void setCanadianRegulationTypeID(Integer canadianRegulationTypeID);

    public Integer getSecondaryRegulationTypeID();

    public void setSecondaryRegulationTypeID(Integer secondaryRegulationTypeID);

    public String getDefaultRegulationType();

    public void setDefaultRegulationType(String defaultRegulationType);

    /**
     * The threshold is held in whole minutes.
     */
    public int getDrivingTimeRemainingThresholdMinutes();

    public void setDrivingTimeRemainingThresholdMinutes(int drivingTimeRemainingThresholdMinutes);

    public Boolean getPersonalConveyanceAllowed();

    public void setPersonalConveyanceAllowed(Boolean personalConveyanceAllowed);

    public int getPersonalConveyanceMaxDurationMinutes();

    public void setPersonalConveyanceMaxDurationMinutes(int personalConveyanceMaxDurationMinutes);

    public int getPersonalConveyanceMaxDistance();

    public void setPersonalConveyanceMaxDistance(int personalConveyanceMaxDistance);

    public Boolean getYardMovementAllowed();

    public void setYardMovementAllowed(Boolean yardMovementAllowed);

    public int getYardMovementMaxDurationMinutes();

    public void setYardMovementMaxDurationMinutes(int yardMovementMaxDurationMinutes);

    public int getYardMovementMaxDistance();

    public void setYardMovementMaxDistance(int yardMovementMaxDistance);

    public int getStartOfDayOffsetMinutes();

    public void setStartOfDayOffsetMinutes(int startOfDayOffsetMinutes);

    /**
     * These four US exception settings take a Boolean when set but return an Integer when read, so
     * callers convert between the two.
     */
    public Integer getUS30MinuteException();

    public void setUS30MinuteException(Boolean uS30MinuteException);

    public Integer getUS100AirMileException();

    public void setUS100AirMileException(Boolean uS100AirMileException);

    public Integer getUS16HoursException();

    public void setUS16HoursException(Boolean uS16HoursException);

    public Integer getUSOilFieldException();

    public void setUSOilFieldException(Boolean uSOilFieldException);
}
