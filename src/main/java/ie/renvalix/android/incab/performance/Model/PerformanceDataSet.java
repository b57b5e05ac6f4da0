/*
 * Bundles everything shown for one driver: the driver id and name, the report sets, the score
 * grades and the advice items. Each list is typed as the domain interface, so Jackson (through
 * PerformanceItem's type mappings) and callers can supply any implementations. For Parcels the
 * lists are written as typed lists and read back through the CREATORs of this package's ReportSet,
 * ScoreGrade and AdvisorItem, so the elements must be those classes. The read order in the Parcel
 * constructor must match writeToParcel: id, name, reports, grades, advice.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerformanceDataSet implements Serializable, Parcelable,
                                           ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet
{

    private String driverName;
    private Integer driverID;
    /**
     * The lists start empty, so an instance made with the no-argument constructor (as Jackson and
     * PerformanceItem use) returns empty lists rather than null until a setter replaces them.
     */
    private List<? extends ie.renvalix.domainmodel.dmobjects.performance.ReportSet> performanceReports = new ArrayList<>();
    private List<? extends ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade> scoreGrades = new ArrayList<>();
    private List<? extends ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem> advisorItems = new ArrayList<>();

    public PerformanceDataSet()
    {
    }

    /**
     * The given lists are stored as they are; a null argument replaces the empty default with
     * null.
     */
    public PerformanceDataSet(int driverId, String driverName,
                              List<ReportSet> performanceReports,
                              List<? extends ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade> scoreGrades,
                              List<? extends ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem> advisorItems)
    {
        this.driverID = driverId;
        this.driverName = driverName;
        this.performanceReports = performanceReports;
        this.scoreGrades = scoreGrades;
        this.advisorItems = advisorItems;
    }


    /**
     * Delegates to the private Parcel constructor; its output is a fresh object with new
     * ArrayLists.
     */
    public static final Parcelable.Creator<PerformanceDataSet> CREATOR = new Parcelable.Creator<PerformanceDataSet>()
    {
        @Override
        public PerformanceDataSet createFromParcel(Parcel in)
        {
            return new PerformanceDataSet(in);
        }

        @Override
        public PerformanceDataSet[] newArray(int size)
        {
            return new PerformanceDataSet[size];
        }
    };

    @Override
    public Integer getDriverId()
    {
        // The getter and setter use the name driverId while the field is driverID; Jackson names
        // the property after these accessors.
        return driverID;
    }

    @Override
    public void setDriverId(Integer driverId)
    {
        this.driverID = driverId;
    }

    @Override
    public List<? extends ie.renvalix.domainmodel.dmobjects.performance.ReportSet> getPerformanceReports()
    {
        return performanceReports;
    }

    @Override
    public void setPerformanceReports(List<? extends ie.renvalix.domainmodel.dmobjects.performance.ReportSet> performanceReports)
    {
        this.performanceReports = performanceReports;
    }

    @Override
    public String getDriverName()
    {
        return this.driverName;
    }

    @Override
    public void setDriverName(String driverName)
    {
        this.driverName = driverName;
    }

    @Override
    public List<? extends ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade> getScoreGrades()
    {
        return this.scoreGrades;
    }

    @Override
    public void setScoreGrades(List<? extends ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade> scoreGrades)
    {
        this.scoreGrades = scoreGrades;
    }

    @Override
    public List<? extends ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem> getAdvisorItems()
    {
        return advisorItems;
    }

    @Override
    public void setAdvisorItems(List<? extends ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem> advisorItems)
    {
        this.advisorItems = advisorItems;
    }

    private PerformanceDataSet(Parcel in)
    {
        // driverID is boxed and may be null; writeValue and readValue carry null through.
        driverID = (Integer) in.readValue(null);
        driverName = (String) in.readValue(null);

        // Each list is filled through the concrete class's CREATOR, so the lists read back hold
        // ReportSet, ScoreGrade and AdvisorItem from this package.
        List<ReportSet> psets = new ArrayList<>();
        in.readTypedList(psets, ReportSet.CREATOR);
        this.performanceReports = psets;

        List<ScoreGrade> grds = new ArrayList<ScoreGrade>();
        in.readTypedList(grds, ScoreGrade.CREATOR);
        this.scoreGrades = grds;

        List<AdvisorItem> adis = new ArrayList<>();
        in.readTypedList(adis, AdvisorItem.CREATOR);
        this.advisorItems = adis;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeValue(driverID);
        parcel.writeValue(driverName);
        // The raw casts let the wildcard lists through writeTypedList; each element writes itself,
        // so the element classes must match the CREATORs used when reading.
        parcel.writeTypedList((List) performanceReports);
        parcel.writeTypedList((List) scoreGrades);
        parcel.writeTypedList((List) advisorItems);
    }
}
