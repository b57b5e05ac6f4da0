// Stand-in for the Garmin fleet device API (the device itself cannot be had): just enough to compile.
package com.garmin.android.fleet.api;

public class Breadcrumb {
}
