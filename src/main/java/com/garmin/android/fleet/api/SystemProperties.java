package com.garmin.android.fleet.api;

import android.os.Bundle;

import java.util.Collections;
import java.util.Set;

/**
 * <p>A container of global system properties.
 *
 */
public class SystemProperties {

    /** Fleet API version in the format of M.mm */
    public final static String FLEET_API_VERSION_NAME = "2.02";

    /** Bundle containing properties. */
    private Bundle properties;

    /** Version of the Fleet API */
    public final static int FLEET_API_VERSION_CODE = FLEET_API_VERSIONS.FLEET_7x0_DR3;

    /** Fleet API version codes */
    public static class FLEET_API_VERSIONS {
        /** Version of the Fleet API for 6x0 support. */
        public final static int FLEET_6x0_BASE_1= 1;
        /** Version of the Fleet API for 6x0 base support. */
        public final static int FLEET_6x0_BASE_2 = 2;
        /** Version of the Fleet API for 6x0 base support. */
        public final static int FLEET_6x0_BASE_3 = 3;
        /** Version of the Fleet API for 6x0 base support. */
        public final static int FLEET_6x0_BASE_4 = 4;
        /** Version of the Fleet API for 6x0 base support. */
        public final static int FLEET_6x0_BASE_5 = 5;
        /** Version of the Fleet API for 6x0 base support. */
        public final static int FLEET_6x0_BASE_6 = 6;

        /** Version of the Fleet API for 7x0 support. */
        public final static int FLEET_7x0_MP = 10;
        /** Version of the Fleet API for 7x0 base support. */
        public final static int FLEET_7x0_DR1 = 20;
        /** Version of the Fleet API for 7x0 base support. */
        public final static int FLEET_7x0_DR2 = 21;
        /** Version of the Fleet API for 7x0 base support. */
        public final static int FLEET_7x0_DR3 = 22;
    }

    /** Model names */
    public static class MODEL {
        /** 6x0 devices. */
        public final static String FLEET_660 = "fleet 660";
        /** 6x0 devices. */
        public final static String FLEET_670 = "fleet 670";
        /** 7x0 devices. */
        public final static String FLEET_770 = "fleet770";
        /** 7x0 devices. */
        public final static String FLEET_780 = "fleet780";
        /** 790 devices. */
        public final static String FLEET_790 = "fleet790";
    }

    /**
    * Constructor.
    */
    public SystemProperties(Bundle properties) {
        // Keeps the given Bundle itself, not a copy, so later changes to it are visible here. A
        // null bundle is accepted here but throws NullPointerException on first use.
        this.properties = properties;
    }

    /**
     * Returns a property from this set of system properties,
     * or null if the key has not been defined.
     *
     * @return the value for the given key, or null
     */
    public String getProperty(final String key) {
        // Bundle.getString also returns null when the key maps to a value that is not a String.
        return properties.getString(key);
    }

    /**
     * Returns an immutable set of keys from this system properties.
     *
     * @return a set of keys
     */
    public Set<String> getPropertyKeys() {
        // Adding or removing through the returned set throws UnsupportedOperationException.
        return Collections.unmodifiableSet(properties.keySet());
    }

}
