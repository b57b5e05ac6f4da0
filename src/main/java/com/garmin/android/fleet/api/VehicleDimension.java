/*
 * Models a vehicle length, width or height in one of two units: whole feet plus inches, or meters
 * rounded to two decimal places. Each subclass compares and hashes itself through one integer
 * total (inches or centimeters), so two values that read differently can still be equal. Values of
 * different subclasses are never equal, even for the same physical size. Each subclass checks its
 * own ranges against the limits in VehicleProfile, chosen by ValidationType, and can turn itself
 * into whole centimeters.
 */
package com.garmin.android.fleet.api;

import java.io.Serializable;

/**
 * This is the base class for defining vehicle dimensions.  The types of dimensions include length, width, and height.
 * Implementations of this class can represent a dimension in metric format or feet and inches format.
 */
public abstract class VehicleDimension
{

    /**
     * Inches in one meter. FeetAndInches divides by it to get meters, and
     * VehicleProfile.fromCentimeters multiplies by it to go back to inches, so a round trip can
     * drift by rounding.
     */
    static final double METERS_TO_INCHES = 39.37;
    static final int INCHES_PER_FOOT = 12;
    /**
     * Scales meters to centimeters, which gives two decimal places. Rounding, equality, hashing
     * and the centimeter conversion all go through this factor.
     */
    private static final float PRECISION_FACTOR = 100.0f;

    /**
     * Represents a vehicle dimension in feet and inches units of measurement
     */
    public static final class FeetAndInches extends VehicleDimension implements Serializable
    {

        public static final long serialVersionUID = (long) 0;

        private int feet;
        private int inches;

        /**
         * The parts are stored as given and not normalized: 5 feet 14 inches is kept as is and is
         * only rejected later by validate.
         */
        public FeetAndInches(int feet, int inches)
        {
            this.feet = feet;
            this.inches = inches;
        }

        /**
         * Folds both parts into one total, for example 5 feet 13 inches gives 60 + 13 = 73, the
         * same as 6 feet 1 inch.
         */
        private int getInchesOnly()
        {
            return (this.feet * INCHES_PER_FOOT) + this.inches;
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if (object == null)
            {
                return false;
            }

            FeetAndInches otherFeetAndInches;
            try
            {
                // A failed cast returns false, so a Meters value never equals a FeetAndInches
                // value of the same size.
                otherFeetAndInches = (FeetAndInches) object;
            }
            catch (final ClassCastException e)
            {
                return false;
            }

            // Compares the inch totals, so 5 feet 12 inches equals 6 feet 0 inches, although
            // toString prints them differently.
            if (getInchesOnly() != otherFeetAndInches.getInchesOnly())
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            int hashCode = 17;
            // Built from the same inch total that equals uses, so equal values always hash alike.
            hashCode = 37 * hashCode + getInchesOnly();
            return hashCode;
        }

        /**
         * Gets the feet
         */
        public int getFeet()
        {
            return feet;
        }

        /**
         * Gets the inches
         */
        public int getInches()
        {
            return inches;
        }

        @Override
        public String toString()
        {
            return String.format("%d feet %d inches", this.feet, this.inches);
        }

        @Override
        protected int toCentimeters()
        {
            // Total inches to meters, then to whole centimeters. Example: 10 feet 6 inches is 126
            // inches; 126 / 39.37 is about 3.2004 meters; times 100 is 320.04, which rounds to
            // 320.
            return (int) Math
                    .round((double) ((this.feet * INCHES_PER_FOOT) + this.inches) / METERS_TO_INCHES
                            * PRECISION_FACTOR);
        }

