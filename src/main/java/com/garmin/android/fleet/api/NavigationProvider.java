package com.garmin.android.fleet.api;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.List;

/**
 * This class provides the navigation functions of the Fleet API.
 *
 * <p style="font-size:9pt">Fleet 660/670/770/780/790: Ensure that the application has the
 * {@link com.garmin.android.fleet.api.NavigationProvider#PERMISSION_NAVIGATION_PROVIDER} permission before
 * any function of this class is used.
 *
 */
public abstract class NavigationProvider extends BaseProvider<NavigationProvider> {

    /**
     * Log tag for messages from this provider.
     */
    private static final String TAG = "fleet.api.nav";

    /** Interface representing a RoutePoint (destination, via) */
    public interface RoutePoint {
        /** Returns location of the point */
        public SemicirclePoint getLocation();

        /**
         * Returns distance to the point in meters.
         * @return distance in meters.
         */
        public long getDistanceMeters();

        /**
         * Returns estimated time of arrival at the point.
         * @return ETA in milliseconds.
         */
        public long getETAMillis();
    }

    /**
     * Enum representing the vehicle mode setting.
     */
    public enum VehicleMode {
        /** Mode is undefined. */
        UNDEFINED,

        /** Automobile mode. */
        AUTOMOBILE,

        /** Truck mode is enabled and user has accepted the use of trucks. */
        TRUCK,

        /** Truck mode is enabled but user has not accepted the use of trucks. */
        TRUCK_NOT_ACCEPTED,

        /** Bus mode is enabled */
        BUS,
    }

    /** Decision modes of the map decision manager. */
    public enum DecisionMode {
        /** Allow */
        DECISION_ALLOW,
        /** Always ask */
        DECISION_ALWAYS_ASK,
        /** Avoid */
        DECISION_AVOID,
    }

    /** Customizable buttons. */
    public enum CustomButton {
        /** First custom map button */
        BUTTON_MAP_CUSTOM_1,
        /** Second custom map button */
        BUTTON_MAP_CUSTOM_2,
    }


    /**
     * Sets {@link VehicleProfile} and lock.
     *
     * @param profile {@link VehicleProfile} to be set.
     *
     * @throws InvalidProfileException exception is thrown if profile is invalid.
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract void setAndLockVehicleMode(VehicleProfile profile) throws InvalidProfileException,
                                                                              UnsupportedOperationException,
                                                                              RemoteException;

    /**
     * Sets {@link VehicleProfile} and lock.
     *
     * @param profile {@link VehicleProfile} to be set.
     * @param speed limit in meters per second.
     *
     * @throws InvalidProfileException exception is thrown if profile is invalid.
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract void setAndLockVehicleMode(VehicleProfile profile, double speed) throws InvalidProfileException,
                                                                                            UnsupportedOperationException,
                                                                                            RemoteException;

    /** Unlocks vehicle mode. */
    public abstract void unlockVehicleMode() throws RemoteException;

    /**
     * Gets the current {@link VehicleMode} setting.
     *
     * @return current {@link VehicleMode}.
     */
    public abstract VehicleMode getVehicleMode() throws RemoteException;

    /**
     * Returns true if vehicle mode is locked, false otherwise.
     */
    public abstract boolean isVehicleModeLocked() throws RemoteException;

    /**
     * Returns active vehicle profile.
     *
     * @return A {@link VehicleProfile} object containing the active vehicle profile.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract VehicleProfile getActiveVehicleProfile()
            throws UnsupportedOperationException, RemoteException;

    /**
     * Sets {@link TruckProfile} and lock.
     *
     * @param profile {@link TruckProfile} to use.
     *
     * @throws InvalidProfileException exception is thrown if profile is invalid for trucks.
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    @Deprecated
    public abstract void setAndLockTruckMode(TruckProfile profile) throws InvalidProfileException,
                                                                          UnsupportedOperationException,
                                                                          RemoteException;

    /**
     * Sets {@link TruckProfile} and lock.
     *
     * @param profile {@link TruckProfile} to use.
     * @param speed limit in meters per second.
     *
     * @throws InvalidProfileException exception is thrown if profile is invalid for trucks.
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    @Deprecated
    public abstract void setAndLockTruckMode(TruckProfile profile, double speed)
            throws InvalidProfileException, UnsupportedOperationException, RemoteException;

    /**
     * Returns active truck profile.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    @Deprecated
    public abstract TruckProfile getActiveTruckProfile()
            throws UnsupportedOperationException, RemoteException;

    /**
     * Clears the given data.
     *
     * @param data data to be cleared.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract void clearData(final int data) throws UnsupportedOperationException, RemoteException;

    /**
     * Sets the custom button in an enabled state.
     *
     * @param button     One of {@link NavigationProvider.CustomButton} values.
     *
     * @param icon Bitmap of the icon to be used in normal state.
     * @param active Bitmap of the icon to be used in pressed state.
     * @param disabled Bitmap of the icon to be used in disabled state.
     * @param receiver   Component name of the receiver to receive
     *                   {@link com.garmin.android.fleet.api.NavigationProvider#ACTION_BUTTON_CLICKED}
     *                   broadcast.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     * @throws IllegalArgumentException if an argument is invalid.
     */
    public abstract void setCustomButton(CustomButton button,
                                         Bitmap icon,
                                         Bitmap active,
                                         Bitmap disabled,
                                         ComponentName receiver)
           throws UnsupportedOperationException, IllegalArgumentException, RemoteException;


