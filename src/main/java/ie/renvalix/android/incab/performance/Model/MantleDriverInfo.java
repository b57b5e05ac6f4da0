/*
 * Immutable driver record for the domain Driver interface. Jackson builds it from JSON through the
 * annotated constructor, which takes the "id", "displayName" and "name" keys; a key missing from
 * the JSON leaves that value null. Other keys are not stored.
 */
package ie.renvalix.android.incab.performance.Model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MantleDriverInfo implements Serializable, Driver
{

    private final Integer id;
    private final String name;
    private final String displayName;

    @JsonCreator
    public MantleDriverInfo(@JsonProperty("id") Integer id,
                            @JsonProperty("displayName") String displayName,
                            @JsonProperty("name") String name)
    {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Integer getID()
    {
        return id;
    }

    @Override
    public String getDisplayName()
    {
        return this.displayName;
    }

    /**
     * Jackson passes each JSON property that has no constructor parameter here, and the method
     * only logs it at verbose level; for example, key "phone" with value 5 logs "unable to
     * deserialize property key: phone with value: 5".
     */
    @JsonAnySetter
    public void handleUnknown(String key, Object value)
    {
        Log.v(getClass()
                      .getCanonicalName(), String.format("unable to deserialize property key: %s with value: %s", key, value));
    }
}
