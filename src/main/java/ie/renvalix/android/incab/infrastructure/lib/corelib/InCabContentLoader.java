package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * create a content loader for the library
 * 
 * @param <I> the type being exchanged by the content provider
 * @param <T> The type of the data that the loader returns
 */
public class InCabContentLoader<I extends Parcelable,T> extends ie.renvalix.android.core.incabcontent.InCabContentLoader<I,T>
{

    /**
     * The reflection exceptions declared here come from the core loader constructor and are passed
     * on to the caller unchanged.
     */
    public InCabContentLoader(Context newContext, Uri newUri, Class<I> exchangeClass) throws NoSuchFieldException, IllegalAccessException
    {
        super(newContext,newUri,exchangeClass);
    }

    /**
     * Same as above, with a converter that turns each exchanged Parcelable into the returned type
     * T.
     */
    public InCabContentLoader(Context newContext, Uri newUri, Class<I> exchangeClass, IncabContentClient.Converter<I,T> converter) throws NoSuchFieldException, IllegalAccessException
    {
        super(newContext,newUri,exchangeClass,converter);
    }

    /**
     * The arguments array goes to the core loader along with the converter.
     */
    public InCabContentLoader(Context newContext, Uri newUri, Class<I> exchangeClass, IncabContentClient.Converter<I,T> converter,
                              Object[] arguments) throws NoSuchFieldException, IllegalAccessException
    {
        super(newContext,newUri,exchangeClass,converter,arguments);
    }

    /**
     * Loader logging goes through this library's logger, fetched anew on each call.
     */
    @Override
    public LoggerInterface getLogger() {
        return BTLoggerInstanceMgr.getLogger();
    }
}