    /**
     * Sets custom button in an enabled state.
     *
     * @param button     One of {@link CustomButton} values.
     * @param icon Bitmap of the icon to be used in normal state.
     * @param active Bitmap of the icon to be used in pressed state.
     * @param disabled Bitmap of the icon to be used in disabled state.
     * @param receiver   Name of broadcast receiver intent to be fired after user clicks button.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     * @throws IllegalArgumentException if an argument is invalid.
     */
    public abstract void setCustomButton(CustomButton button,
                                         Bitmap icon,
                                         Bitmap active,
                                         Bitmap disabled,
                                         final String receiver)
           throws UnsupportedOperationException, IllegalArgumentException, RemoteException;


    /**
     * Predefined icons.
     */
    public static enum PredefinedIcon {
        /** Icon reporting erratic driver on */
        ICON_ERRATIC_DRIVER,
        /** Icon reporting tire pressure alert */
        ICON_TIRE_PRESSURE,
        /** Icon reporting temperature alert */
        ICON_TEMPERATURE,
        /** Icon reporting door ajar */
        ICON_DOOR_AJAR,
        /** Icon reporting vehicle maintenance alert */
        ICON_VEHICLE_MAINTENANCE,
        /** Icon reporting general OBDII information */
        ICON_GENERAL_OBDII,

        /** Icon for generic #1 */
        ICON_NUMBER_1,
        /** Icon for generic #2 */
        ICON_NUMBER_2,
        /** Icon for generic #3 */
        ICON_NUMBER_3,
        /** Icon for no signal */
        ICON_NO_SIGNAL,

        /** Clock icon */
        ICON_CLOCK,
        /** Calendar icon */
        ICON_CALENDAR,
        /** Bed icon */
        ICON_BED,
        /** Coffee icon */
        ICON_COFFEE_BREAK,
        /** Task list icon */
        ICON_TASK_LIST,
        /** Weigh scale icon */
        ICON_WEIGH_SCALE,
        /** Generic info icon */
        ICON_GENERAL_INFO,
        /** Fuel pump icon */
        ICON_FUEL_PUMP,

        /** Available icon */
        ICON_EU_AVAILABLE,
        /** Driving icon */
        ICON_EU_DRIVING,
        /** Rest icon */
        ICON_EU_REST,
        /** Work icon */
        ICON_EU_WORK,
        /** Message icon */
        ICON_FLEET_MESSAGE,
        /** Flag at a stop icon */
        ICON_FLEET_STOP_FLAG,
        /** Weather icon */
        ICON_WEATHER,
        /** Traffic icon */
        ICON_TRAFFIC,
        /** Custom form icon */
        ICON_FLEET_CUSTOM_FORM,

        /** Excessive revving alert */
        ICON_EXCESSIVE_REVVING,
        /** Excess idle time alert */
        ICON_EXCESS_IDLE_TIME,
        /** Truck icon */
        ICON_FLEET_TRUCK,
    }

    /** Severity of custom button */
    public static enum ButtonSeverity {
        /** Normal severity */
        SEVERITY_NORMAL,
        /** Medium severity*/
        SEVERITY_MEDIUM,
        /** High severity */
        SEVERITY_HIGH,
    }

