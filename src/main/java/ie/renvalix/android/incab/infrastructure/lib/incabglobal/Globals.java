package ie.renvalix.android.incab.infrastructure.lib.incabglobal;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;

import org.joda.time.DateTime;

public class Globals
{
    private static final String CURRENT_ORG_KEY = "p2p://globals/currentOrg";
    private static final String CURRENT_SHIPPINGDOCUMENT_KEY = "p2p://globals/currentShippingDocumentNumber";
    private static final String CURRENT_TRAILER_KEY = "p2p://globals/currentTrailerNumber";
    private static final String CURRENT_VEHICLE_LOGIN_TIME_KEY = "p2p://globals/currentVehicleLoginTime/%d";
    private static final String READ_ONLY_TRAILER_CONFIG_KEY = "HOS_TRAILER_NUMBER_READ_ONLY";
    private static final String READ_ONLY_SHIPPING_CONFIG_KEY = "HOS_SHIPPING_DOC_NUMBER_READ_ONLY";

    /**
     * One helper shared by every static method and every value object created here.
     */
    private static final InfrastructureQueryHelper iqh = new InfrastructureQueryHelper();

    public static InCabGlobalValue trailerNumber(Context ctx)
    {
        return trailerNumber(ctx, false);
    }

    public static InCabGlobalValue trailerNumber(Context ctx, boolean forceWritable)
    {
        return Globals.getHOSValue(ctx, CURRENT_TRAILER_KEY, READ_ONLY_TRAILER_CONFIG_KEY, forceWritable);
    }

    public static InCabGlobalValue shippingDocumentNumber(Context ctx)
    {
        return shippingDocumentNumber(ctx, false);
    }

    public static InCabGlobalValue shippingDocumentNumber(Context ctx, boolean forceWritable)
    {
        return Globals.getHOSValue(ctx, CURRENT_SHIPPINGDOCUMENT_KEY, READ_ONLY_SHIPPING_CONFIG_KEY, forceWritable);
    }

    /**
     * Returns ReadOnly only when forceWritable is false, the infrastructure status is INSTALLED
     * and the config flag is true (default false). Every other case, including any other status,
     * gives a writable PeerToPeerGlobalValue on the same key. Reads behave the same either way;
     * only saves differ.
     */
    private static InCabGlobalValue getHOSValue(Context ctx, String key, String readOnlyConfigKey, boolean forceWritable)
    {
        // If the read only config setting is enabled then return a read only instance
        if (!forceWritable)
        {
            if (iqh.getInfrastructureServiceStatus(ctx) == InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED)
            {

                ConfigurationTools ctiTools = new ConfigurationTools(ctx);
                if (ctiTools.getBoolean(readOnlyConfigKey, false))
                {
                    return new PeerToPeerGlobalValue.ReadOnly(ctx, key);
                }
            }
        }

        // Otherwise return a read write instance
        return new PeerToPeerGlobalValue(ctx, key);
    }

    public static InCabGlobalValue org(final Context ctx)
    {
        // The config source reports an IllegalStateException when MANTLE_ORGANISATION is null.
        // That exception is what makes MultiSourceGlobalValue move on, so a non-null config value
        // is returned without asking the store.
        return new MultiSourceGlobalValue(

                //First try to find a value in the config
                new InCabGlobalValue()
                {
                    @Override
                    public void request(RequestHandler handler)
                    {
                        ConfigurationTools ctiTools = new ConfigurationTools(ctx);
                        String org = ctiTools.getString("MANTLE_ORGANISATION");
                        handler.handle(org, org == null ? new IllegalStateException("Not found") : null);

                    }

                    @Override
                    public void save(String value, SaveHandler handler)
                    {
                        // Reports success without writing anything. A save through org() therefore
                        // lands only in the peer-to-peer source, whose result the caller receives.
                        handler.handle(true, null);
                    }

                    @Override
                    public void saveIfUnmodifiedSince(String value, DateTime timestamp, SaveHandler handler)
                    {
                        throw new UnsupportedOperationException();
                    }
                },

                // then try to find it in global store
                new PeerToPeerGlobalValue(ctx, CURRENT_ORG_KEY)
        );
    }

