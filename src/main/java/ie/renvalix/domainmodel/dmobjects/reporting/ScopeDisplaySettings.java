/*
 * Groups report output settings: format, custom title, page size and orientation, UI culture, trip
 * and stop duration thresholds, unit system, odometer source and report style. The enums fix the
 * allowed values for each choice, and most begin with an Unspecified constant that has no XML
 * value of its own.
 */
package ie.renvalix.domainmodel.dmobjects.reporting;

import javax.xml.bind.annotation.XmlEnumValue;

public interface ScopeDisplaySettings {

    /**
     * No constant here carries an XmlEnumValue, so JAXB uses the constant names A4 and A3 exactly
     * as written.
     */
    public enum ReportPageSize{
        Unspecified,
        A4,
        A3
    }

    /**
     * The only option enum in this interface without an Unspecified constant.
     */
    public enum OutputFormat{
        @XmlEnumValue("pdf")
        PDF,
        @XmlEnumValue("csv")
        CSV,
    }

    public enum ReportPageOrientation{
        Unspecified,
        @XmlEnumValue("portrait")
        Portrait,
        @XmlEnumValue("landscape")
        Landscape,
    }

    public enum ReportStyle{
        Unspecified,
        @XmlEnumValue("highquality")
        HighQuality,
        @XmlEnumValue("binary")
        Binary,
        @XmlEnumValue("fleetmanager")
        Fleetmanager
    }

    public enum Odometer {
        Unspecified,
        @XmlEnumValue("max")
        Max,
        @XmlEnumValue("fms")
        FMS,
        @XmlEnumValue("gps")
        GPS
    }

    public enum DisplayUnitType{
        Unspecified,
        @XmlEnumValue("metric")
        Metric,
        @XmlEnumValue("imperial")
        Imperial,
        @XmlEnumValue("american")
        American
    }

    public OutputFormat getOutputFormat();

    public String getCustomTitle();

    public ReportPageSize getPageSize();

    public ReportPageOrientation getPageOrientation();

    public String getUiCulture();

    public Integer getMinTripDuration();

    /**
     * Unlike the Integer trip threshold above, the stop threshold is held as a String.
     */
    public String getMinStopDuration();

    public DisplayUnitType getDisplayUnitType();

    public Odometer getOdometerType();

    public ReportStyle getReportStyle();

}
