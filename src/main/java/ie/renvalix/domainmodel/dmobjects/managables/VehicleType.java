/*
 * Enumerates vehicle types, each with an integer id and a Synergy display name. Either value can
 * be turned back into a constant by a linear scan over values(), which returns UNKNOWN when
 * nothing matches.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

import java.util.Arrays;

public enum VehicleType {
    // id               / Synergy name
    UNKNOWN             (0, "Other"),
    LONG_TRAILER        (1, "Long Trailer"),
    MULTI_COMPARTMENT   (2, "Multi-Compartment"),
    TRUCK               (3, "Truck"),
    SMALL_TRAILER       (4, "Small Trailer"),
    VAN                 (5, "Van"),
    SWAP_BODY           (6, "Swap Body"),
    ARTICULATED_TRUCK   (7, "Articulated Truck");

    private final int id;
    private final String synergyName;

    VehicleType(int id, String synergyName) {
        this.id = id;
        this.synergyName = synergyName;
    }

    public int getId() {
        return id;
    }

    public String getSynergyName() {
        return synergyName;
    }

    /**
     * Overloads the built-in valueOf(String) by id: 5 gives VAN, 9 gives UNKNOWN by fallback, and
     * 0 gives UNKNOWN by a direct match.
     */
    public static VehicleType valueOf(final int id) {
        return Arrays.stream(values()).filter(vehicleType -> vehicleType.getId() == id).findFirst().orElse(VehicleType.UNKNOWN);
    }
    /**
     * Matching is exact and case-sensitive: "van" gives UNKNOWN, and null gives UNKNOWN because
     * equals(null) is false.
     */
    public static VehicleType valueOfSynergyName(final String synergyName) {
        return Arrays.stream(values()).filter(vehicleType -> vehicleType.getSynergyName().equals(synergyName)).findFirst().orElse(VehicleType.UNKNOWN);
    }
}
