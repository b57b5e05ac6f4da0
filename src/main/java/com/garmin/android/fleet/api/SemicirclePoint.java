package com.garmin.android.fleet.api;

/**
 * Represents a class containing GPS latitude and longitude in Semicircles.
 *  Equation for converting from latitudes, longitudes to semicircles:
 *
 * <p>latitude in semicircles = latitude in degrees * (2^31 - 1)/180
 * <p>longitude in semicircles = longitude in degrees * (2^31 - 1)/180
 *
 */
public class SemicirclePoint {

    /**
     * Equals -2^30 = -1073741824. fromDegrees(-90) gives -1073741823, so this lower clamp only
     * affects raw semicircle input.
     */
    private static final int MIN_LAT_SEMICIRCLES = (Integer.MIN_VALUE / 2);

    /**
     * Equals 2^30 = 1073741824, which makes the latitude range symmetric about zero.
     */
    private static final int MAX_LAT_SEMICIRCLES = (1 << 30);

    /**
     * This value is below MIN_LAT_SEMICIRCLES, so the public constructor always clamps it away.
     * Only the private constructor, and therefore INVALID and its copies, store it.
     */
    private static final int INVALID_LAT_SEMICIRCLES = Integer.MIN_VALUE;

    /**
     * Equals -2147483647. Leaving out Integer.MIN_VALUE makes the longitude range symmetric with
     * MAX_LON_SEMICIRCLES.
     */
    private static final int MIN_LON_SEMICIRCLES = (Integer.MIN_VALUE + 1);

    private static final int MAX_LON_SEMICIRCLES = (Integer.MAX_VALUE);

    /**
     * isValid never reads longitude. A real point on the prime meridian also stores 0 here.
     */
    private static final int INVALID_LON_SEMICIRCLES = 0;

    private static final double MAX_NUM_DEGREES = 180.0;

    private static final double MIN_NUM_DEGREES = -180.0;

    private static final double MAX_NUM_DEGREES_LAT = 90.0;

    private static final double MIN_NUM_DEGREES_LAT = -90.0;

    /**
     * Both fields are final, so a point cannot change after it is constructed.
     */
    private final int longitude;

    private final int latitude;

    /**
     * Creates a SemicirclePoint of the specified latitude and longitude in semicircles.
     *
     * @param latitudeInSc latitude in semicircles
     * @param longitudeInSc longitude in semicircles
     */
    public SemicirclePoint(int latitudeInSc, int longitudeInSc) {

        int latitude = latitudeInSc;
        int longitude = longitudeInSc;

        // Out-of-range latitude is clamped to the nearest bound, not rejected.
        if (latitude > MAX_LAT_SEMICIRCLES) {
            latitude = MAX_LAT_SEMICIRCLES;
        } else if (latitude < MIN_LAT_SEMICIRCLES) {
            latitude = MIN_LAT_SEMICIRCLES;
        }

        // No upper check is needed, because MAX_LON_SEMICIRCLES is Integer.MAX_VALUE. This check
        // only moves Integer.MIN_VALUE up by one.
        if (longitude < MIN_LON_SEMICIRCLES) {
            longitude = MIN_LON_SEMICIRCLES;
        }

        this.latitude = latitude;
        this.longitude = longitude;
    }


    public SemicirclePoint(SemicirclePoint pointToCopy) {
        // The copy takes the stored values as they are, so a copy of INVALID stays invalid.
        latitude = pointToCopy.latitude;
        longitude = pointToCopy.longitude;
    }


    /**
     * This path and the copy of INVALID store INVALID_LAT_SEMICIRCLES, because both skip clamping.
     */
    private SemicirclePoint() {
        latitude = INVALID_LAT_SEMICIRCLES;
        longitude = INVALID_LON_SEMICIRCLES;
    }

    /**
     * Invalid point.
     */
    public static final SemicirclePoint INVALID = new SemicirclePoint();

