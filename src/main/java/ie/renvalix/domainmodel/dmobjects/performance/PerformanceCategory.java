/*
 * Serializable contract for a scored category: rank, rank range, score, grade id, tag and a list
 * of subcategory scores.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;
import java.util.List;

public interface PerformanceCategory extends Serializable {
    int getId();

    void setId(int id);

    String getTitle();

    void setTitle(String title);

    Integer getRank();

    void setRank(Integer rank);

    Integer getRankRange();

    void setRankRange(Integer rankRange);

    Long getScore();

    void setScore(Long score);

    int getScoreGradeId();

    void setScoreGradeId(int scoreGradeId);

    /**
     * The wildcard lets a list of any PerformanceSubCategory implementation be set, but callers
     * cannot add non-null elements through the returned type.
     */
    List<? extends PerformanceSubCategory> getSubCategories();

    void setSubCategories(List<? extends PerformanceSubCategory> subCategories);

    String getCategoryTag();

    void setCategoryTag(String categoryTag);

    String toString();
}
