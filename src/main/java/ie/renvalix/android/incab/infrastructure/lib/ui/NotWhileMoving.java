package ie.renvalix.android.incab.infrastructure.lib.ui;

/**
 * Marks an activity that may need to be closed for the co-driver.
 */
public interface NotWhileMoving {
    /**
     * If true, this activity should be closed for the co-driver.
     */
    boolean CloseForCoDriver();
}