    /**
     * Creates a SemicirclePoint of the specified latitude and longitude in degrees.
     * Latitude and longitude are clamped if invalid.
     *
     * @param degreesLatitude The latitude of the SemicirclePoint, in degrees.
     * @param degreesLongitude The longitude of the SemicirclePoint, in degrees.
     */
    public static SemicirclePoint fromDegrees(final double degreesLatitude,
                    final double degreesLongitude) {

        double degreesLatitudeFiltered = degreesLatitude;
        double degreesLongitudeFiltered = degreesLongitude;

        // NaN fails every comparison and passes through unchanged. The int cast in
        // degreesToSemicircles turns it into 0.
        if (degreesLatitudeFiltered > MAX_NUM_DEGREES_LAT) {
            degreesLatitudeFiltered = MAX_NUM_DEGREES_LAT;
        } else if (degreesLatitudeFiltered < MIN_NUM_DEGREES_LAT) {
            degreesLatitudeFiltered = MIN_NUM_DEGREES_LAT;
        }

        if (degreesLongitudeFiltered > MAX_NUM_DEGREES) {
            degreesLongitudeFiltered = MAX_NUM_DEGREES;
        } else if (degreesLongitudeFiltered < MIN_NUM_DEGREES) {
            degreesLongitudeFiltered = MIN_NUM_DEGREES;
        }

        // Clamped degrees always map inside the semicircle ranges. For example, 90 maps to
        // 1073741823 and -180 maps to -2147483647.
        return new SemicirclePoint(degreesToSemicircles(degreesLatitudeFiltered),
                        degreesToSemicircles(degreesLongitudeFiltered));
    }


    /**
     * Converts semicircles to their value in degrees.
     *
     * @param semicircles a semicircle value
     *
     * @return the value in degrees
     */
    public static double semicirclesToDegrees(final int semicircles) {
        // The scale is 2^31 - 1 per 180 degrees. For example, 1073741824 maps to about 90.00000004
        // degrees.
        return semicircles * (180.0 / Integer.MAX_VALUE);
    }

    /**
     * Converts a degree value to its value in semicircles.
     *
     * @param degrees a degrees value
     *
     * @return the value in semicircles
     */
    public static int degreesToSemicircles(final double degrees) {
        // The cast truncates toward zero. For example, 45 degrees gives 536870911.75, which
        // becomes 536870911. Doubles outside the int range saturate at Integer.MIN_VALUE or
        // Integer.MAX_VALUE.
        return (int) (degrees * (Integer.MAX_VALUE / 180.0));
    }


    /**
     * Checks whether the point was created with actual data.
     *
     * @return true if the point has meaningful data, false otherwise.
     */
    public boolean isValid() {
        // Only latitude marks validity. The raw constructor clamps latitude and a copy keeps its
        // source's value, so only INVALID and its copies return false here.
        return (latitude != INVALID_LAT_SEMICIRCLES);
    }


    /**
     * Returns the latitude of this SemicirclePoint in semicircles.
     *
     * @return semicircles
     */
    public int getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of this SemicirclePoint in semicircles.
     *
     * @return semicircles
     */
    public int getLongitude() {
        return longitude;
    }


    @Override
    public String toString() {
        // Invalid points print without coordinates.
        return isValid() ? "SemicirclePoint( " + getLatitude() + ", " + getLongitude() + ")"
                        : "SemicirclePoint(INVALID)";
    }


    @Override
    public boolean equals(Object anObject) {
        if (anObject == null) {
            return false;
        }
        if (this == anObject) {
            return true;
        }
        // Any subclass of SemicirclePoint passes the cast and is compared on coordinates alone.
        // Other types end up in the catch and return false.
        try {
            final SemicirclePoint another = (SemicirclePoint) anObject;
            return latitude == another.latitude && longitude == another.longitude;

        } catch (ClassCastException ex) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * latitude + longitude;
    }

}
