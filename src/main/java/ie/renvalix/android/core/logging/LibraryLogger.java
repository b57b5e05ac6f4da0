/*
 * Declares a single accessor for the LoggerInterface that callers log through.
 */
package ie.renvalix.android.core.logging;

public interface LibraryLogger {
    LoggerInterface getLogger();
}
