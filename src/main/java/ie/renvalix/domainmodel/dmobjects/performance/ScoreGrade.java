/*
 * Serializable pair of display text and a colour string for a score grade.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import java.io.Serializable;

public interface ScoreGrade extends Serializable {
    String getGradeText();

    void setGradeText(String gradeText);

    String getGradeColor();

    void setGradeColor(String gradeColor);

    String toString();
}
