/*
 * Holds one performance report for a date range: its descriptions, the score and its grade id, the
 * rank and the size of the ranking, how the rank moved, per-category results and a leaderboard. It
 * can be built empty and filled through setters, or set in full through the constructor. It
 * crosses process boundaries as a Parcel through writeToParcel and the private Parcel constructor,
 * which must read the values in exactly the order they were written.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.database.ParcelableDateTime;
import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.domainmodel.dmobjects.performance.RankProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReportSet implements Parcelable, Serializable, ie.renvalix.domainmodel.dmobjects.performance.ReportSet {
    /**
     * Android finds this Creator by reflection to rebuild instances from a Parcel; newArray only
     * allocates the array, and its slots stay null.
     */
    public static Creator<ReportSet> CREATOR = new Creator<ReportSet>() {
        public ReportSet createFromParcel(Parcel parcel) {
            return new ReportSet(parcel);
        }

        public ReportSet[] newArray(int size) {
            return new ReportSet[size];
        }
    };
    private String rangeDescription;
    private String rangeShortDescription;
    /**
     * Both lists keep whatever List the caller passed; after unparcelling they are ArrayLists of
     * this package's own PerformanceCategory and LeaderboardItem types.
     */
    private List<? extends LeaderBoardItem> leaderboard;
    private List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory> categories;
    private Integer rank;
    private Integer rankRange;
    private RankProgress rankProgress;
    /**
     * Primitive, unlike rank and rankRange, so it is zero rather than null when never set.
     */
    private int scoreGradeId;
    private DateTime fromDate;
    private Long score;

    public ReportSet() {

    }

    /**
     * The int rank and rankRange are boxed into the Integer fields here, so this constructor never
     * leaves them null.
     */
    public ReportSet(String rangeShortDescription, String rangeDescription, int scoreGradeId, int rank, int rankRange, RankProgress rankProgress, List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory> categories, List<? extends LeaderBoardItem> leaderboard, DateTime fromDate, Long score) {
        this.rangeShortDescription = rangeShortDescription;
        this.rangeDescription = rangeDescription;
        this.scoreGradeId = scoreGradeId;
        this.rank = rank;
        this.rankRange = rankRange;
        this.rankProgress = rankProgress;
        this.categories = categories;
        this.leaderboard = leaderboard;
        this.fromDate = fromDate;
        this.score = score;
    }

    public String getDateRangeDescription() {
        return this.rangeDescription;
    }

    public void setDateRangeDescription(String rangeDescription) {
        this.rangeDescription = rangeDescription;
    }

    public String getDateRangeShortDescription() {
        return this.rangeShortDescription;
    }

    public void setDateRangeShortDescription(String rangeShortDescription) {
        this.rangeShortDescription = rangeShortDescription;
    }

    public List<? extends LeaderBoardItem> getLeaderBoard() {
        return this.leaderboard;
    }

    public void setLeaderBoard(List<? extends LeaderBoardItem> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public RankProgress getRankProgress() {
        return this.rankProgress;
    }

    public void setRankProgress(RankProgress rankProgress) {
        this.rankProgress = rankProgress;
    }

    public List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory> getCategories() {
        return this.categories;
    }

    public void setCategories(List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory> categories) {
        this.categories = categories;
    }

    public Integer getRankRange() {
        return this.rankRange;
    }

    public void setRankRange(Integer rankRange) {
        this.rankRange = rankRange;
    }

    public Integer getRank() {
        return this.rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getScoreGradeId() {
        return this.scoreGradeId;
    }

    public void setScoreGradeId(int scoreGradeId) {
        this.scoreGradeId = scoreGradeId;
    }

    public DateTime getFromDate() {
        return this.fromDate;
    }

    public void setFromDate(DateTime fromDate) {
        this.fromDate = fromDate;
    }

    public Long getScore() {
        return this.score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    /**
     * Reads in the same order writeToParcel writes: two strings, three integers, the two typed
     * lists, the progress name, the wrapped date, then the score. Adding or moving a field on one
     * side without the other shifts every later read onto the wrong value.
     */
    private ReportSet(Parcel parcel) {
        this.rangeShortDescription = (String) parcel.readValue(null);
        this.rangeDescription = (String) parcel.readValue(null);
        // Cast to Integer and then unboxed into the int field; writeToParcel boxes scoreGradeId,
        // so an Integer is what comes back.
        this.scoreGradeId = (Integer) parcel.readValue(null);
        this.rank = (Integer) parcel.readValue(null);
        this.rankRange = (Integer) parcel.readValue(null);
        ArrayList categoryList = new ArrayList();
        // Items are rebuilt with the Creator of this package's PerformanceCategory, whichever
        // PerformanceCategory implementation was written.
        parcel.readTypedList(categoryList, PerformanceCategory.CREATOR);
        this.categories = categoryList;
        ArrayList leaderboardList = new ArrayList();
        parcel.readTypedList(leaderboardList, LeaderboardItem.CREATOR);
        this.leaderboard = leaderboardList;

        try {
            // The enum travels by name. writeToParcel writes an empty string for a null progress,
            // which valueOf rejects, so a null rankProgress comes back as noChange.
            this.rankProgress = RankProgress.valueOf((String) parcel.readValue(null));
        } catch (IllegalArgumentException e) {
            // an empty or unknown name falls back to no change
            this.rankProgress = RankProgress.noChange;
        }

        // The date is unwrapped from the ParcelableDateTime that writeToParcel wraps it in; that
        // class's loader is passed so readValue can find the class.
        this.fromDate = ((ParcelableDateTime) parcel.readValue(ParcelableDateTime.class.getClassLoader())).getValue();
        this.score = (Long) parcel.readValue(null);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.rangeShortDescription);
        parcel.writeValue(this.rangeDescription);
        parcel.writeValue(this.scoreGradeId);
        parcel.writeValue(this.rank);
        parcel.writeValue(this.rankRange);
        // Raw-typed casts let the wildcard lists go to writeTypedList, which writes each item
        // through its own writeToParcel.
        parcel.writeTypedList((List) this.categories);
        parcel.writeTypedList((List) this.leaderboard);
        RankProgress progress = this.rankProgress;
        // name() gives the enum constant's name, which valueOf turns back into the same constant
        // on read.
        String progressName = progress == null ? "" : progress.name();
        parcel.writeValue(progressName);
        parcel.writeValue(new ParcelableDateTime(this.fromDate));
        parcel.writeValue(this.score);
    }
}
