package com.garmin.android.fleet.api;

import java.io.Serializable;

/**
 * Stores information about a vehicle
 */
public abstract class VehicleProfile implements Serializable {

    public static final long serialVersionUID = (long) 0;

    protected static final String DEFAULT_PROFILE_NAME = "Default";

    public static final int PROFILE_NAME_MAX_LENGTH = 48;
    public static final int WIDTH_MAX_VALUE_FAI_FEET = 24;
    public static final int HEIGHT_MAX_VALUE_FAI_FEET = 25;
    public static final int LENGTH_MAX_VALUE_FAI_FEET = 164;
    public static final int FAI_INCHES_MIN_VALUE = 0;
    public static final int FAI_INCHES_MAX_VALUE = 12;
    public static final float WIDTH_MAX_VALUE_METERS = 7.5f;
    public static final float HEIGHT_MAX_VALUE_METERS = 7.9f;
    public static final float LENGTH_MAX_VALUE_METERS = 50f;
    public static final float WEIGHT_MAX_VALUE_METRIC_TONS = 1060f;
    public static final float WEIGHT_MAX_VALUE_TONS = 1168.45f;
    public static final int WEIGHT_MAX_VALUE_POUNDS = 2000000;
    public static final int WEIGHT_MAX_VALUE_KILOGRAMS = 1000000;

    /**
     * Maximum value for the arrival time speed
     */
    public static final float ARRIVAL_TIME_SPEED_MAX_VALUE_MPS = 343.0f;
    /**
     * The arrival time speed unknown value
     */
    public static final float UNKNOWN_ARRIVAL_TIME_SPEED = 0f;

    protected static final int HASH_CODE_INITIALIZE = 17;
    protected static final int HASH_CODE_COMBINE = 37;
    /**
     * Tolerance for comparing max speed in equals.
     */
    protected static final float EPSILON = 0.1f;

    /**
     * Centimeters per meter, the divisor in fromCentimeters.
     */
    protected static final float CM_TO_METERS = 100f;
    protected static final int STRING_BUF_INITIAL_SIZE = 1024;

    protected String profileName;
    protected VehicleTypes vehicleType;
    protected VehicleDimension length;
    protected VehicleDimension width;
    protected VehicleDimension height;
    protected Weight grossWeight;
    protected float maxSpeed;

    /**
     * Imperial path: centimeters are converted to inches, rounded, then split. For example, 320 cm
     * is 320 * 39.37 / 100 = 125.98, so 126 inches, which is 10 feet 6 inches. For non-negative
     * input the split always leaves inches in 0 to 11.
     */
    protected static VehicleDimension fromCentimeters(final int centimeters, final boolean isMetric) {
        if (!isMetric) {
            final int totalInches = (int) Math.round(centimeters * VehicleDimension.METERS_TO_INCHES / CM_TO_METERS);
            return new VehicleDimension.FeetAndInches(totalInches / VehicleDimension.INCHES_PER_FOOT, totalInches % VehicleDimension.INCHES_PER_FOOT);
        } else {
            // Metric path: 320 becomes 3.2 meters, which the Meters constructor rounds again to
            // centimeters.
            return new VehicleDimension.Meters(centimeters / CM_TO_METERS);
        }
    }

    /**
     * Creates a new vehicle profile with default settings
     */
    public VehicleProfile() {
        // The defaults use zero dimensions, which the dimension checks in validate reject. A
        // default profile therefore needs its dimensions set before it validates.
        this.profileName = DEFAULT_PROFILE_NAME;
        this.vehicleType = VehicleTypes.TRACTOR;
        this.length = new VehicleDimension.FeetAndInches(0, 0);
        this.width = new VehicleDimension.FeetAndInches(0, 0);
        this.height = new VehicleDimension.FeetAndInches(0, 0);
        this.grossWeight = new Weight.Pounds(0);
        this.maxSpeed = VehicleProfile.UNKNOWN_ARRIVAL_TIME_SPEED;
    }

    public VehicleProfile(final String name, final VehicleDimension vehicleLength, final VehicleDimension vehicleWidth, final VehicleDimension vehicleHeight, final Weight weight) {
        // Arguments are stored as given and not validated here. The vehicle type is always TRACTOR
        // and the speed unknown.
        this.profileName = name;
        this.vehicleType = VehicleTypes.TRACTOR;
        this.length = vehicleLength;
        this.width = vehicleWidth;
        this.height = vehicleHeight;
        this.grossWeight = weight;
        this.maxSpeed = VehicleProfile.UNKNOWN_ARRIVAL_TIME_SPEED;
    }

