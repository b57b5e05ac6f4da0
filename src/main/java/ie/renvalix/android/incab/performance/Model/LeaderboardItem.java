/*
 * Holds one leaderboard row for the domain LeaderBoardItem interface: an integer rank, a
 * description and a RankProgress movement value. The row travels through Parcels and Java
 * serialization, and PerformanceItem maps the interface to this class for Jackson. In the Parcel
 * form the enum travels as its name string, so the reading side can turn a missing or unrecognised
 * name into noChange instead of failing.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.domainmodel.dmobjects.performance.RankProgress;

import java.io.Serializable;

public class LeaderboardItem implements Parcelable, Serializable, LeaderBoardItem
{
    private RankProgress progress;
    private String itemDescription;
    private int rank;

    public static Creator<LeaderboardItem> CREATOR = new Creator<LeaderboardItem>()
    {
        @Override
        public LeaderboardItem createFromParcel(Parcel in)
        {
            return new LeaderboardItem(in);
        }

        @Override
        public LeaderboardItem[] newArray(int size)
        {
            return new LeaderboardItem[size];
        }
    };

    private LeaderboardItem()
    {
    }

    /**
     * The rank is stored as a primitive int, so it always has a value.
     */
    public LeaderboardItem(int rank, RankProgress progress, String dsc)
    {
        this.rank = rank;
        this.itemDescription = dsc;
        this.progress = progress;
    }

    @Override
    public Integer getRank()
    {
        return rank;
    }

    @Override
    public void setRank(Integer rank)
    {
        this.rank = rank;
    }

    @Override
    public RankProgress getProgress()
    {
        return this.progress;
    }

    @Override
    public void setProgress(RankProgress progress)
    {
        this.progress = progress;
    }

    @Override
    public String getItemDescription()
    {
        return this.itemDescription;
    }

    @Override
    public void setItemDescription(String itemDescription)
    {
        this.itemDescription = itemDescription;
    }

    private LeaderboardItem(Parcel in)
    {
        // rank is always written as a boxed int, so this cast finds a value and unboxes it.
        rank = (Integer) in.readValue(null);
        itemDescription = (String) in.readValue(null);

        // an empty name is written for a missing progress
        try
        {
            // Example: an empty name, or one that RankProgress does not declare, makes valueOf
            // throw IllegalArgumentException, so the row is read back with noChange.
            progress = RankProgress.valueOf((String) in.readValue(null));
        }
        catch (IllegalArgumentException ex)
        {
            progress = RankProgress.noChange;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // This order (rank, description, progress name) must match the reads in the Parcel
        // constructor.
        parcel.writeValue(rank);
        parcel.writeValue(itemDescription);
        parcel.writeValue(progress == null ? "" : progress.name());
    }
}
