/*
 * Parses and builds slash-separated topic strings of the form organisation/area/client type/client
 * id, where the area and client type segments map to enums that also hold the "+" and "#"
 * wildcards. fromURI checks the text, splits it and picks a constructor by how many segments it
 * found. toURI rebuilds the string and leaves out unset trailing segments. equals and hashCode
 * both go through toURI, so two topics match exactly when they render to the same text. Any
 * segment that is not recognised becomes UNKNOWN, and toURI refuses an UNKNOWN area.
 */
package ie.renvalix.android.incab.mantleclient.lib.mqtt;

public class MarvinTopic {

    /**
     * fromURI passes TOPIC_SEPARATOR to String.split, which treats it as a regular expression, and
     * both fromTopicPart methods match against the two wildcard strings, so changing these values
     * changes how topics are parsed.
     */
    public static String SINGLE_LEVEL_WILDCARD_SEPARATOR = "+";
    public static String MULTI_LEVEL_WILDCARD_SEPARATOR= "#";
    public static String TOPIC_SEPARATOR = "/";

    /**
     * Second segment of a topic; UNKNOWN carries a null topicString and stands for any text that
     * has no match.
     */
    public enum FunctionalArea {
        MESSAGING("messaging"),
        HOS("hos"),

        SINGLE_LEVEL_WILDCARD("+"),

        MULTI_LEVEL_WILDCARD("#"),

        UNKNOWN(null);

        final String topicString;

        FunctionalArea(String topicPart) {
            this.topicString = topicPart;
        }

        /**
         * Matching is exact and case-sensitive, and a null part never matches, so "Messaging" or
         * null gives UNKNOWN rather than an exception.
         */
        static private FunctionalArea fromTopicPart(String part) {
            FunctionalArea fa = UNKNOWN;

            if ("messaging".equals(part)) fa = MESSAGING;
            else if ("hos".equals(part)) fa = HOS;
            else if (MarvinTopic.SINGLE_LEVEL_WILDCARD_SEPARATOR.equals(part)) {
                fa = SINGLE_LEVEL_WILDCARD;
            }
            else if (MarvinTopic.MULTI_LEVEL_WILDCARD_SEPARATOR.equals(part)) {
                fa = MULTI_LEVEL_WILDCARD;
            }

            return fa;
        }
    }

    /**
     * Third segment of a topic; it follows the same matching rules as FunctionalArea.
     */
    public enum ClientType {
        DRIVER("driver"),
        VEHICLE("vehicle"),

        SINGLE_LEVEL_WILDCARD("+"),

        MULTI_LEVEL_WILDCARD("#"),

        UNKNOWN(null);

        final String topicString;

        ClientType(String topicString) {
            this.topicString = topicString;
        }

        static private ClientType fromTopicPart(String part) {
            ClientType ct = UNKNOWN;

            if ("driver".equals(part)) ct = DRIVER;
            else if ("vehicle".equals(part)) ct = VEHICLE;
            else if (MarvinTopic.SINGLE_LEVEL_WILDCARD_SEPARATOR.equals(part)) {
                ct = SINGLE_LEVEL_WILDCARD;
            }
            else if (MarvinTopic.MULTI_LEVEL_WILDCARD_SEPARATOR.equals(part)) {
                ct = MULTI_LEVEL_WILDCARD;
            }

            return ct;
        }
    }

    /**
     * For example, "acme/hos/driver/42" splits into four parts and uses the String constructor,
     * while "acme/hos/" splits into two because split drops trailing empty strings; any parts
     * after the fourth are ignored.
     */
    static public MarvinTopic fromURI(String topic) throws Exception {
        // A leading slash would make parts[0] an empty organisation.
        if(topic.startsWith(TOPIC_SEPARATOR)) throw new Exception("Topics can not start with a leading forward slash");

        // A multi level wildcard is only allowed as the last character
        if(topic.contains("#") && !topic.endsWith("#"))
            throw new Exception("Multi level wildcard must be used at end of topic string");

        String[] parts = topic.split(TOPIC_SEPARATOR);

        // "acme" or an empty string splits into a single part and is rejected here.
        if(parts.length < 2) throw new Exception("Topic must contain at least an organisation and a functional area");

        if(parts.length == 2) return new MarvinTopic(parts[0], FunctionalArea.fromTopicPart(parts[1]));
        else if (parts.length == 3) return new MarvinTopic(parts[0], FunctionalArea.fromTopicPart(parts[1]), ClientType.fromTopicPart(parts[2]));
        else return new MarvinTopic(parts[0], FunctionalArea.fromTopicPart(parts[1]), ClientType.fromTopicPart(parts[2]), parts[3]);
    }

