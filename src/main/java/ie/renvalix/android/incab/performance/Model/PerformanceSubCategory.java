/*
 * Holds one sub-category score inside a PerformanceCategory: an advice item id, a score grade id
 * and a nullable score. It is a bean for the domain interface with support for Parcels, Java
 * serialization and Jackson. PerformanceCategory reads its sub-category lists back through this
 * class's CREATOR.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PerformanceSubCategory implements Parcelable, Serializable, ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory
{

    private int adviceItemId;
    private int scoreGradeId;
    /**
     * Boxed, so it may be null, and writeValue carries that null through the parcel.
     */
    private Long score;

    public static Creator<PerformanceSubCategory> CREATOR = new Creator<PerformanceSubCategory>()
    {
        @Override
        public PerformanceSubCategory createFromParcel(Parcel in)
        {
            return new PerformanceSubCategory(in);
        }

        @Override
        public PerformanceSubCategory[] newArray(int size)
        {
            return new PerformanceSubCategory[size];
        }
    };

    public PerformanceSubCategory()
    {
    }

    public PerformanceSubCategory(int adviceItemId, int scoreGradeId,  Long score)
    {
        this.adviceItemId = adviceItemId;
        this.scoreGradeId = scoreGradeId;
        this.score = score;
    }

    @Override
    public int getAdviceItemId()
    {
        return adviceItemId;
    }

    @Override
    public void setAdviceItemId(int adviceItemId)
    {
        this.adviceItemId = adviceItemId;
    }

    @Override
    public int getScoreGradeId()
    {
        return scoreGradeId;
    }

    @Override
    public void setScoreGradeId(int scoreGradeId)
    {
        this.scoreGradeId = scoreGradeId;
    }

    @Override
    public Long getScore()
    {
        return score;
    }

    @Override
    public void setScore(Long score)
    {
        this.score = score;
    }

    /**
     * Unlike the matching constructors of the other classes here, this one is public; it reads in
     * the order writeToParcel writes, and the two ints come back as Integer values that are
     * unboxed.
     */
    public PerformanceSubCategory(Parcel in)
    {
        adviceItemId = (Integer) in.readValue(null);
        scoreGradeId = (Integer) in.readValue(null);
        score = (Long) in.readValue(null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeValue(adviceItemId);
        parcel.writeValue(scoreGradeId);
        parcel.writeValue(score);
    }
}