    /**
     * Sets custom button in an enabled state.
     *
     * @param button One of {@link CustomButton} values.
     * @param icon   One of {@link PredefinedIcon}.
     * @param severity One of {@link ButtonSeverity}.
     * @param receiver   Component name of the receiver to receive
     *                   {@link com.garmin.android.fleet.api.NavigationProvider#ACTION_BUTTON_CLICKED}
     *                   broadcast.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract void setCustomButton(CustomButton button, PredefinedIcon icon,
                                         ButtonSeverity severity, final ComponentName receiver)
           throws UnsupportedOperationException, RemoteException;


    /**
     * Sets custom button in an enabled state.
     *
     * @param button One of {@link CustomButton} values.
     * @param icon   One of {@link PredefinedIcon}.
     * @param severity One of {@link ButtonSeverity}.
     * @param receiver   Name of broadcast receiver intent to be fired after user clicks button.
     *
     * @throws UnsupportedOperationException if the operation is not supported.
     */
    public abstract void setCustomButton(CustomButton button, PredefinedIcon icon,
                                         ButtonSeverity severity, final String receiver)
           throws UnsupportedOperationException, RemoteException;


    /**
     * Sets custom button visibility.
     *
     * @param button One of {@link CustomButton} values.
     * @param enabled Visible, true, or hidden, false.
     *
     * @throws UnsupportedOperationException if button is not supported.
     */
    public abstract void setCustomButtonVisible(CustomButton button, boolean enabled)
            throws UnsupportedOperationException, RemoteException;


    /**
     * Returns the status of the custom button.
     *
     * @param button One of {@link CustomButton} values.
     *
     * @return true if the button is visible.
     */
    public abstract boolean isCustomButtonVisible(CustomButton button) throws RemoteException;

    /**
     * Sets new map tool widget visible.
     *
     * @param mapToolName Name of the map tool.
     * @param button button value.
     * @param setting The setting of the map tool options.
     *
     * @throws UnsupportedOperationException if the tool is not supported.
     * @throws IllegalArgumentException if invalid argument is passed.
     * @throws APICallException if limit is reached.
     */
    public abstract int setMapToolWidget(String mapToolName, int button, MapToolSetting setting)
        throws UnsupportedOperationException, IllegalArgumentException, RemoteException, APICallException;


    /**
     * Sets new map tool widget visible.
     *
     * @param mapToolName Name of the map tool.
     * @param button button value.
     *
     * @throws UnsupportedOperationException if the tool is not supported.
     * @throws IllegalArgumentException if invalid argument is passed.
     * @deprecated Use {@link #setMapToolWidget(String, int, MapToolSetting)}.
     */
    @Deprecated
    public abstract void setMapToolWidget(String mapToolName, int button)
        throws UnsupportedOperationException, IllegalArgumentException, RemoteException;


    /**
     * Clears the map tool widget from being visible.
     * @param mapToolId map tool id
     *
     * @return false if given map tool is not visible and nothing done
     *
     * @throws UnsupportedOperationException if the map tool cannot be cleared.
     * @throws APICallException if limit is reached.
     */
    public abstract boolean clearMapToolWidget(int mapToolId)
            throws RemoteException, UnsupportedOperationException, APICallException;


    /**
     * Clears the map tool widgets from being visible.
     */
    public abstract void clearAllMapToolWidgets() throws RemoteException;


    /**
     * Clears the map tool widget from being visible.
     *
     * @deprecated Use {@link #clearMapToolWidget(int)}
     */
    @Deprecated
    public abstract void clearMapToolWidget() throws RemoteException;

    /** Event map tool is shown */
    public static final String ACTION_MAP_TOOL_SHOWN =
                    "com.garmin.android.fleet.intent.action.MAP_TOOL_SHOWN";

    /** Event map tool is hidden */
    public static final String ACTION_MAP_TOOL_HIDDEN =
                    "com.garmin.android.fleet.intent.action.MAP_TOOL_HIDDEN";

    /**
     * Returns the current visible map tool.
     * @return the visible map tool id value
     */
    public abstract int getVisibleMapToolInt() throws RemoteException;

    /**
     * Returns the current visible map tool.
     * @return the visible map tool identifier.
     * @deprecated Use {@link #getVisibleMapToolInt()}
     */
    @Deprecated
    public abstract MapToolIdentifier getVisibleMapTool() throws RemoteException;


    /**
     * Returns true if the map tool stack is visible
     * @return map tool stack status
     */
    public abstract boolean isMapToolStackVisible() throws RemoteException;

    /**
     * Returns map tool configuration settings
     * @return a list of configurations.
     */
    public abstract List<MapToolConfig> getMapToolConfigurations() throws RemoteException;