    /**
     * Device, vehicle id and vehicle name are read from the RCOM5 fields named after these enum
     * constants.
     */
    public static InCabGlobalValue currentDevice(Context context)
    {
        return rcom5Value(context, InfrastructureQueryHelper.RCOM5DataFields.RCOMDeviceId.name());
    }

    public static InCabGlobalValue currentVehicle(Context context)
    {
        return rcom5Value(context, InfrastructureQueryHelper.RCOM5DataFields.RCOMVehicleId.name());
    }

    public static InCabGlobalValue currentVehicleName(Context context)
    {
        return rcom5Value(context, InfrastructureQueryHelper.RCOM5DataFields.RCOMVehicleName.name());
    }

    /**
     * Writable peer-to-peer value; unlike the trailer and shipping values, no read-only check
     * applies.
     */
    public static InCabGlobalValue driverLogonTimeForCurrentVehicle(Context context, int vehicleId)
    {
        return new PeerToPeerGlobalValue(context, String.format(CURRENT_VEHICLE_LOGIN_TIME_KEY, vehicleId));
    }

    private static InCabGlobalValue rcom5Value(final Context ctx, final String key)
    {
        // Infrastructure status is checked once, when the value object is built, not on each
        // request. If it was not installed then, every request yields null with no exception.
        final boolean hasInfrastrucure = iqh.getInfrastructureServiceStatus(ctx).isInstalled();
        return new InCabGlobalValue()
        {
            @Override
            public void request(RequestHandler handler)
            {
                if (hasInfrastrucure)
                {
                    // A missing field also gives null with no exception, so the error argument
                    // never separates an absent value from missing infrastructure.
                    String value = iqh.getRCOM5DataValue(ctx, key, null);
                    handler.handle(value, null);
                }
                else
                {
                    handler.handle(null, null);
                }
            }

            @Override
            public void save(String value, SaveHandler handler)
            {
                // Reports success but stores nothing; RCOM5 values cannot be changed through this
                // object.
                handler.handle(true, null);
            }

            @Override
            public void saveIfUnmodifiedSince(String value, DateTime timestamp, SaveHandler handler)
            {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Instance view of the static factories bound to one Context. Unlike the static class, it also
     * exposes rcom5Value for any key.
     */
    public static interface Manager
    {
        InCabGlobalValue org();

        InCabGlobalValue currentDevice();

        InCabGlobalValue currentVehicle();

        InCabGlobalValue currentVehicleName();

        InCabGlobalValue driverLogonTimeForCurrentVehicle(int vehicleId);

        InCabGlobalValue rcom5Value(String key);
    }

    public static class DefaultManager implements Manager
    {

        /**
         * Passed to every delegated factory call and held for the manager's lifetime.
         */
        private final Context ctx;

        public DefaultManager(Context ctx)
        {
            this.ctx = ctx;
        }

        @Override
        public InCabGlobalValue org()
        {
            return Globals.org(this.ctx);
        }

        @Override
        public InCabGlobalValue currentDevice()
        {
            return Globals.currentDevice(this.ctx);
        }

        @Override
        public InCabGlobalValue currentVehicle()
        {
            return Globals.currentVehicle(this.ctx);
        }

        @Override
        public InCabGlobalValue currentVehicleName()
        {
            return Globals.currentVehicleName(this.ctx);
        }

        @Override
        public InCabGlobalValue driverLogonTimeForCurrentVehicle(int vehicleId)
        {
            return Globals.driverLogonTimeForCurrentVehicle(this.ctx, vehicleId);
        }

        @Override
        public InCabGlobalValue rcom5Value(String key)
        {
            return Globals.rcom5Value(this.ctx, key);
        }
    }
}
