/*
 * Holds a grade's display text and colour string, and parcels them as two values that the private
 * Parcel constructor reads back in the same order, text first.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ScoreGrade implements Parcelable, Serializable,ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade {
    /**
     * Rebuilds instances from a Parcel for Android; newArray only sizes an empty array.
     */
    public static Creator<ScoreGrade> CREATOR = new Creator<ScoreGrade>() {
        public ScoreGrade createFromParcel(Parcel parcel) {
            return new ScoreGrade(parcel);
        }

        public ScoreGrade[] newArray(int size) {
            return new ScoreGrade[size];
        }
    };
    private String gradeText;
    private String gradeColor;

    public ScoreGrade() {
    }

    public ScoreGrade(String gradeText, String gradeColor) {
        this.gradeText = gradeText;
        this.gradeColor = gradeColor;
    }

    public String getGradeText() {
        return this.gradeText;
    }

    public void setGradeText(String gradeText) {
        this.gradeText = gradeText;
    }

    public String getGradeColor() {
        return this.gradeColor;
    }

    public void setGradeColor(String gradeColor) {
        this.gradeColor = gradeColor;
    }

    /**
     * Must read in writeToParcel's order; swapping the two reads would swap the text and the
     * colour.
     */
    private ScoreGrade(Parcel parcel) {
        this.gradeText = (String) parcel.readValue(null);
        this.gradeColor = (String) parcel.readValue(null);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.gradeText);
        parcel.writeValue(this.gradeColor);
    }
}