    /**
     * Maps a name of map tool to id
     * @param mapToolName Name of the map tool
     * @return id value
     */
    public abstract int getMapToolId(String mapToolName) throws RemoteException;

    /**
     * Provides current map tool ids options
     * @param mapToolId map tool id
     * @return map tool options
     */
    public abstract int getMapToolWidgetOptions(int mapToolId) throws RemoteException;

    /**
     * Provides current tool id options
     * @return tool id options
     * @deprecated use {@link #getMapToolWidgetOptions(int)}
     */
    @Deprecated
    public abstract int getMapToolWidgetOptions() throws RemoteException;

    /**
     * Provides current map tool widget
     * @param mapToolId map tool id
     * @return map tool reference
     */
    public abstract String getMapToolWidget(int mapToolId) throws RemoteException;

    /**
     * Provides current tool reference
     * @return current tool reference
     * @deprecated use {@link #getMapToolWidget(int)}
     */
    @Deprecated
    public abstract String getMapToolWidget() throws RemoteException;

    /** Event intent received when custom button has been pressed */
    public static final String ACTION_BUTTON_CLICKED =
                    "com.garmin.android.fleet.intent.action.BUTTON_CLICKED";

    /** Name of the button that was pressed
     *
     * Returns one of {@link CustomButton} values
     * @deprecated Use {@link #EXTRA_CUSTOM_BUTTON_INDEX}
     */
    @Deprecated
    public static final String EXTRA_CUSTOM_BUTTON =
                    "com.garmin.android.fleet.intent.extra.CUSTOM_BUTTON";

    /** Index of the button that was pressed
     *
     * Returns one of {@link CustomButton} values.ordinal()
     */
    public static final String EXTRA_CUSTOM_BUTTON_INDEX =
                    "com.garmin.android.fleet.intent.extra.CUSTOM_BUTTON_INDEX";

    /** Speed limit changed event */
    public static final String ACTION_SPEED_LIMIT_CHANGED =
                    "com.garmin.android.fleet.intent.action.SPEED_LIMIT_CHANGED";

    /** Event extra for speed limit value */
    public static final String EXTRA_SPEED_LIMIT_MPS =
                    "com.garmin.android.fleet.intent.extra.SPEED_LIMIT_MPS";

    /** Navigation started event */
    public static final String ACTION_NAVIGATION_STARTED =
                    "com.garmin.android.fleet.intent.action.NAVIGATION_STARTED";

    /** Navigation canceled event */
    public static final String ACTION_NAVIGATION_CANCELED =
                    "com.garmin.android.fleet.intent.action.NAVIGATION_CANCELED";

    /**
     * A trip has been completed.
     */
    public static final String ACTION_NAVIGATION_COMPLETE =
                    "com.garmin.android.fleet.intent.action.NAVIGATION_COMPLETE";

    /**
     * Broadcast action sent when the vehicle leaves the active route.
     */
    public static final String ACTION_NAVIGATION_OFF_ROUTE =
                    "com.garmin.android.fleet.intent.action.NAVIGATION_OFF_ROUTE";

    /**
     * Start up procedure is finished.
     */
    public static final String ACTION_STARTUP_COMPLETED =
                    "com.garmin.android.fleet.intent.action.STARTUP_COMPLETED";

    /**
     * Indicates whether a trip is active
     * @hide
     */
    public static final String EXTRA_TRIP_ACTIVE =
                    "com.garmin.android.fleet.intent.extra.TRIP_ACTIVE";

    /**
     * Indicates vehicle profile has been accepted.
     */
    public static final String ACTION_PROFILE_ACCEPTED =
                    "com.garmin.android.fleet.intent.action.PROFILE_ACCEPTED";

    /**
     * Indicates vehicle profile has been declined.
     */
    public static final String ACTION_PROFILE_DECLINED =
            "com.garmin.android.fleet.intent.action.PROFILE_DECLINED";

    /**
     * Starts navigation to the given destination.
     * @hide
     */
    public abstract void startNavigation(final SemicirclePoint destination, final boolean preview)
        throws RemoteException, APICallException;

    /**
     * Starts navigation to the given destination.
     *
     * @param destination SemicirclePoint of the trip.
     * @throws APICallException if limit is reached.
     * @throws RemoteException
     */
    public abstract void startNavigation(final SemicirclePoint destination)
        throws RemoteException, APICallException;


    /**
     * Method cancels active trip.
     */
    public abstract void cancelNavigation() throws RemoteException;


