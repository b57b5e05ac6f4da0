package ie.renvalix.android.core.platformDependantCharacteristics;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tree of manufacturers, generic series and concrete models. Each child points to its parent
 * through genericType and is listed in the parent's subModels.
 */
public enum DeviceType {

    // Base Mobile Phone Models
    PLAYSTORE(""),

    SAMSUNG("Samsung"),

    // TomTom
    TOMTOM("TomTom"),
    /**
     * A parent must be declared before its children, because the child's constructor adds itself
     * to the parent's subModels.
     */
    TOMTOM_BRIDGE(TOMTOM, "TomTom", "Bridge"),

    // Garmin
    GARMIN("Garmin"),

    // Garmin - 600 Series
    GARMIN_FLEET_600_SERIES(GARMIN),
    GARMIN_FLEET_660(GARMIN_FLEET_600_SERIES, "fleet", "660"),
    GARMIN_FLEET_670(GARMIN_FLEET_600_SERIES, "fleet", "670"),

    // Garmin - 700 series
    GARMIN_FLEET_700_SERIES(GARMIN),
    GARMIN_FLEET_770(GARMIN_FLEET_700_SERIES, "fleet", "770"),
    GARMIN_FLEET_780(GARMIN_FLEET_700_SERIES, "fleet", "780"),
    GARMIN_FLEET_790(GARMIN_FLEET_700_SERIES, "fleet", "790"),

    EMULATOR("Google");;

    private static final DeviceType currentDeviceType;

    /**
     * This map must be declared above the static block, because static initialisers run in textual
     * order and the block fills the map.
     */
    private static Map<String, DeviceType> topLevelManufacturerMap = new HashMap<>();

    static {
        // Only top-level entries with no genericType and a non-empty manufacturer are indexed,
        // keyed in lower case.
        for (DeviceType mod : values()) {
            if (mod.genericType == null) {
                if (mod.manufacturer != null)
                    if (mod.manufacturer.length() > 0)
                        topLevelManufacturerMap.put(mod.manufacturer.toLowerCase(), mod);
            }
        }

        // Detection runs once, after every constant has been built and the map has been filled.
        currentDeviceType = lookup(Build.MANUFACTURER, Build.MODEL);
    }

    private static DeviceType lookup(String manufacturer, String model) {
        if (manufacturer != null) {
            // The manufacturer is matched case-insensitively. An unknown manufacturer falls
            // through to PLAYSTORE.
            DeviceType manModel = topLevelManufacturerMap.get(manufacturer.toLowerCase());
            if (manModel != null) {
                // The pattern takes a run of letters and the alphanumeric token that follows it.
                // For example, "fleet 770" gives "fleet" and "770", and "TomTom Bridge" gives
                // "TomTom" and "Bridge".
                Pattern p = Pattern.compile("^(?:.*?\\s?)*([a-zA-Z]+)\\s?([a-zA-Z0-9]+).*$");
                Matcher m = p.matcher(model);
                if (m.matches()) {
                    String modelNumber1 = m.group(1);
                    String modelNumber2 = m.group(2);
                    DeviceType recursed = recurseOverTree(manModel, modelNumber1, modelNumber2);
                    if (recursed != null) {
                        return recursed;
                    }
                }


                // If no model matches, the manufacturer's top-level type is returned.
                return manModel;
            }
        }

        return PLAYSTORE;
    }

    private static DeviceType recurseOverTree(DeviceType curModel, String modelNumber1, String modelNumber2) {
        // Only model leaves are compared, case-sensitively. Generic nodes search their children in
        // declaration order, and the first match wins.
        if (curModel.isModel) {
            if (curModel.modelPart1.equals(modelNumber1) && curModel.modelPart2.equals(modelNumber2)) {
                return curModel;
            }
        } else {
            for (DeviceType submodel : curModel.subModels) {
                DeviceType devModel = recurseOverTree(submodel, modelNumber1, modelNumber2);
                if (devModel != null) {
                    return devModel;
                }
            }
        }

        return null;
    }

    private final boolean isModel;

    private final List<DeviceType> subModels = new ArrayList<>();

    private final String manufacturer;
    /**
     * These are set only for model entries and read only when isModel is true.
     */
    private String modelPart1;
    private String modelPart2;

    private final DeviceType genericType;

    /**
     * Get the current type of the device the code is running on
     *
     * @return The current device type
     */
    public static DeviceType getType() {
        return currentDeviceType;
    }

    /**
     * Create a new generic device type under the given type.
     *
     * @param genericType the generic type
     */
    DeviceType(DeviceType genericType) {
        this.genericType = genericType;
        genericType.subModels.add(this);
        this.manufacturer = null;
        this.isModel = false;
    }

    /**
     * Create a new device model under the given type.
     *
     * @param modelPart1  The first part of the model name.
     * @param modelPart2  The second part of the model name.
     * @param genericType the generic type of this model
     */
    DeviceType(DeviceType genericType, String modelPart1, String modelPart2) {
        this.genericType = genericType;
        this.manufacturer = null;
        genericType.subModels.add(this);
        this.isModel = true;

        this.modelPart1 = modelPart1;
        this.modelPart2 = modelPart2;
    }

    /**
     * Create a new top level device type for a manufacturer.
     *
     * @param manufacturer the manufacturer of the platform
     */
    DeviceType(String manufacturer) {
        // Having no parent is what makes this entry eligible for topLevelManufacturerMap.
        this.genericType = null;

        this.manufacturer = manufacturer;
        this.isModel = false;
    }

    /**
     * Is this class of this type
     *
     * @param testAgainstDeviceType the type you wish to test against
     * @return true if this class is of testAgainstDeviceType, false if else
     */
    public boolean isOfType(DeviceType testAgainstDeviceType) {
        // Walks up through genericType, so GARMIN_FLEET_770.isOfType(GARMIN) is true, but
        // GARMIN.isOfType(GARMIN_FLEET_770) is false.
        if (equals(testAgainstDeviceType)) {
            return true;
        } else if (genericType != null) {
            return genericType.isOfType(testAgainstDeviceType);
        }
        return false;
    }
}
