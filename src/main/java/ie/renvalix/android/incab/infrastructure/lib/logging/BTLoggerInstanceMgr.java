package ie.renvalix.android.incab.infrastructure.lib.logging;

import ie.renvalix.android.core.logging.LoggerInterface;

/**
 * Holds the shared LoggerInterface instance (a BTLogger).
 */

public class BTLoggerInstanceMgr {

  /**
   * Created once when the class loads. BTLogger has no fields, so one instance serves every
   * caller.
   */
  private static LoggerInterface mLogger = new BTLogger();

  public static LoggerInterface getLogger() {

    return mLogger;
  }
}