    @Override
    public boolean equals(final Object otherProfile) {
        if (this == otherProfile) {
            return true;
        }
        if (otherProfile == null) {
            return false;
        }

        VehicleProfile otherVehicleProfile;
        try {
            // Any VehicleProfile subclass passes this cast, so profiles of different subclasses
            // can compare equal on the base fields checked here.
            otherVehicleProfile = (VehicleProfile) otherProfile;
        } catch (final ClassCastException e) {
            return false;
        }

        if (this.vehicleType != otherVehicleProfile.vehicleType) {
            return false;
        }

        // Speeds closer than EPSILON, 0.1 meters per second, count as equal.
        final float maxSpeedCompare = this.maxSpeed - otherVehicleProfile.maxSpeed;
        if (Math.abs(maxSpeedCompare) >= EPSILON) {
            return false;
        }

        // Null-safe field comparisons: two nulls are equal, null and non-null are not. Dimensions
        // compare by their own equals, so a FeetAndInches never matches a Meters.
        if (this.profileName == null ? otherVehicleProfile.profileName != null : !this.profileName
                .equals(otherVehicleProfile.profileName)) {
            return false;
        }

        if (this.length == null ? otherVehicleProfile.length != null : !this.length
                .equals(otherVehicleProfile.length)) {
            return false;
        }

        if (this.width == null ? otherVehicleProfile.width != null : !this.width
                .equals(otherVehicleProfile.width)) {
            return false;
        }

        if (this.height == null ? otherVehicleProfile.height != null : !this.height
                .equals(otherVehicleProfile.height)) {
            return false;
        }

        if (this.grossWeight == null ? otherVehicleProfile.grossWeight != null : !this.grossWeight
                .equals(otherVehicleProfile.grossWeight)) {
            return false;
        }

        return true;
    }

