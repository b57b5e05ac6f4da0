/*
 * Serializable bundle for one driver: an id, a name, and whole lists of report sets, advisor items
 * and score grades.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;
import java.util.List;

public interface PerformanceDataSet extends Serializable {
    Integer getDriverId();

    /**
     * The driver id is boxed, so it can be null, unlike the int ids elsewhere in these types.
     */
    void setDriverId(Integer driverId);

    String getDriverName();

    void setDriverName(String driverName);

    List<? extends ReportSet> getPerformanceReports();

    void setPerformanceReports(List<? extends ReportSet> performanceReports);

    List<? extends AdvisorItem> getAdvisorItems();

    void setAdvisorItems(List<? extends AdvisorItem> advisorItems);

    List<? extends ScoreGrade> getScoreGrades();

    void setScoreGrades(List<? extends ScoreGrade> scoreGrades);

    String toString();
}
