package ie.renvalix.domainmodel.dmobjects.reporting;

import java.util.List;

/**
 * Identifies, provides meta-data for, and assigns a scope selection to, a report.
 */
public interface ReportDefinition {

    /**
     * A unique identifier for this report.
     */
	public String getName();

    /**
     * A string indicating the type of this report.
     */
    public String getContentType();

    /**
     * The title that can be sent to the client when displaying this report.
     */
	public String getDisplayTitle();

    /**
     * The identifier used to localise this report's title.
     */
    public String getLocalisedTitle();

    /**
     * The minimum date range for a report, in days; 0 (zero) means no minimum.
     */
    public Integer getMinReportingPeriodDays();

    /**
     * The maximum date range for a report, in days.
     */
    public Integer getMaxReportingPeriodDays();

    /**
     * Whether this report is explodable.
     */
	public Boolean isExplode();

    /**
     * Whether provisional assets are recommended to be included when selecting entities for this report.
     */
    public Boolean isProvisionalAssetInclusionRecommended();

    /**
     * The entity type this report's scope expects;
     * empty if there is no scope.
     */
	public String getSingleEntityScope();

	public String getRedirectUrl();

    /**
     * Indicates the kind of reporting period this report uses.
     */
    public ReportingRangeType getReportingRangeType();

	/**
	 * Boxed like the other flags here, so unboxing a null result throws NullPointerException.
	 */
	public Boolean isTopLevel();

    /**
     * Whether this report can be scheduled.
     */
	public Boolean isSchedulable();

    /**
     * Categories this report belongs to; a report can be in multiple categories.
     */
    public List<String> getTaggings();

    /**
     * Identifies the elements that make up the report
     */
	public List<? extends ReportElement> getElements();

    /**
     * The name of the column used to explode by.
     */
    public String getExplodeColumn();

    /**
     * fromDBID maps IDs explicitly, so the order of these constants does not affect database
     * lookups.
     */
    public enum ReportingRangeType {
        DATERANGE, POINTINTIME, NOW;

        /**
         * Maps stored IDs 1 to 3 to range types; any other ID, including 0 or a negative one,
         * falls back to DATERANGE rather than failing, so unexpected data reads as a date range.
         */
        public static ReportingRangeType fromDBID(int dbid) {
            switch (dbid) {
                case 1: return DATERANGE;
                case 2: return POINTINTIME;
                case 3: return NOW;
            }
            // assume daterange
            return DATERANGE;
        }
    }


}