    /**
     * Treats null as equal to the first constant of the enum (ordinal 0), and two nulls as equal.
     * Otherwise this is plain equality.
     */
    protected <T extends Enum<T>> boolean enumsOrNullEqual(final Enum<T> value1,
            final Enum<T> value2) {

        if (value1 == null) {
            if (value2 == null || value2.ordinal() == 0) {
                return true;
            }
        } else {
            if (value2 == null) {
                if (value1.ordinal() == 0) {
                    return true;
                }
            } else {
                if (value1.equals(value2)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = HASH_CODE_INITIALIZE;

        // Null fields contribute 0, matching equals, where two nulls are equal.
        int hashcode = 0;
        if (profileName != null) {
            hashcode = profileName.hashCode();
        }
        result = HASH_CODE_COMBINE * result + hashcode;

        if (vehicleType == null) {
            result = HASH_CODE_COMBINE * result + 0;
        } else {
            // The ordinal is used rather than the enum's own hashCode, which is identity based and
            // can differ between runs.
            result = HASH_CODE_COMBINE * result + vehicleType.ordinal();
        }

        if (length == null) {
            result = HASH_CODE_COMBINE * result + 0;
        } else {
            result = HASH_CODE_COMBINE * result + length.hashCode();
        }

        if (width == null) {
            result = HASH_CODE_COMBINE * result + 0;
        } else {
            result = HASH_CODE_COMBINE * result + width.hashCode();
        }

        if (height == null) {
            result = HASH_CODE_COMBINE * result + 0;
        } else {
            result = HASH_CODE_COMBINE * result + height.hashCode();
        }

        if (grossWeight == null) {
            result = HASH_CODE_COMBINE * result + 0;
        } else {
            result = HASH_CODE_COMBINE * result + grossWeight.hashCode();
        }

        // Speed contributes 0, because equals compares it with a tolerance that no bucketing of
        // the value can match.
        result = HASH_CODE_COMBINE * result + 0;

        return result;
    }

    /**
     * Returns a string representation of this vehicle profile
     *
     * @return the vehicle profile string representation
     */
    @Override
    public abstract String toString();

    /**
     * Validates values, ranges for example
     *
     * @throws InvalidProfileException Thrown when a value is invalid
     */
    public void validate() throws InvalidProfileException {
        // This null check must come first, because the length checks below call length() on the
        // name.
        if (getName() == null) {
            throw new InvalidProfileException("profile name must not be null");
        }

        if (getName().length() <= 0 || getName().length() > PROFILE_NAME_MAX_LENGTH) {
            throw new InvalidProfileException(String.format("Invalid profile name length of %d."
                    + " Must be > 0 and <= %d.", getName().length(), PROFILE_NAME_MAX_LENGTH));
        }

        if (getVehicleType() == null) {
            throw new InvalidProfileException("vehicle type must not be null");
        }

        validateDimensions();
        validateWeights();

        // Zero is allowed and equals UNKNOWN_ARRIVAL_TIME_SPEED.
        if (maxSpeed < 0 || maxSpeed > ARRIVAL_TIME_SPEED_MAX_VALUE_MPS) {
            throw new InvalidProfileException(String.format("Max Speed must be between 0 and %.2f", ARRIVAL_TIME_SPEED_MAX_VALUE_MPS));
        }
    }

    protected void validateDimensions() throws InvalidProfileException {
        // All three are checked for null before any validate call. Each dimension is then checked
        // against its own type's limits.
        if (getLength() == null || getWidth() == null || getHeight() == null) {
            throw new InvalidProfileException("length, width and height must not be null");
        }
        getLength().validate(VehicleDimension.ValidationType.LENGTH);
        getWidth().validate(VehicleDimension.ValidationType.WIDTH);
        getHeight().validate(VehicleDimension.ValidationType.HEIGHT);
    }

    protected void validateWeights() throws InvalidProfileException {
        if (getGrossWeight() == null) {
            throw new InvalidProfileException("gross weight must not be null");
        } else {
            getGrossWeight().validate();
        }
    }

    /**
     * Gets the name of the vehicle profile
     *
     * @return the name
     */
    public String getName() {
        return profileName;
    }

    /**
     * Sets the name of the vehicle profile
     *
     * @param name the name
     */
    public void setName(final String name) {
        this.profileName = name;
    }

    /**
     * Gets the type of the vehicle profile
     *
     * @return the type of vehicle
     */
    public VehicleTypes getVehicleType() {
        return vehicleType;
    }

    /**
     * Sets the type of the vehicle profile
     *
     * @param vehicleType the type of vehicle
     */
    public void setVehicleType(final VehicleTypes vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * A null type reads as ordinal 0, the same value a null has in enumsOrNullEqual.
     */
    int getVehicleTypeOrdinal() {
        if (vehicleType == null) {
            return 0;
        }
        return vehicleType.ordinal();
    }

    void setVehicleType(final int vehicleTypeOrdinal) {
        // Default when the ordinal is out of range
        if ((vehicleTypeOrdinal < 0) || (vehicleTypeOrdinal >= VehicleTypes.values().length)) {
            setVehicleType(VehicleTypes.TRACTOR);
        } else {
            // In-range ordinals map by declaration order, so reordering VehicleTypes changes what
            // stored ordinals mean.
            setVehicleType(VehicleTypes.values()[vehicleTypeOrdinal]);
        }
    }

    /**
     * Gets the weight of the vehicle
     *
     * @return the vehicle weight
     */
    public Weight getGrossWeight() {
        return grossWeight;
    }

    /**
     * Sets the weight of the vehicle
     *
     * @param grossWeight the vehicle weight
     */
    public void setGrossWeight(final Weight grossWeight) {
        this.grossWeight = grossWeight;
    }

    /**
     * Gets arrival time speed value of the vehicle
     *
     * @return the vehicle max arrival time speed
     */
    public float getMaxArrivalTimeSpeed() {
        return maxSpeed;
    }

    /**
     * Sets the arrival time speed of the vehicle
     *
     * @param speed the arrival time speed
     */
    public void setMaxArrivalTimeSpeed(final float speed) {
        this.maxSpeed = speed;
    }

    // Length

    /**
     * Gets the vehicle length
     *
     * @return the length
     */
    public VehicleDimension getLength() {
        return length;
    }

    /**
     * Sets the vehicle length
     *
     * @param length the length
     */
    public void setLength(final VehicleDimension length) {
        this.length = length;
    }

    // Width

    /**
     * Gets the vehicle width
     *
     * @return the width
     */
    public VehicleDimension getWidth() {
        return width;
    }

    /**
     * Sets the vehicle width
     *
     * @param width the width
     */
    public void setWidth(final VehicleDimension width) {
        this.width = width;
    }

    // Height

    /**
     * Gets the vehicle height
     *
     * @return the height
     */
    public VehicleDimension getHeight() {
        return height;
    }

    /**
     * Sets the vehicle height
     *
     * @param height the height
     */
    public void setHeight(final VehicleDimension height) {
        this.height = height;
    }

    // Setters taking a value in centimeters

    void setLength(final int centimeters, final boolean isMetric) {
        // The value is converted to the requested unit first. An imperial value is rounded to
        // whole inches, so it may not convert back to the same centimeters, e.g. 321 cm becomes
        // 126 inches, which converts back to 320.
        setLength(fromCentimeters(centimeters, isMetric));
    }

    void setWidth(int centimeters, boolean isMetric) {
        setWidth(fromCentimeters(centimeters, isMetric));
    }

    void setHeight(int centimeters, boolean isMetric) {
        setHeight(fromCentimeters(centimeters, isMetric));
    }

}