    /**
     * Displays a location.
     *
     * @param location SemicirclePoint to display.
     *
     * @throws APICallException if limit is reached.
     * @throws RemoteException.
     */
    public abstract void showLocation(final SemicirclePoint location)
        throws RemoteException, APICallException;


    /**
     * Method returns the current location.
     *
     * @return SemicirclePoint of location
     *
     * @throws NoGpsFixException if GPS fix is not available
     * @throws RemoteException if remote service call fails
     */
    public abstract SemicirclePoint getCurrentLocation() throws NoGpsFixException, RemoteException;


    /**
     * Request the SemicirclePoint of the fix in the given mode.
     *
     * @param rate is one of {@link LocationMode}.
     *
     * @return SemicirclePoint of location
     *
     * @throws NoGpsFixException if GPS fix is not available
     * @throws RemoteException if remote service call fails
     */
    public abstract SemicirclePoint getCurrentLocation(final LocationMode rate)
        throws NoGpsFixException, RemoteException;


    /**
     * Method returns a breadcrumb indicating the current location.
     * @return Breadcrumb object.
     *
     * @throws NoGpsFixException if GPS fix is not available
     * @throws RemoteException if remote service call fails
     */
    public abstract Breadcrumb getCurrentBreadcrumb() throws NoGpsFixException, RemoteException;


    /**
     * Method returns a breadcrumb indicating the current location in the given mode.
     *
     * @param rate is one of {@link LocationMode}.
     *
     * @return breadcrumb
     *
     * @throws NoGpsFixException if GPS fix is not available
     * @throws RemoteException if remote service call fails
     */
    public abstract Breadcrumb getCurrentBreadcrumb(final LocationMode rate)
        throws NoGpsFixException, RemoteException;


    /**
     * Method returns time from GPS.
     *
     * @return UTC milliseconds since the Epoch
     * @throws NoGpsFixException if GPS fix is not available
     * @throws RemoteException if remote service call fails
     */
    public abstract long getGPSTimeMillis() throws NoGpsFixException, RemoteException;


    /**
     * Method returns speed limit value.
     *
     * @throws APICallException if limit is reached.
     * @throws RemoteException
     *
     * @return speed limit.
     */
    public abstract float getSpeedLimit() throws RemoteException, APICallException;


    /** Rate limit of system calls */
    public static final int SYSTEM_RATE_LIMIT = 1000;

    /** Rate limit of user interface calls */
    public static final int USER_INTERFACE_RATE_LIMIT = 1000;

    /** Rate limit of routing calls */
    public static final int ROUTING_RATE_LIMIT = 500;

    /** Rate limit of map tool calls */
    public static final int MAP_TOOL_RATE_LIMIT = 10000;

    /** Rate limit of GPS toggle calls */
    public static final int GPS_TOGGLE_RATE_LIMIT = 500;


    /**
     * Sets if the {@link #ACTION_SPEED_LIMIT_CHANGED} should be fired.
     *
     * @param enabled Fire notification when speed limit changes.
     */
    public abstract void setNotifySpeedLimitChangeEnabled(final boolean enabled) throws RemoteException;


    /**
     * Returns true if notify speed limit change is enabled, false otherwise.
     */
    public abstract boolean isNotifySpeedLimitChangeEnabled() throws RemoteException;


    /**
     * Method returns true if user is moving.
     */
    public abstract boolean isMoving() throws RemoteException;


    /**
     * Returns destination.
     */
    public abstract RoutePoint getDestination() throws RemoteException;


    /**
     * Returns the estimated time of arrival.
     *
     * @return arrival time in UTC milliseconds since epoch
     */
    @Deprecated
    public abstract long getArrivalTimeMillis() throws RemoteException;


    /**
     * Returns SemicirclePoint of arrival location.
     *
     * @return SemicirclePoint of location
     */
    @Deprecated
    public abstract SemicirclePoint getArrivalLocation() throws RemoteException;


    /**
     * Returns distance to arrival.
     *
     * @return Distance to arrival in meters
     */
    @Deprecated
    public abstract long getArrivalDistanceMeters() throws RemoteException;


    /**
     * Returns next via to be navigated.
     */
    public abstract RoutePoint getNextVia() throws RemoteException;


    /**
     * Method returns an estimated time of arrival at the next via.
     *
     * @return Estimated arrival time in UTC milliseconds since epoch
     */
    @Deprecated
    public abstract long getViaTimeMillis() throws RemoteException;


