/*
 * Serializable, read-only record of one duty state change, with current and original state and
 * event time, driver and co-driver, location, odometer, remarks, carrier and load references. The
 * nested ModificationType records how the entry arose and maps each kind to an integer code, which
 * Jackson writes in place of the constant name.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import org.joda.time.DateTime;

public interface DutyStateChange extends Serializable {

    public enum ModificationType {
        ORIGINAL(0),
        MANUAL(1),
        SIBLING(2),
        AUTO_CHANGE(3),
        AUTO_CLOSE(4),
        MANUAL_INSERT(5),
        DAILY_LOGS_SUMMARY(6),
        CATCHUP(7),
        CLAIMED(8);

        private final int type; // member to hold the Modification Type

        ModificationType(int type) {
            this.type = type;
        }

        @JsonValue
        public int getValue() {
            return type;
        }

        /**
         * Inverse of getValue, found by a linear scan. Unlike WorkingStateType.fromDBID, an
         * unknown code such as 9 throws IllegalArgumentException instead of returning a default.
         * This overloads the built-in valueOf(String).
         */
        public static ModificationType valueOf(int dbid) {
            for (ModificationType type : ModificationType.values()) {
                if (type.getValue() == dbid) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Modification type " + dbid + " is not a valid modification type");
        }

    }

    public String getDutyStateChangeID();

    public int getGenerationNumber();

    public Integer getDutyStateID();

    public Integer getCustomDutyStateID();

    /**
     * The original duty state IDs and event time are kept alongside the current values.
     */
    public Integer getOriginalDutyStateID();

    public Integer getOriginalCustomDutyStateID();

    public DateTime getEventTime();

    public DateTime getOriginalEventTime();

    public Integer getDriverID();

    public Integer getCoDriverID();

    public Integer getRCOMDeviceID();

    public Double getOdometer();

    public String getLocation();

    public Double getLatitude();

    public Double getLongitude();

    public String getRemarks();

    public DateTime getModificationTime();

    public DateTime getRecordTimeStamp();

    /**
     * Signed is returned as an int rather than a boolean.
     */
    public int getSigned();

    public DateTime getCreatedOn();

    public String getCarrierID();

    public String getShippingDocNo();

    public String getTrailerNo();

    public String getTruckNo();

    public ModificationType getModificationType();

    public Integer getLocalEventTimeOffset();
}
