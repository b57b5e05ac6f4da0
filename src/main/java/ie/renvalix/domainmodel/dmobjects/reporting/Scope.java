package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;

import javax.xml.bind.annotation.XmlEnumValue;

import org.joda.time.DateTime;

public interface Scope {

    /**
     * A collection of items and a representation of their scope type.
     */
    public <T  extends ScopeIdList> List<T> getScopeSelections();

    /**
     * Fixed dates; the date range generator gives a period relative to now instead.
     */
    public DateTime getDateFrom();

    public DateTime getDateTo();

    public <T extends ScopeTagList> List<T> getScopeTags();

    public <T  extends ScopeExternalParameter> List<T> getScopeExternalParameters();

    /**
     * Generates the reporting period relative to now, instead of a fixed date range
     */
    public <T extends ScopeDateRangeGenerator> T getScopeDateRangeGenerator();

    /**
     * Marshalled to XML by the lowercase names given, so renaming a constant keeps its XML form
     * but changing a value alters it.
     */
    public enum ScopeItemType {
        @XmlEnumValue("none")
        None,

        @XmlEnumValue("drivers")
        Drivers,

        @XmlEnumValue("locations")
        Locations,

        @XmlEnumValue("vehicles")
        Vehicles,
    }
}