    /**
     * Method returns the location of the next via.
     *
     * @return SemicirclePoint of location.
     */
    @Deprecated
    public abstract SemicirclePoint getViaLocation() throws RemoteException;


    /**
     * Method returns the distance to the next via.
     *
     * @return Distance in meters.
     */
    @Deprecated
    public abstract long getViaDistanceMeters() throws RemoteException;

    /**
     * Indicates truck type.
     */
    public final static String PROPERTY_TRUCK_TYPE = "garmin.truck.type";


    /**
     * Indicates if truck support is present.
     */
    public static final String PROPERTY_TRUCK_SUPPORT = "garmin.truck.support";


    /**
     * Indicates if multiple HAZMAT support is present.
     */
    public static final String PROPERTY_TRUCK_HAZMAT_MULTIPLE = "garmin.truck.hazmat.multiple";


    /**
     * Indicates if B-Double trailers support is present.
     */
    public static final String PROPERTY_TRUCK_TRAILERS_B_DOUBLE = "garmin.truck.trailers.b_double";


    /** Indicates truck profile attributes supported in EU */
    public final static String PROPERTY_TRUCK_EU_ATTRIBUTES = "garmin.truck_profile_attrs.eu";


    /** Indicates truck profile attributes supported in NA */
    public final static String PROPERTY_TRUCK_NA_ATTRIBUTES = "garmin.truck_profile_attrs.na";


    /**
     * Indicates presence of video input support.
     */
    public static final String PROPERTY_VIDEOIN_SUPPORT = "garmin.videoin.support";


    /**
     * Indicates the platform unit ID.
     */
    public static final String PROPERTY_UNIT_ID = "garmin.unit.id";


    /**
     * Indicates FMI version.
     */
    public static final String PROPERTY_FMI_VERSION = "garmin.fmi.version";


    /** Returns current route calculation mode. */
    public abstract RouteCalculationMode getRouteCalculationMode() throws RemoteException;


    /** Sets route calculation mode.
     *
     * @param mode route calculation mode.
     */
    public abstract void setRouteCalculationMode(final RouteCalculationMode mode)
            throws UnsupportedOperationException, RemoteException;

    /**
     * Sets map decision manager decision mode for toll roads.
     * @param mode
     */
    public abstract void setTollRoadDecisionMode(final DecisionMode mode) throws RemoteException;


    /**
     * Returns current map decision manager decision mode for toll roads.
     * @return Decision mode for toll roads.
     * @throws RemoteException
     */
    public abstract DecisionMode getTollRoadDecisionMode() throws RemoteException;


    /** Sets map decision manager decision mode for environmental zone.
     *
     * @param mode
     * @throws RemoteException
     */
    public abstract void setEnvironmentalZoneDecisionMode(final DecisionMode mode) throws RemoteException;


    /** Returns current map decision manager decision mode for environmental zone.
     *
     * @return Decision mode for environmental zone.
     * @throws RemoteException
     */
    public abstract DecisionMode getEnvironmentalZoneDecisionMode() throws RemoteException;


    /**
     * Enumerates different route calculation methods available.
     */
    public static enum RouteCalculationMode {
        /** Calculate a faster trip. */
        CALCULATE_FASTER_TIME,

        /** Calculate a shorter trip. */
        CALCULATE_SHORTER_DISTANCE,

        /** Calculate a trip that uses less fuel. */
        @Deprecated
        CALCULATE_LESS_FUEL,

        /** Calculate an off-road trip. */
        CALCULATE_OFF_ROAD;
    }

    /**
     * Method enables or disables the GPS simulator.
     * @param simulatorMode True enables GPS simulator.
     *
     * @throws UnsupportedOperationException if not supported
     * @throws RemoteException if remote service call fails
     */
    @Deprecated
    public abstract void setGpsSimulatorEnabled(final boolean simulatorMode)
            throws UnsupportedOperationException, RemoteException;

    /**
     * Returns whether the GPS simulator is on. It is the read side of setGpsSimulatorEnabled and
     * is deprecated along with it.
     */
    @Deprecated
    public abstract boolean isGpsSimulatorEnabled() throws RemoteException;


    /**
     * Enable or disable the feature map &quot;Show Map When Moving&quot;.
     * @param showMapWhenMoving
     *
     * @throws RemoteException if method can't be called.
     */
    @Deprecated
    public abstract void setShowMapWhenMovingEnabled(final boolean showMapWhenMoving) throws RemoteException;


