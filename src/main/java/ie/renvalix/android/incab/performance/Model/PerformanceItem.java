/*
 * Pairs a driver id and a millisecond timestamp with that driver's PerformanceDataSet, and also
 * keeps the data set as a JSON string. The full constructor serialises the set with a Jackson
 * mapper set up by getPerformanceObjectMapperModule. getPerformanceDataSet turns the string back
 * into an object on its first call and caches the result. When the item is built with the
 * no-argument constructor and setters, the mapper is left unset, and the getter creates one lazily
 * before use.
 */
package ie.renvalix.android.incab.performance.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.libraries.jacksoncustomisation.ISO2JodaDateDeserializer;
import ie.renvalix.libraries.jacksoncustomisation.Joda2ISODateSerializer;

import java.io.IOException;

import org.joda.time.DateTime;

public class PerformanceItem implements Parcelable
{

    /**
     * The JSON form of performanceDataSet; it stays null when no set was given or serialisation
     * failed.
     */
    private String performanceObj;
    private PerformanceDataSet performanceDataSet;
    /**
     * The mapper is not part of the item's data; it exists only to convert between
     * performanceDataSet and performanceObj.
     */
    private ObjectMapper mapper;
    private Integer driverID;

    private long timestampMillis;

    public PerformanceItem(Integer driverID, PerformanceDataSet set, long timestamp)
    {
        this.driverID = driverID;
        this.performanceDataSet = set;
        this.timestampMillis = timestamp;

        this.mapper = new ObjectMapper();
        this.mapper.registerModule(getPerformanceObjectMapperModule());

        // A null set leaves performanceObj null, so getPerformanceDataSet later returns null as
        // well.
        if(set != null)
        {
            try
            {
                performanceObj = this.mapper.writeValueAsString(set);
            }
            catch (JsonProcessingException e)
            {
                // On failure only the message is logged; the item keeps the object but has no JSON
                // string.
                BTLog.e(PerformanceItem.class.getSimpleName(), e.getMessage());
            }
        }

    }

    public PerformanceItem () { }

    public Integer getDriverID()
    {
        return driverID;
    }

    public String getPerformanceObj()
    {
        return performanceObj;
    }

    public long getTimestampMillis()
    {
        return timestampMillis;
    }

    public void setDriverID(Integer driverID)
    {
        this.driverID = driverID;
    }

    public void setPerformanceObj(String performanceObj)
    {
        this.performanceObj = performanceObj;
    }

    public void setTimestampMillis(long timestampMillis)
    {
        this.timestampMillis = timestampMillis;
    }

    public static final Creator<PerformanceItem> CREATOR = new Creator<PerformanceItem>()
    {
        @Override
        public PerformanceItem createFromParcel(Parcel parcel)
        {
            return null;
        }

        @Override
        public PerformanceItem[] newArray(int i)
        {
            return new PerformanceItem[i];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
    }

    public PerformanceDataSet getPerformanceDataSet()
    {
        // Deserialises only when no object is cached and a JSON string exists; once an object is
        // held it is returned as is, so a later setPerformanceObj no longer changes the result.
        if (this.performanceDataSet == null && this.performanceObj != null)
        {
            // the no-argument constructor leaves the mapper unset
            if (this.mapper == null)
            {
                this.mapper = new ObjectMapper();
                this.mapper.registerModule(getPerformanceObjectMapperModule());
            }
            // The empty set is assigned first, so if readValue throws, the caller gets an empty
            // data set rather than null; because it is cached, later calls return it without
            // trying again.
            this.performanceDataSet = new PerformanceDataSet();
            try
            {
                performanceDataSet = mapper.readValue(this.performanceObj, PerformanceDataSet.class);
            }
            catch (IOException e)
            {
                BTLog.e(PerformanceItem.class.getSimpleName(), e.getMessage());
            }
        }
        return performanceDataSet;
    }

    /**
     * Jackson cannot instantiate the domain interfaces that the model's fields and setters
     * declare; each abstract mapping names this package's class to build instead, so for example
     * an entry of a List<? extends ScoreGrade> becomes this package's ScoreGrade. The constructor
     * and the getter both use this same module, so the DateTime serializer and deserializer pair
     * writes and reads dates in the same form.
     */
    private SimpleModule getPerformanceObjectMapperModule()
    {
        SimpleModule module = new SimpleModule();

        module.addDeserializer(DateTime.class, new ISO2JodaDateDeserializer());
        module.addSerializer(DateTime.class, new Joda2ISODateSerializer());

        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem.class, AdvisorItem.class);
        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet.class, PerformanceDataSet.class);
        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.ReportSet.class, ReportSet.class);
        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade.class, ScoreGrade.class);
        module.addAbstractTypeMapping(
                LeaderBoardItem.class, LeaderboardItem.class);
        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory.class,
                PerformanceCategory.class);
        module.addAbstractTypeMapping(
                ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory.class,
                PerformanceSubCategory.class);

        return module;
    }
}
