package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import ie.renvalix.android.core.incabcontent.IncabContentClient;

/**
 * <p>
 * Implementation of the IncabContentAdapterClient that adds the logger from this library to the
 * loader instances.
 *
 * @param <I> the type being exchanged by the content provider
 * @param <T> The type of the data that the loader returns
 */

public class IncabContentAdapterClient<I extends Parcelable,T> extends ie.renvalix.android.core.incabcontent.IncabContentAdapterClient<I, T>
{

    /**
     * create a new InCab Content <br/>
     * <p>
     * @param fullAuthority The full authority of the client provider authority
     * @param exchangeClass is the expected class type for communicating with the content provider
     */
    public IncabContentAdapterClient(String fullAuthority,Class<I> exchangeClass)
    {
        // No converter is given here.
        super(fullAuthority,exchangeClass);
    }

    /**
     * create a new InCab Content <br/>
     * <p>
     * @param fullAuthority The full authority of the client provider authority
     * @param exchangeClass is the expected class type for communicating with the content provider
     * @param converter is the implementation needed to convert the parcelable to the generic type
     * @param arguments are the wrapper arguements to pass to the converter
     */
    public IncabContentAdapterClient(String fullAuthority,Class<I> exchangeClass, IncabContentClient.Converter<I,T> converter, Object... arguments)
    {
        // arguments may be empty; they are kept for the converter.
        super(fullAuthority,exchangeClass,converter,arguments);
    }
    /**
     * Returns this library's loader, so content loading logs through BTLoggerInstanceMgr. The
     * reflection exceptions come from the loader constructor.
     */
    @Override
    protected InCabContentLoader<I,T> getInCabContentLoader(Context newContext, Uri newUri, Class<I> newExchangeClass,
                                                            IncabContentClient.Converter<I,T> parcelableConverter) throws IllegalAccessException, NoSuchFieldException
    {
        // Only the four-argument loader constructor is used here.
        return new InCabContentLoader<I,T>(newContext,newUri,newExchangeClass,parcelableConverter);
    }
}
