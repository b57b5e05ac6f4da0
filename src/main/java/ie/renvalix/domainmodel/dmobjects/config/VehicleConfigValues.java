/*
 * Immutable implementation of VehicleConfig: the constructor sets every field once and nothing
 * changes them afterwards. getValue collapses the typed fields into a single string by taking the
 * first non-null one in a fixed order. A shared default instance supplies empty or zero values.
 */
package ie.renvalix.domainmodel.dmobjects.config;

import org.joda.time.DateTime;

public class VehicleConfigValues implements VehicleConfig {

    /**
     * Shared default holding an empty string, false, 0 and 0.0, with no date, timestamp or author;
     * because valueString is non-null, getValue on it returns the empty string.
     */
    public static final VehicleConfigValues defaultConfig =
            new VehicleConfigValues("", false, 0, 0.0, null, null, null);
    private final String valueString;
    private final Boolean valueBit;
    private final Integer valueInt;
    private final Double valueFloat;
    private final DateTime valueDate;
    private final DateTime timestamp;
    private final String changedBy;

    public VehicleConfigValues(String valueString,
                               Boolean valueBit,
                               Integer valueInt,
                               Double valueFloat,
                               DateTime valueDate,
                               DateTime timestamp,
                               String changedBy) {
        this.valueString = valueString;
        this.valueBit = valueBit;
        this.valueInt = valueInt;
        this.valueFloat = valueFloat;
        this.valueDate = valueDate;
        this.timestamp = timestamp;
        this.changedBy = changedBy;
    }

    @Override
    public String getValueString() {
        return valueString;
    }

    @Override
    public Boolean getValueBit() {
        return valueBit;
    }

    @Override
    public Integer getValueInt() {
        return valueInt;
    }

    @Override
    public Double getValueFloat() {
        return valueFloat;
    }

    @Override
    public DateTime getValueDate() {
        return valueDate;
    }

    @Override
    public DateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public String getChangedBy() {
        return changedBy;
    }

    /**
     * Returns the first non-null field as text, checked in the order string, float, int, date,
     * bit. For example, a null string, bit true, int 5 and a null float give "5", because valueInt
     * is checked before valueBit. Returns null only when all five value fields are null.
     */
    public String getValue() {
        if (valueString != null) {
            return valueString;
        } else if (valueFloat != null) {
            return String.valueOf(valueFloat);
        } else if (valueInt != null) {
            return String.valueOf(valueInt);
        } else if (valueDate != null) {
            // String.valueOf uses the DateTime's toString, which in Joda-Time gives ISO-8601 text.
            return String.valueOf(valueDate);
        } else if (valueBit != null) {
            return String.valueOf(valueBit);
        }

        return null;
    }

    public enum ConfigKey {
        ELD_ENABLED,
        ELD_HIDDEN
    }
}