        /**
         * Validates that the dimension is an appropriate value for a vehicle profile.
         * For example, the values must be in a proper range.
         * @param validationType undefined, length, width, or height type of dimension validation
         */
        @Override
        public void validate(final ValidationType validationType) throws InvalidProfileException
        {

            // Switching on a null validationType throws NullPointerException before any check
            // runs.
            switch (validationType)
            {
            case LENGTH:
            {
                // The inch range is inclusive at both ends, so 12 inches passes here and 5 feet 12
                // inches is accepted.
                if (getInches() < VehicleProfile.FAI_INCHES_MIN_VALUE
                        || getInches() > VehicleProfile.FAI_INCHES_MAX_VALUE)
                {
                    throw new InvalidProfileException(String.format("Invalid length of %d inches." + " Must be >= %d and <= %d.",
                            getInches(), VehicleProfile.FAI_INCHES_MIN_VALUE,
                            VehicleProfile.FAI_INCHES_MAX_VALUE));
                }
                // Feet must be at least 1, so 0 feet 6 inches fails. At the feet limit the inches
                // must be 0: 164 feet 0 inches passes and 164 feet 1 inch fails.
                if (getFeet() <= 0 || getFeet() > VehicleProfile.LENGTH_MAX_VALUE_FAI_FEET
                        || (getFeet() == VehicleProfile.LENGTH_MAX_VALUE_FAI_FEET && getInches() != 0))
                {
                    throw new InvalidProfileException(String.format("Invalid length of %d feet." + " Must be > 0 and <= %d.",
                            getFeet(), VehicleProfile.LENGTH_MAX_VALUE_FAI_FEET));
                }
            }
                break;
            case WIDTH:
            {
                if (getInches() < VehicleProfile.FAI_INCHES_MIN_VALUE
                        || getInches() > VehicleProfile.FAI_INCHES_MAX_VALUE)
                {
                    throw new InvalidProfileException(String.format("Invalid width of %d inches." + " Must be >= %d and <= %d.",
                            getInches(), VehicleProfile.FAI_INCHES_MIN_VALUE,
                            VehicleProfile.FAI_INCHES_MAX_VALUE));
                }
                if (getFeet() <= 0 || getFeet() > VehicleProfile.WIDTH_MAX_VALUE_FAI_FEET
                        || (getFeet() == VehicleProfile.WIDTH_MAX_VALUE_FAI_FEET && getInches() != 0))
                {
                    throw new InvalidProfileException(String.format("Invalid width of %d feet." + " Must be > 0 and <= %d.",
                            getFeet(), VehicleProfile.WIDTH_MAX_VALUE_FAI_FEET));
                }
            }
                break;
            case HEIGHT:
            {
                if (getInches() < VehicleProfile.FAI_INCHES_MIN_VALUE
                        || getInches() > VehicleProfile.FAI_INCHES_MAX_VALUE)
                {
                    throw new InvalidProfileException(String.format("Invalid height of %d inches." + " Must be >= %d and <= %d.",
                            getInches(), VehicleProfile.FAI_INCHES_MIN_VALUE,
                            VehicleProfile.FAI_INCHES_MAX_VALUE));
                }
                if (getFeet() <= 0 || getFeet() > VehicleProfile.HEIGHT_MAX_VALUE_FAI_FEET
                        || (getFeet() == VehicleProfile.HEIGHT_MAX_VALUE_FAI_FEET && getInches() != 0))
                {
                    throw new InvalidProfileException(String.format("Invalid height of %d feet." + " Must be > 0 and <= %d.",
                            getFeet(), VehicleProfile.HEIGHT_MAX_VALUE_FAI_FEET));
                }
            }
                break;
            default:
            {
                if (getInches() < VehicleProfile.FAI_INCHES_MIN_VALUE
                        || getInches() > VehicleProfile.FAI_INCHES_MAX_VALUE)
                {
                    throw new InvalidProfileException(String.format("Invalid dimension of %d inches." + " Must be >= %d and <= %d.",
                            getInches(), VehicleProfile.FAI_INCHES_MIN_VALUE,
                            VehicleProfile.FAI_INCHES_MAX_VALUE));
                }
                // With UNDEFINED only the lower bounds apply; there is no upper limit on feet.
                if (getFeet() <= 0)
                {
                    throw new InvalidProfileException(String.format("Invalid dimension of %d feet." + " Must be > 0.",
                            getFeet()));
                }
            }
            }

        }

        @Override
        protected boolean isMetric()
        {
            return false;
        }

    }

    /**
     * Represents a vehicle dimension in meters units of measurement
     */
    public static final class Meters extends VehicleDimension implements Serializable
    {

        public static final long serialVersionUID = (long) 0;

