/*
 * Builds one Jackson ObjectMapper when the class loads and hands it to JacksonSerializer for
 * whatever type each instance is created for. The mapper binds each domain-model performance type,
 * plus Driver, to the app model class paired with it. It also reads and writes Joda DateTime
 * values as ISO date strings. Every instance shares that single configuration.
 */
package ie.renvalix.android.incab.performance.Data;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.mantleclient.lib.serializers.JacksonSerializer;
import ie.renvalix.android.incab.performance.Model.LeaderboardItem;
import ie.renvalix.android.incab.performance.Model.MantleDriverInfo;
import ie.renvalix.domainmodel.dmobjects.managables.Driver;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;
import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory;
import ie.renvalix.domainmodel.dmobjects.performance.ReportSet;
import ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade;
import ie.renvalix.libraries.jacksoncustomisation.ISO2JodaDateDeserializer;
import ie.renvalix.libraries.jacksoncustomisation.Joda2ISODateSerializer;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Jackson serializer that maps the domain model performance types to the
 * app's model classes and handles Joda date times as ISO strings.
 */
class PerformanceSerializer<T> extends JacksonSerializer<T> {

    /**
     * Static and shared, so its configuration is set up once and applies to every instance; any
     * later change to it would affect all of them.
     */
    private static final ObjectMapper SHARED_MAPPER;
    static {
        SHARED_MAPPER = new ObjectMapper();
        // First collect type bindings
        registerTypeMappings(SHARED_MAPPER, new ArrayList<Serializer.ConcreteTypeMapping>() {
            {
                // Each pair names the domain class first and the app model class second.
                // LeaderBoardItem maps to the differently cased LeaderboardItem, and Driver maps
                // to MantleDriverInfo.
                add(new Serializer.ConcreteTypeMapping(PerformanceDataSet.class, ie.renvalix.android.incab.performance.Model.PerformanceDataSet.class));
                add(new Serializer.ConcreteTypeMapping(ReportSet.class, ie.renvalix.android.incab.performance.Model.ReportSet.class));
                add(new Serializer.ConcreteTypeMapping(ScoreGrade.class, ie.renvalix.android.incab.performance.Model.ScoreGrade.class));
                add(new Serializer.ConcreteTypeMapping(AdvisorItem.class, ie.renvalix.android.incab.performance.Model.AdvisorItem.class));
                add(new Serializer.ConcreteTypeMapping(LeaderBoardItem.class, LeaderboardItem.class));
                add(new Serializer.ConcreteTypeMapping(PerformanceCategory.class, ie.renvalix.android.incab.performance.Model.PerformanceCategory.class));
                add(new Serializer.ConcreteTypeMapping(PerformanceSubCategory.class, ie.renvalix.android.incab.performance.Model.PerformanceSubCategory.class));
                add(new Serializer.ConcreteTypeMapping(Driver.class, MantleDriverInfo.class));
            }
        });

        //setup serializers
        registerSerializers(SHARED_MAPPER,  DateTime.class, new Joda2ISODateSerializer(), new ISO2JodaDateDeserializer() );
    }


    /**
     * Lets callers in this package get a serializer for cls backed by the shared mapper. The
     * private constructor below is the only path that passes a mapper to JacksonSerializer.
     */
    PerformanceSerializer(Class<? extends T> cls) {
        this(cls, SHARED_MAPPER);
    }
    private PerformanceSerializer(Class<? extends T> cls, ObjectMapper mapper) {
        super(cls, mapper);
    }
}
