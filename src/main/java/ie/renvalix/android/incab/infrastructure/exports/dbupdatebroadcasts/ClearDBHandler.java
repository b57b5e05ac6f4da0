/*
 * Handles clear-data broadcasts by deleting the app's private data when the broadcast names this
 * app or the shared "ie.renvalix.all" name. clearApplicationData takes the parent of the cache
 * directory as the data directory and removes every entry in it except "lib", each through the
 * recursive deleteDir.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.core.incabservice.InCabServiceImpl;

import java.io.File;

public class ClearDBHandler extends  InCabBroadcastsSubscriber.ServiceIntentHandler<InCabServiceImpl,BroadcastClearDB>
{
	@Override
	public void handle(BroadcastClearDB broadcast)
	{
		// Any other package name is ignored, so one broadcast can target a single app or all of
		// them.
		if(broadcast.getAppPackageName().equals(getInCabService().getApplicationContext().getPackageName())
				|| broadcast.getAppPackageName().equals("ie.renvalix.all"))
		{
			clearApplicationData();
		}
	}	
			
	public void clearApplicationData() 
	{
	    File cacheDirectory = getInCabService().getApplicationContext().getCacheDir();
	    // The cache directory's parent is the app's data directory, so the cache itself is deleted
	    // along with everything else.
	    File applicationDirectory = new File( cacheDirectory.getParent() );
	    if( applicationDirectory.exists() ) 
	    {
	        String[] fileNames = applicationDirectory.list();
	        for( String fileName : fileNames )
	        {
	            // The "lib" entry is skipped and left in place.
	            if( !fileName.equals( "lib" ) )
	            {
	                deleteDir( new File(applicationDirectory, fileName) );
	            }
	        }
	    }
	}	
	
	/**
	 * Deletes children depth-first and then the entry itself, stopping and returning false at the
	 * first child that fails; a plain file goes straight to delete.
	 */
	public static boolean deleteDir(File dir) 
	{
        if (dir != null && dir.isDirectory()) 
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) 
            {
                boolean success = deleteDir(new File(dir, children[i]));   
                if (!success) 
                {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
