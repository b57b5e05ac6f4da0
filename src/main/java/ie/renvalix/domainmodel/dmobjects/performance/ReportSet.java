/*
 * Serializable report for one date range: overall rank, range, score, grade id and movement, plus
 * a leaderboard and per-category breakdown; PerformanceDataSet holds a list of these.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public interface ReportSet extends Serializable {

    List<? extends LeaderBoardItem> getLeaderBoard();

    void setLeaderBoard(List<? extends LeaderBoardItem> leaderBoard);

    String getDateRangeDescription();

    void setDateRangeDescription(String dateRangeDescription);

    String getDateRangeShortDescription();

    void setDateRangeShortDescription(String dateRangeShortDescription);

    Integer getRank();

    void setRank(Integer rank);

    Long getScore();

    void setScore(Long score);

    Integer getRankRange();

    void setRankRange(Integer rankRange);

    int getScoreGradeId();

    void setScoreGradeId(int scoreGradeId);

    RankProgress getRankProgress();

    void setRankProgress(RankProgress rankProgress);

    /**
     * Only the start is a DateTime; the range is otherwise described by text.
     */
    DateTime getFromDate();

    void setFromDate(DateTime fromDate);

    List<? extends PerformanceCategory> getCategories();

    void setCategories(List<? extends PerformanceCategory> categories);

    /**
     * Redeclaring toString binds nothing, since Object already supplies it.
     */
    String toString();
}
