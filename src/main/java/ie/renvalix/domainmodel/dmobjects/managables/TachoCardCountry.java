/*
 * Maps tachograph card country prefixes to countries. Each constant holds a code, a
 * three-character prefix and a description. A static map is built once from all constants when the
 * class loads. lookupByTachoPrefix resolves a prefix through that map and falls back to NO_INFO
 * for null or unmatched input, so callers never get null back.
 */
package ie.renvalix.domainmodel.dmobjects.managables;

import java.util.HashMap;
import java.util.Map;

public enum TachoCardCountry {
    /**
     * Its prefix is three spaces, so a blank three-character prefix also resolves to NO_INFO, the
     * same as null or unmatched input.
     */
    NO_INFO("NO_INFO", "   ", "No Information Available"),
    AU("AU", "A  ", "Austria"),
    AL("AL", "AL ", "Albania"),
    AD("AD", "AND", "Andorra"),
    AM("AM", "ARM", "Armenia"),
    AZ("AZ", "AZ ", "Azerbaijan"),
    BE("BE", "B  ", "Belgium"),
    BG("BG", "BG ", "Bulgaria"),
    BA("BA", "BIH", "Bosnia & Herzegovina"),
    BY("BY", "BY ", "Belarus"),
    CH("CH", "CH ", "Switzerland"),
    CY("CY", "CY ", "Cyprus"),
    CZ("CZ", "CZ ", "Czech Republic"),
    DE("DE", "D  ", "Germany"),
    CK("CK", "DK ", "Denmark"),
    ES("ES", "E  ", "Spain"),
    EE("EE", "EST", "Estonia"),
    FO("FO", "FO ", "Faroe Islands"),
    FI("FI", "FIN", "Finland"),
    LI("LI", "FL ", "Liechtenstein"),
    FR("FR", "F  ", "France"),
    GB("GB", "UK ", "United Kingdom"),
    GE("GE", "GE ", "Georgia"),
    GR("GR", "GR ", "Greece"),
    HU("HU", "H  ", "Hungary"),
    HR("HR", "HR ", "Croatia"),
    IT("IT", "I  ", "Italy"),
    IE("IE", "IRL", "Ireland"),
    IS("IS", "IS ", "Iceland"),
    KZ("KZ", "KZ ", "Kazakhastan"),
    LU("LU", "L  ", "Luxembourg"),
    LT("LT", "LT ", "Lithuania"),
    LV("LV", "LV ", "Latvia"),
    MT("MT", "M  ", "Malta"),
    MC("MC", "MC ", "Monaco"),
    MD("MD", "MD ", "Republic of Moldova"),
    MK("MK", "MK ", "Macedonia"),
    NO("NO", "N  ", "Norway"),
    NL("NL", "NL ", "The Netherlands"),
    PT("PT", "P  ", "Portugal"),
    PL("PL", "PL ", "Poland"),
    RO("RO", "RO ", "Romania"),
    SM("SM", "RSM", "San Marino"),
    RU("RU", "RUS", "Russia"),
    SE("SE", "S  ", "Sweden"),
    SK("SK", "SK ", "Slovakia"),
    SI("SI", "SLO", "Slovenia"),
    TM("TM", "TM ", "Turkmenistan"),
    TR("TR", "TR ", "Turkey "),
    UA("UA", "UA ", "Ukraine"),
    VA("VA", "V  ", "Vatican City"),
    ZZ("ZZ", "UNK", "Unknown"),
    EUROPEAN_COMMUNITY("EUROPEAN_COMMUNITY", "EC ", "European Community"),
    REST_OF_EUROPE("REST_OF_EUROPE", "EUR", "Rest of Europe"),
    REST_OF_WORLD("REST_OF_WORLD", "WLD", "Rest of World");

    private String code;
    /**
     * Every prefix is exactly three characters with trailing space padding, and lookups match
     * exactly, so "D" gives NO_INFO while "D  " gives DE.
     */
    private String tachoPrefix;
    private String description;
    /**
     * Declared before the static block, so it already exists when the block fills it; the enum
     * constructors run earlier and must not touch it.
     */
    private static final Map<String, TachoCardCountry> byTachoPrefix = new HashMap<>();

    static{
        for(final TachoCardCountry country: TachoCardCountry.values()){
            // put replaces an existing key, so if two constants shared a prefix, the one declared
            // later would win.
            byTachoPrefix.put(country.getTachoPrefix(), country);
        }
    }


    TachoCardCountry(final String code, final String tachoPrefix, final String description) {
        this.code = code;
        this.tachoPrefix = tachoPrefix;
        this.description = description;
    }

    public String getTachoPrefix() {
        return tachoPrefix;
    }

    public static TachoCardCountry lookupByTachoPrefix(final String tachoPrefix){

        // Any string that is not an exact stored prefix, such as "IRL " with a fourth character,
        // falls through to NO_INFO.
        if(tachoPrefix != null && byTachoPrefix.containsKey(tachoPrefix)) {
            return byTachoPrefix.get(tachoPrefix);
        }
        return TachoCardCountry.NO_INFO;
    }


}