        /**
         * Always holds the value after the constructor has rounded it to two decimals.
         */
        private float value;

        public Meters(float value)
        {
            // Rounds to the nearest centimeter before storing, for example 3.14159 becomes
            // 314.159, then 314, then 3.14. Because of this, getValue and validate both see the
            // rounded value.
            this.value = Math.round(value * PRECISION_FACTOR) / PRECISION_FACTOR;
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if (object == null)
            {
                return false;
            }

            Meters otherMeters;
            try
            {
                otherMeters = (Meters) object;
            }
            catch (final ClassCastException e)
            {
                return false;
            }

            // Compares whole centimeters instead of raw floats, so tiny float differences left by
            // the division in the constructor don't break equality.
            if (Math.round(this.value * PRECISION_FACTOR) != Math.round(otherMeters.value * PRECISION_FACTOR))
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            int hashCode = 17;
            // Uses the same centimeter rounding as equals, so equal values hash alike.
            hashCode = 37 * hashCode + Math.round(value * PRECISION_FACTOR);
            return hashCode;
        }

        /**
         * Gets the value
         */
        public float getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            // Prints two decimals, which matches the precision the constructor keeps.
            return String.format("%.2f meters", this.value);
            
        }

        @Override
        protected int toCentimeters()
        {
            // Same rounding as equals and hashCode; 3.14 meters gives 314.
            return Math.round(value * PRECISION_FACTOR);
        }

        /**
         * Validates that the dimension is an appropriate value for a vehicle profile.
         * For example, the values must be in a proper range.
         * @param validationType undefined, length, width, or height type of dimension validation
         */
        @Override
        public void validate(final ValidationType validationType) throws InvalidProfileException
        {

            switch (validationType)
            {
            case LENGTH:
            {
                // Zero and negative values fail, and the upper bound is inclusive. A raw 50.004 is
                // stored as 50.0 by the constructor, so it passes.
                if (getValue() <= 0f || getValue() > VehicleProfile.LENGTH_MAX_VALUE_METERS)
                {
                    throw new InvalidProfileException(String.format("Invalid length of %.2f meters." + " Must be > 0.0 and <= %.2f.",
                            getValue(), VehicleProfile.LENGTH_MAX_VALUE_METERS));
                }
            }
                break;
            case WIDTH:
            {
                if (getValue() <= 0f || getValue() > VehicleProfile.WIDTH_MAX_VALUE_METERS)
                {
                    throw new InvalidProfileException(String.format("Invalid width of %.2f meters." + " Must be > 0.0 and <= %.2f.",
                            getValue(), VehicleProfile.WIDTH_MAX_VALUE_METERS));
                }
            }
                break;
            case HEIGHT:
            {
                if (getValue() <= 0f || getValue() > VehicleProfile.HEIGHT_MAX_VALUE_METERS)
                {
                    throw new InvalidProfileException(String.format("Invalid height of %.2f meters." + " Must be > 0.0 and <= %.2f.",
                            getValue(), VehicleProfile.HEIGHT_MAX_VALUE_METERS));
                }
            }
                break;
            default:
            {
                // With UNDEFINED only the value's sign is checked; there is no upper limit.
                if (getValue() <= 0f)
                {
                    throw new InvalidProfileException(String.format("Invalid dimension of %.2f." + " Must be > 0.0.", getValue()));
                }
            }
            }

        }

        @Override
        protected boolean isMetric()
        {
            return true;
        }

    }

    /**
     * Types of dimension validation
     */
    public enum ValidationType
    {
        /**
         * UNDEFINED, or any case not listed, falls to each validate's default branch, which checks
         * only lower bounds.
         */
        UNDEFINED, LENGTH, WIDTH, HEIGHT;
    }

    /**
     * Validates that the dimension is an appropriate value for a vehicle profile.
     * For example, the values must be in a proper range.
     * @param validationType undefined, length, width, or height type of dimension validation
     */
    public abstract void validate(final ValidationType validationType) throws InvalidProfileException;

    /**
     * Whether the implementation represents a dimension in meters units of measurement
     */
    protected abstract boolean isMetric();

    /**
     * Converts the dimension value to centimeters format
     */
    protected abstract int toCentimeters();

}
