package ie.renvalix.android.incab.infrastructure.lib.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.utils.DateTimeUtils;
import ie.renvalix.android.incab.mantleclient.lib.serializers.JacksonSerializer;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 *
 * An easy to use Configuration class that uses both configuration values in AndroidManifiest Metadata
 * and configuration values published by Infrastructure Service (RCNet).
 * <p/>
 * What comes out of {@link #getString(String key, String defaultValue)} for example depends on the following
 * priority list:
 * <p/>
 * When the Infrastructure Service is installed, RCNet settings will be used primarily.
 * When the Infrastructure Service is not installed, Mantle Fleet Config settings will be used.
 * <p/>
 * For both cases, the order of operations is the same however. Configuration values will be looked up in the following order:
 * <p/>
 * - RCNet (when Infrastructure is installed)
 * - Mantle Fleet Config (when Infrastructure is not installed)
 * - AndroidManifest metadata (always)
 * - Default value
 * <p/>
 * Here are the 2 most important usage examples for this class:
 * - Retrieve a value that's configured in Mantle Web for this individual device (e.g. MasterGPSSpeed).
 * - Retrieve a value that's configured in a built APK and deployed to the field.
 *
 */
public class ConfigurationTools {
    /**
     * Manifest meta-data keys are this prefix plus the config key, e.g. "MANTLE_ROOTURL" is read
     * from "ie.renvalix.android.incab.installationconfiguration.MANTLE_ROOTURL".
     */
    static final String CONFIG_METADATA_NAMESPACE = "ie.renvalix.android.incab.installationconfiguration.";
    private final String LOGTAG = getClass().getCanonicalName();

    /**
     * mostly used to parse date times from RCNET
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormat
            .forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * used to parse date times from valueDate attributes in rcnet
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT_FOR_VALUEDATE_FIELD = DateTimeFormat
            .forPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Shared by all instances; used only to build the serializer in get(key, Class).
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    // here we keep settings from AndroidManifest
    private final Bundle metadata;
    // here we keep settings from RCNET
    private final Map<String, String> rcNetConfig;
    // here we keep settings from Mantle Fleet Config
    private final Map<String, ?> mantleFleetConfig;

    /**
     * during construction, configuration settings are retrieve /cached from RCNET and AndroidManifest.xml
     *
     * @param context
     */
    public ConfigurationTools(Context context, InfrastructureQueryHelper infrastructureQueryHelper) {
        // Both are required up front because the constructor reads every source eagerly.
        if (context==null || infrastructureQueryHelper==null)
            throw new IllegalArgumentException("Context and InfrastructureQueryHelper must be set.");

        // 1. Keep metadata configured in AndroidManifest.xml
        Bundle bundle = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so get() checks metadata
            // for null.
            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            BTLog.e(LOGTAG, "Failed to initialise application info. Config values defined in the application manifest meta data will not be available", e);
            // An empty bundle lets later lookups fall through to the default instead of failing
            // construction.
            bundle = new Bundle();
        } catch (NullPointerException e) {
            BTLog.e(LOGTAG, "Failed to initialise application info. Config values defined in the application manifest meta data will not be available", e);
            bundle = new Bundle();
        }
        this.metadata = bundle;

        // 2. Keep settings from RCNET or Mantle based on whether the Infrastructure Service is installed.
        if (infrastructureQueryHelper.getInfrastructureServiceStatus(context)== InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED) {
            // get() and getStringsForRCNETKeysStartingWith use this map without a null check.
            this.rcNetConfig = infrastructureQueryHelper.getRCNetConfigValues(context);
            this.mantleFleetConfig = new HashMap<>();
        } else {
            this.rcNetConfig = new HashMap<>();
            // we are getting configuration from Mantle API Client
            SharedPreferences prefs =
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (prefs!=null)
                this.mantleFleetConfig = prefs.getAll();
            else
                this.mantleFleetConfig = new HashMap<>();
        }
    }

    public ConfigurationTools(Context context) {
        this(context, new InfrastructureQueryHelper());
    }

    // Generic parsing of configuration values from both RCNET
    // and AndroidManifest.xml settings
    private <T> T get(String key, T defaultValue,
                      Function<String, T> parser) {

        // 1.1 Get from RCNETT values, which are the primary source of configuration values and are hence
        // retrieved first
        if (rcNetConfig.containsKey(key)) {
            // Sources are tried in order: RCNET, Mantle, manifest, default. Only
            // IllegalArgumentException from the parser moves on to the next source, so parsers
            // wrap their own failures in it. A key with an unparsable RCNET value still gets a
            // chance from the later sources.
            try {
                return parser.apply(rcNetConfig.get(key));
            } catch (IllegalArgumentException e) {
                BTLog.d(LOGTAG, String.format("Failed to retrieve RCNET value: %s", key), e);
            }
        }

        // 1.2 Get from Mantle Config values if RCNET fails
        if (mantleFleetConfig!=null && !mantleFleetConfig.isEmpty() && mantleFleetConfig.containsKey(key)) {
            try {
                // SharedPreferences values may be Boolean, Integer and so on; toString turns them
                // into text for the parser, e.g. Boolean true becomes "true".
                return parser.apply(mantleFleetConfig.get(key).toString());
            } catch (IllegalArgumentException e) {
                BTLog.d(LOGTAG, String.format("Failed to retrieve Mantle Config value: %s", key), e);
            }
        }

        // 2. Get value from Android Manifest metadata (last resort)
        if (metadata!=null && metadata.containsKey(CONFIG_METADATA_NAMESPACE + key)) {
            try {
                // Manifest values may be Boolean, Integer and so on; they are turned into text
                // for the parser, e.g. Boolean true becomes "true".
                Object value = metadata.get(CONFIG_METADATA_NAMESPACE + key);
                return parser.apply(value == null ? null : value.toString());
            } catch (IllegalArgumentException e) {
                BTLog.d(LOGTAG, String.format("Failed to retrieve metadata value: %s", key), e);
            }
        }

        // 3. Return default value when everything else fails
        return defaultValue;
    }

    public String getString(String key) {
        // With a null default, an absent key yields null.
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue, new Function<String, String>() {
            @Override
            public String apply(String value) {
                return value;
            }
        });
    }

    public int getInteger(String key) {
        // An absent or unparsable value yields 0.
        return getInteger(key, 0);
    }

    public int getInteger(String key, int defaultValue) {
        return get(key, defaultValue, new Function<String, Integer>() {
            @Override
            public Integer apply(String value) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // Rethrown as IllegalArgumentException, the only exception get() treats as
                    // "try the next source".
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    public double getDouble(String key, double defaultValue) {
        return get(key, defaultValue, new Function<String, Double>() {
            @Override
            public Double apply(String value) {
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    public DateTime getDateTime(String key) {
        // The default is the epoch in UTC.
        return getDateTime(key, new DateTime(0L, DateTimeZone.UTC));
    }

    public DateTime getDateTime(String key, DateTime defaultValue) {
        return get(key, defaultValue, new Function<String, DateTime>() {
            @Override
            public DateTime apply(String value) {
                try {
                    // The value must carry millis and an offset; for example, 10:00:00.000+0100
                    // becomes 09:00 UTC.
                    return DATE_TIME_FORMAT.parseDateTime(value).toDateTime(DateTimeZone.UTC);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * takes a datetime and converts it to a UTC date time
     * @param key
     * @param defaultValue returned as is when no value can be found or parsed
     * @return
     */
    public DateTime getDateTimeFromValueDate(String key, DateTime defaultValue) {

        return get(key, defaultValue, new Function<String, DateTime>() {
            @Override
            public DateTime apply(String value) {
                try {
                    // Accepts ISO strings with or without millis and offset. A value without an
                    // offset is read in the default time zone before conversion to UTC.
                    return new DateTime(value).toDateTime(DateTimeZone.UTC);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    public DateTime getDateTimeStringAndConvertToUTC(String key, DateTime defaultValue){
        return get(key, defaultValue, (Function<String, DateTime>) value -> {
            try {
                // Parsing is the same as in getDateTimeFromValueDate; the UTC conversion is left
                // to DateTimeUtils.
                return DateTimeUtils.convertToUTC(new DateTime(value));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String value) {
                // Never throws: anything other than a case-insensitive "true", including null,
                // gives false. An invalid RCNET value therefore returns false instead of reaching
                // later sources or the default.
                return Boolean.parseBoolean(value);
            }
        });
    }

    /**
     * Only RCNET values are searched; the result is sorted by key and is empty when Infrastructure
     * is not installed.
     */
    public SortedMap<String, String> getStringsForRCNETKeysStartingWith(String startsWithStr) {
        SortedMap<String, String> stickyFilters = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : rcNetConfig.entrySet()) {
            if (e.getKey().startsWith(startsWithStr))
                stickyFilters.put(e.getKey(), e.getValue());
        }
        return stickyFilters;
    }

    /**
     * Get back a POJO that was stored with Jackson
     */
    public <T> T get(String key, Class<T> valueType) {
        // Never returns null. When no source yields a value, an instance is deserialized from
        // "{}", so valueType must be buildable from an empty JSON object.
        final JacksonSerializer<T> ser = new JacksonSerializer<>(valueType, mapper);
        T result = get(key, null, new Function<String, T>() {
            @Override
            public T apply(String encoded) {
                try {
                    return ser.deserialize(encoded);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        if (result == null) {
            try {
                result = ser.deserialize("{}");
            } catch (Serializer.Exception e) {
                // Reaching this means valueType cannot be built from an empty JSON object.
                throw new RuntimeException(e);
            }
        }
        return result;
    }
}
