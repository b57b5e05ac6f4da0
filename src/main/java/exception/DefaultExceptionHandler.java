/*
 * Handles an uncaught exception by scheduling a restart of one activity or service class, logging
 * the error and ending the process. The constructor used picks the mode: the service constructor
 * fills the service fields, and the activity constructor leaves them null. uncaughtException
 * checks those fields to choose a branch. In either branch it builds a PendingIntent for the class
 * and finishes or stops the live component. It then sets a one-off alarm one second ahead, hands
 * the error to the ExceptionLogger and calls System.exit(2).
 */
package exception;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler defaultUEH;
	private Context mContext;
	private ExceptionLogger exceptionLogger;
	/**
	 * Tag passed to the logger: the canonical name of the runtime class, so a subclass logs under
	 * its own name.
	 */
	private final String LOGTAG = this.getClass().getCanonicalName();
	private Class mActivityClass;
	private Activity mActivity;
	/**
	 * The activity constructor leaves this null, and uncaughtException uses that to choose an
	 * activity restart over a service restart.
	 */
	private Class mServiceClass = null;
	private Service mService = null;
	
	public DefaultExceptionHandler(Activity activity, ExceptionLogger el, Class activityClass)
	{
		mContext = activity.getApplicationContext();
		mActivity = activity;
		exceptionLogger = el;
		mActivityClass = activityClass;
	}
	
	public DefaultExceptionHandler(Service service, ExceptionLogger el, Class serviceClass)
	{
		mContext = service.getApplicationContext();
		mService = service;
		exceptionLogger = el;
		mServiceClass = serviceClass;
	}
	
	
	@Override
	public void uncaughtException(Thread thread, Throwable e) 
	{
		Intent intent;
		PendingIntent restartIntent;
		String errorText;
		
		if (mServiceClass != null)
		{
			// default exception handler caught an exception. Restart service and exit.
			
			intent = new Intent( mContext, mServiceClass );
			
			if (android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S)
			{
				// on Android 12+ we must set mutable or immutable explicitly
				
				restartIntent = PendingIntent.getService( mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			}
			else
			{
				
				restartIntent = PendingIntent.getService( mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// The registering class is put into the message so the log shows which component was
			// restarted.
			errorText = "An Unhandled Exception has occurred and was caught by the default exception handler which was registered by ["
					+ mServiceClass + "]. Attempting graceful restart";
			
			mService.stopSelf();
		}
		else
		{
			// default exception handler caught an exception. Restart UI thread and exit.
			
			intent = new Intent( mContext, mActivityClass );

			if (android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S)
			{
				// on Android 12+ we must set mutable or immutable explicitly
				
				restartIntent = PendingIntent.getActivity( mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			}
			else
			{
				
				restartIntent = PendingIntent.getActivity( mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			errorText = "An Unhandled Exception has occurred and was caught by the default exception handler which was registered by ["
					+ mActivityClass + "]. Attempting graceful restart";
			
			mActivity.finish();
		}
		

		
		// The alarm is set before System.exit so it outlives this process; RTC counts wall-clock
		// time and fires about one second later, without waking a sleeping device.
		AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent );
		
		// Logging comes after the alarm, so the restart is already scheduled if the logger throws.
		exceptionLogger.logError(mContext, LOGTAG, errorText, e );
		
		// Ends the whole process with status 2; the pending alarm then starts the component in a
		// fresh process.
		System.exit(2);
		
	}
	
	
	
}