    /**
     * Returns whether the feature map &quot;Show Map When Moving&quot; is enabled.
     * @return true if showMapWhenMoving is set to true otherwise false
     * @throws RemoteException if method can't be called.
     */
    @Deprecated
    public abstract boolean isShowMapWhenMovingEnabled() throws RemoteException;


    /**
     * Shows the given map tool.
     *
     * @return showed map tool.
     * @throws RemoteException if method can not be called.
     */
    public abstract boolean showMapTool(final MapToolIdentifier mapTool)
        throws RemoteException, UnsupportedOperationException, APICallException;


    /**
     * Hides the given map tool.
     *
     * @throws RemoteException in case method can not be called.
     */
    public abstract void hideMapTool(final MapToolIdentifier mapTool)
        throws RemoteException, UnsupportedOperationException;


    /**
     * Enable or disable a menu item of this map tool.
     *
     * @param mapToolId map tool id
     * @param enabled True enables menu items, false disables them.
     *
     * @throws RemoteException if method can not be called.
     * @throws APICallException if the call is not allowed.
     * @throws UnsupportedOperationException if not supported
     */
    public abstract void setMapToolMenuItemEnabled(int mapToolId, boolean enabled)
        throws RemoteException, UnsupportedOperationException, APICallException;


    /**
     * Hides map tool.
     *
     * @param mapToolId to be hidden.
     *
     * @throws RemoteException in case method cannot be called.
     * @throws UnsupportedOperationException if mapToolId is invalid.
     * @throws APICallException if the call is not allowed.
     */
    public abstract void hideMapTool(final int mapToolId)
        throws RemoteException, UnsupportedOperationException, APICallException;


    /**
     * Shows map tool.
     *
     * @param mapToolId to be shown.
     * @return showed map tool.
     *
     * @throws RemoteException if method cannot be called.
     * @throws UnsupportedOperationException if mapToolId is invalid.
     * @throws APICallException if the call is not allowed.
     */
    public abstract boolean showMapTool(final int mapToolId)
        throws RemoteException, UnsupportedOperationException, APICallException;


    /**
     * Shows a predefined page on the device.
     *
     * @throws RemoteException if method cannot be called
     * @return true if page is shown
     */
    public abstract boolean showPage(final PageIdentifier page)
        throws RemoteException, APICallException;


    /**
     * Lowest odometer value. It is in the meters that getOdometer reports.
     */
    public static final double ODOMETER_MIN_VALUE = 0.0;

    /**
     * Highest odometer value, also in meters.
     */
    public static final double ODOMETER_MAX_VALUE = 3.218688E9;


    /**
     * Returns global system properties
     * @return system properties
     */
    public abstract SystemProperties getSystemProperties() throws RemoteException;

    /**
     * Returns a global system property
     * @param key property key
     * @return property value
     */
    public abstract String getSystemProperty(String key) throws RemoteException;


    /**
     * Returns odometer value, in meters.
     * @return odometer value in meters
     * @throws UnsupportedOperationException if odometer type is not supported
     */
    public abstract double getOdometer(final OdometerType odometerType)
            throws UnsupportedOperationException, RemoteException, APICallException;


    /**
     * Sets odometer value.
     *
     * @param odometerType odometer type
     * @param value odometer value
     * @throws UnsupportedOperationException odometer type is not supported
     * @throws IllegalArgumentException value to be set is invalid
     */
    public abstract void setOdometer(final OdometerType odometerType, final double value)
            throws UnsupportedOperationException, RemoteException, APICallException, IllegalArgumentException;


    /**
     * Enumerates supported road avoidances.
     */
    public static enum RouteAvoidance {
        /**
         * Routing avoids unpaved roads when this is enabled.
         */
        AVOID_UNPAVED_ROADS,
        /**
         * Routing avoids car pool lanes when this is enabled.
         */
        AVOID_CAR_POOL_LANES,
        /**
         * Routing avoids ferries when this is enabled.
         */
        AVOID_FERRIES,
        /**
         * Routing avoids toll roads when this is enabled. This is separate from
         * setTollRoadDecisionMode, which takes a DecisionMode instead of a flag.
         */
        AVOID_TOLL_ROADS,
        /**
         * Routing avoids highways when this is enabled.
         */
        AVOID_HIGHWAYS,
        /**
         * Routing avoids U-turns when this is enabled.
         */
        AVOID_U_TURNS;
    };


