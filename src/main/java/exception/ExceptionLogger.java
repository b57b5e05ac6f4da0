/*
 * Contract through which DefaultExceptionHandler records an uncaught error.
 */
package exception;

import android.content.Context;

public interface ExceptionLogger {
	public void logError( Context ctx, String logTag, String errMsg, Throwable err );
}
