// Stand-in for the Garmin fleet device API (the device itself cannot be had): just enough to compile.
package com.garmin.android.fleet.api;

import java.io.Serializable;

public abstract class Weight implements Serializable {

    public void validate() throws InvalidProfileException {
    }

    public static final class Pounds extends Weight {
        private final int pounds;

        public Pounds(int pounds) {
            this.pounds = pounds;
        }
    }
}