    /**
     * Defines whether route should avoid the given criteria.
     *
     * @param avoidance route avoidance criteria
     * @param enable If true the route should avoid the criteria.
     *
     * @throws UnsupportedOperationException
     * @throws RemoteException
     * @hide
     */
    public abstract void setRouteAvoidanceEnabled(final RouteAvoidance avoidance,final boolean enable)
            throws UnsupportedOperationException, RemoteException;


    /**
     * Returns whether the given route avoidance is enabled.
     *
     * @param avoidance route avoidance criteria
     * @throws RemoteException
     * @hide
     */
    public abstract boolean isRouteAvoidanceEnabled(final RouteAvoidance avoidance)
            throws RemoteException;

    /**
     * Returns installed maps.
     * @return installed maps.
     */
    public abstract List<MapInfo> getInstalledMaps() throws RemoteException;


    /**
     * Returns the bitmap size of a custom button.
     *
     * @param button one of {@link NavigationProvider.CustomButton} values.
     *
     */
    public abstract Size getCustomButtonBitmapSize(CustomButton button)
            throws UnsupportedOperationException, RemoteException;

    /**
     * Returns whether safe mode is enabled.
     */
    public abstract boolean isSafeModeEnabled() throws RemoteException;

    /**
     * Enables or disables safe mode.
     * @param enabled true enables safe mode
     */
    public abstract void setSafeModeEnabled(boolean enabled) throws UnsupportedOperationException, RemoteException;

    /**
     * Returns whether navigation is active.
     */
    public abstract boolean isNavigating() throws RemoteException;

    /**
     * Intent extra key for the top map tool. The _INT keys below are the integer-id forms of these
     * two keys, matching the int ids used by getVisibleMapToolInt and clearMapToolWidget(int).
     */
    public static final String EXTRA_TOP_MAP_TOOL_ID = "com.garmin.android.fleet.intent.extra.TOP_MAP_TOOL_ID";
    /**
     * Intent extra key for a single map tool id. EXTRA_MAP_TOOL_ID_INT is its integer form.
     */
    public static final String EXTRA_MAP_TOOL_ID = "com.garmin.android.fleet.intent.extra.MAP_TOOL_ID";
    /**
     * Integer form of EXTRA_TOP_MAP_TOOL_ID.
     */
    public static final String EXTRA_TOP_MAP_TOOL_ID_INT = "com.garmin.android.fleet.intent.extra.TOP_MAP_TOOL_ID_INT";
    /**
     * Integer form of EXTRA_MAP_TOOL_ID.
     */
    public static final String EXTRA_MAP_TOOL_ID_INT = "com.garmin.android.fleet.intent.extra.MAP_TOOL_ID_INT";
    /**
     * Fleet 660/670/770/780/790: the class documentation requires the app to hold this permission
     * before any method of this class is called.
     */
    public static final String PERMISSION_NAVIGATION_PROVIDER = "com.garmin.android.fleet.permission.NAVIGATION_PROVIDER";
    /**
     * Package name of the navigation application. The value is a fixed string, not derived from
     * anything else.
     */
    public static final String PACKAGE_NAVIGATION_APPLICATION = "com.garmin.pnd.hydra"; //<-- DO NOT CHANGE!
    /**
     * Lazily created singleton. It is read and written only inside the synchronized getInstance,
     * so the class lock guards it.
     */
    private static NavigationProvider provider;

    /**
     * Returns instance of provider.
     * @return Provider object pointer.
     * @throws NoClassDefFoundError if the provider implementation is missing.
     */
    static public synchronized NavigationProvider getInstance() {
        // Because the method is synchronized, at most one thread runs this check at a time.
        // Concurrent first calls therefore create a single instance.
        if (provider == null) {
            // The implementation is loaded by name at run time, so this API class compiles and
            // links without it.
            try {
                // Class.newInstance needs an accessible no-argument constructor. The cast fails if
                // the loaded class does not extend NavigationProvider, and that failure is caught
                // below too.
                provider = (NavigationProvider) Class.forName("com.garmin.android.fleet.provider.NavigationProviderImpl").newInstance();
            } catch (final Exception ex) {
                // Every failure ends up here: a missing class, no usable constructor, a
                // constructor that throws, or a wrong type. This is an Error, not an Exception, so
                // callers that catch only Exception will not stop it. The field is assigned only
                // on success, so it stays null and the next call tries the load again.
                throw new NoClassDefFoundError("Missing Navigation Provider Implementation");
            }
        }
        // After the first successful load, every call returns this same instance.
        return provider;
    }

}