    /**
     * Get the Mantle URI topic representation for the Topic instance
     */
    public String toURI() {
        // Because equals calls toURI on both topics, comparing a topic whose area is UNKNOWN
        // throws this exception as well.
        if (this.functionalArea == FunctionalArea.UNKNOWN)
            throw new IllegalStateException("Can't get topic name with unknown functional area");

        // Format: organisation/functional_area/client_type/client_id, trailing parts omitted when unset

        if (clientType == null && clientID == null && functionalArea == null)
            return String.format("%s", organisation);
        else if (clientType == null && clientID == null)
            return String.format("%s/%s", organisation, functionalArea.topicString);
        else if (clientID == null)
            return String.format("%s/%s/%s", organisation, functionalArea.topicString, clientType.topicString);
        else
            return String.format("%s/%s/%s/%s", organisation, functionalArea.topicString, clientType.topicString, clientID);
    }

    private final String organisation;

    private final FunctionalArea functionalArea;

    private final ClientType clientType;

    /**
     * Held as text so a wildcard such as "+" can stand in the id position.
     */
    private final String clientID;



    /**
     * Used by fromURI for two-segment topics; leaving clientType and clientID null makes toURI
     * write only two segments.
     */
    private MarvinTopic(String organisation, FunctionalArea functionalArea) {
        this.clientType = null;
        this.functionalArea = functionalArea;
        this.organisation = organisation;
        this.clientID = null;
    }
    /**
     * Used by fromURI for three-segment topics, so toURI stops after the client type.
     */
    private MarvinTopic(String organisation, FunctionalArea functionalArea, ClientType clientType) {
        this.clientType = clientType;
        this.functionalArea = functionalArea;
        this.organisation = organisation;
        this.clientID = null;
    }

    public MarvinTopic(String organisation, FunctionalArea functionalArea, ClientType clientType, Integer clientID) {
        this.clientType = clientType;

        // A null Integer resolves to String.valueOf(Object) and is stored as the text "null", so
        // toURI still writes a fourth segment.
        this.clientID = String.valueOf(clientID);

        this.functionalArea = functionalArea;

        this.organisation = organisation;
    }

    public MarvinTopic(String organisation, FunctionalArea functionalArea, ClientType clientType, String clientID) {
        this.clientType = clientType;
        this.clientID = clientID;
        this.functionalArea = functionalArea;
        this.organisation = organisation;
    }

    public String getOrganisation() {
        return organisation;
    }

    public ClientType getClientType() {
        return clientType;
    }

    /**
     * Returns the raw segment, which may be null or a wildcard.
     */
    public String getEntityID() {
        return clientID;
    }

    @Deprecated // Use getEntityID() instead
    public Integer getClientID() {
        // Any other id goes to Integer.parseInt, which throws NumberFormatException for text such
        // as "abc"; "42" gives 42.
        if(clientID == null || clientID.equals(SINGLE_LEVEL_WILDCARD_SEPARATOR) || clientID.equals(MULTI_LEVEL_WILDCARD_SEPARATOR))
            throw new UnsupportedOperationException("Wildcards and topic not in the format org/area/entity/entityid are not currently supported");
        return Integer.parseInt(clientID);
    }

    public FunctionalArea getFunctionalArea() {
        return functionalArea;
    }

    /**
     * Topics built in different ways still compare equal, e.g. fromURI("acme/hos/driver/7") and
     * new MarvinTopic("acme", HOS, DRIVER, 7) both render "acme/hos/driver/7".
     */
    @Override
    public boolean equals(Object other) {
        if(!(other instanceof MarvinTopic)) return false;

        MarvinTopic otherTopic = (MarvinTopic)other;

        return this.toURI().equals(otherTopic.toURI());
    }

    @Override
    public int hashCode() {
        // Topics with an UNKNOWN area never compare equal, so they keep the identity hash.
        if (this.functionalArea == FunctionalArea.UNKNOWN) return System.identityHashCode(this);
        // Hashing the same string that equals compares keeps the two consistent.
        return this.toURI().hashCode();
    }
}
