/*
 * Holds one piece of driving advice as a mutable bean for the domain AdvisorItem interface: a
 * title, a short text and a detailed text. The object can move between Android components as a
 * Parcel, be stored with Java serialization, or be built by Jackson through the no-argument
 * constructor and the setters. The Parcel code writes and reads the three strings in one fixed
 * order.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdvisorItem implements Parcelable,
        Serializable,
        ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem
{
    private String title;
    private String adviceText;
    private String adviceDetailedText;

    /**
     * Rebuilds instances through the private Parcel constructor; PerformanceDataSet reads its
     * advisor list back through it.
     */
    public static Creator<AdvisorItem> CREATOR = new Creator<AdvisorItem>()
    {
        @Override
        public AdvisorItem createFromParcel(Parcel in)
        {
            return new AdvisorItem(in);
        }

        @Override
        public AdvisorItem[] newArray(int size)
        {
            return new AdvisorItem[size];
        }
    };

    public AdvisorItem()
    {
    }

    public AdvisorItem(String title, String adviceText, String adviceDetailedText)
    {
        this.title = title;
        this.adviceText = adviceText;
        this.adviceDetailedText = adviceDetailedText;
    }

    @Override
    public String getTitle()
    {
        // A null title reads as "" here, but the field itself stays null, so writeToParcel still
        // sends null.
        return title == null ? "" : title;
    }

    @Override
    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getAdviceText()
    {
        return adviceText == null ? "" : adviceText;
    }

    @Override
    public void setAdviceText(String adviceText)
    {
        this.adviceText = adviceText;
    }

    @Override
    public String getAdviceDetailedText()
    {
        return adviceDetailedText == null ? "" : adviceDetailedText;
    }

    @Override
    public void setAdviceDetailedText(String adviceDetailedText)
    {
        this.adviceDetailedText = adviceDetailedText;
    }

    /**
     * Reads in the same order writeToParcel writes (title, short text, detailed text); reordering
     * either side swaps the values.
     */
    private AdvisorItem(Parcel in)
    {
        title = (String) in.readValue(null);
        adviceText = (String) in.readValue(null);
        adviceDetailedText = (String) in.readValue(null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeValue(title);
        parcel.writeValue(adviceText);
        parcel.writeValue(adviceDetailedText);
    }
}
