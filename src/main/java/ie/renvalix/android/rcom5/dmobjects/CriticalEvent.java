/*
 * Describes a recorded critical driving event for JSON mapping. Its type and status are enums that
 * Jackson reads and writes by name, not by number.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public interface CriticalEvent {

    @JsonProperty("criticalEventType")
    CriticalEventType getCriticalEventType();
    @JsonProperty("fileName")
    String getFileName();
    @JsonProperty("gpsLatitude")
    Float getGPSLatitude();
    @JsonProperty("gpsLongitude")
    Float getGPSLongitude();
    @JsonProperty("generationNumber")
    long getGenerationNumber();
    @JsonProperty("rcomDeviceID")
    int getRcomDeviceId();
    @JsonProperty("status")
    Status getStatus();
    @JsonProperty("timestamp")
    long getTimestamp();

    /**
     * Processing status of the event. It is written as its exact constant name and read back
     * without regard to case.
     */
    enum Status {
        EVENT_LOGGED,
        VIDEO_RECORDING,
        VIDEO_RECORDED,
        VIDEO_UPLOADING,
        VIDEO_UPLOADED,
        SEND_TO_MANTLE_WITH_NO_VIDEO,
        SENT_TO_MANTLE_WITH_NO_VIDEO,
        SENT_TO_MANTLE_WITH_VIDEO;

        @JsonCreator
        public static Status forValue(String value) {
            // Matching ignores case, so "video_uploaded" yields VIDEO_UPLOADED. Unknown or null
            // text returns null, unlike CriticalEventType, which returns UNKNOWN.
            for (Status item: Status.values()) {
                if (item.name().equalsIgnoreCase(value)) {
                    return item;
                }
            }
            return null;
        }

        @JsonValue
        public String toValue() {
            return name();
        }
    }

    /**
     * Each type carries a numeric code, but JSON uses toValue, so a crash is written as "CRASH",
     * not 1.
     */
    public static enum CriticalEventType {
        UNKNOWN(-1),
        CRASH(1),
        ROLLOVER(2),
        HARSH_BRAKE(3),
        TURN(4),
        ACCEL(5),
        BUMP(6),
        PANIC(8),
        POTENTIAL_CRASH(9),
        IMPACT(10),
        HARSH_CORNER(11),
        TRAFFIC_SIGN_FOUND(50),
        TRAFFIC_SIGN_VIOLATED(51),
        TRAFFIC_SIGN_STOP_FOUND(52),
        SPEED_LIMIT_VIOLATED(53),
        VIDEO_LANE_DRIFT(54),
        VIDEO_TAILGATING(55),
        VIDEO_HARD_BRAKING_FOUND(56),
        VIDEO_LANE_DEPARTURE(57),
        VIDEO_FOLLOWING_TO_CLOSE(58),
        VIDEO_HARSH_CORNERING(59),
        VIDEO_SPEED_LIMIT_SIGN_FOUND(60),;

        private final int code;
        @JsonValue
        public String toValue() {
            return name();
        }
        public int toCode() { return code; }

        private CriticalEventType(int code) {
            this.code = code;
        }

        @JsonCreator
        public static CriticalEventType forValue(String value) {
            // Matching by name ignores case, so "harsh_corner" gives HARSH_CORNER. Any name that
            // matches nothing gives UNKNOWN.
            for (CriticalEventType type : CriticalEventType.values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * This looks up the type's own code. For example, 8 gives PANIC, and 7 or 12 give UNKNOWN
         * because no constant has them.
         */
        public static CriticalEventType fromInt(int criticalEventTypeCode) {
            for (CriticalEventType type : CriticalEventType.values()) {
                if (criticalEventTypeCode == type.toCode()) {
                    return type;
                }
            }
            return UNKNOWN;
        }
        /**
         * Tracker codes use a different numbering from toCode. Tracker 0 is HARSH_BRAKE, whose own
         * code is 3, and tracker 3 is CRASH, whose own code is 1. Passing a tracker number to
         * fromInt therefore picks the wrong type.
         */
        public static CriticalEventType fromTrackerCriticalEventType(int criticalEvent) {
            switch (criticalEvent) {
                case 0:
                    return HARSH_BRAKE;

                case 1:
                    return ROLLOVER;

                case 2:
                    return TURN;

                case 3:
                    return CRASH;

                default:
                    return CriticalEventType.UNKNOWN;
            }
        }
    }

}
