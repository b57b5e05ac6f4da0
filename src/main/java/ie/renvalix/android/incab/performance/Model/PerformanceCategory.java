/*
 * Describes one scored performance category for the domain PerformanceCategory interface: an id, a
 * title, a tag, a score grade id, an optional rank and rank range, an optional score, and a list
 * of sub-categories. It is a mutable bean, so Jackson can fill it through the no-argument
 * constructor and the setters. writeToParcel and the private Parcel constructor must keep the same
 * field order, with the sub-category list written as a typed list between rankRange and score. On
 * reading, every sub-category comes back as this package's PerformanceSubCategory.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerformanceCategory implements Parcelable,  Serializable,
        ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory
{

    private int id;
    private String title;
    private String categoryTag;
    private int scoreGradeId;
    /**
     * rank, rankRange and score are boxed, unlike id and scoreGradeId, so they may be null, and
     * writeValue carries that null through the parcel.
     */
    private Integer rank;
    private Integer rankRange;
    /**
     * Declared with a wildcard of the domain interface, so callers can pass any implementing list;
     * the Parcel path reads it back as a list of the concrete class.
     */
    private List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory> subCategories;
    private Long score;

    /**
     * Used when a PerformanceCategory is unparcelled; it delegates to the private Parcel
     * constructor.
     */
    public static Creator<PerformanceCategory> CREATOR = new Creator<PerformanceCategory>()
    {
        @Override
        public PerformanceCategory createFromParcel(Parcel in)
        {
            return new PerformanceCategory(in);
        }

        @Override
        public PerformanceCategory[] newArray(int size)
        {
            return new PerformanceCategory[size];
        }
    };

    public PerformanceCategory()
    {
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show through
     * getSubCategories.
     */
    public PerformanceCategory(int id, String title,  String categoryTag, int scoreGradeId,
                               Integer rank,
                               Integer rankRange,
                               List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory> subCategories,
                               Long score)
    {
        this.id = id;
        this.title = title;
        this.categoryTag = categoryTag;
        this.scoreGradeId = scoreGradeId;
        this.rank = rank;
        this.rankRange = rankRange;
        this.subCategories = subCategories;
        this.score = score;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public String getCategoryTag()
    {
        return categoryTag;
    }

    @Override
    public void setCategoryTag(String categoryTag)
    {
        this.categoryTag = categoryTag;
    }


    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public void setTitle(String title)
    {
        this.title = title;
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
    public Integer getRankRange()
    {
        return rankRange;
    }

    @Override
    public void setRankRange(Integer rankRange)
    {
        this.rankRange = rankRange;
    }

    @Override
    public List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory> getSubCategories()
    {
        return subCategories;
    }

    @Override
    public void setSubCategories(List<? extends ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory> subCategories)
    {
        this.subCategories = subCategories;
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

    private PerformanceCategory(Parcel in)
    {
        // id and scoreGradeId were written as boxed ints, so the Integer casts find values and
        // unbox them into the primitive fields.
        id = (Integer) in.readValue(null);
        title = (String) in.readValue(null);
        categoryTag = (String) in.readValue(null);
        scoreGradeId = (Integer) in.readValue(null);
        rank = (Integer) in.readValue(null);
        rankRange = (Integer) in.readValue(null);

        // readTypedList builds each element with PerformanceSubCategory.CREATOR, so the list read
        // back holds only this package's class, whatever implementation was written.
        List<PerformanceSubCategory> subCats = new ArrayList<>();
        in.readTypedList(subCats, PerformanceSubCategory.CREATOR);
        this.subCategories = subCats;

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
        parcel.writeValue(id);
        parcel.writeValue(title);
        parcel.writeValue(categoryTag);
        parcel.writeValue(scoreGradeId);
        parcel.writeValue(rank);
        parcel.writeValue(rankRange);
        // The raw cast lets the wildcard list through writeTypedList, which writes each element
        // with its own writeToParcel; the reading side expects PerformanceSubCategory's layout, so
        // the elements need to be that class.
        parcel.writeTypedList((List) subCategories);
        parcel.writeValue(score);
    }
}
