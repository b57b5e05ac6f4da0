/*
 * Serializable subcategory entry: int advice item and grade ids, which cannot be null, and a
 * nullable Long score.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;

public interface PerformanceSubCategory extends Serializable {
    int getAdviceItemId();

    void setAdviceItemId(int adviceItemId);

    int getScoreGradeId();

    void setScoreGradeId(int scoreGradeId);

    Long getScore();

    void setScore(Long score);

    String toString();
}
