package ie.renvalix.android.incab.infrastructure.lib.ui;

import java.io.Serializable;

/**
 * An object which is activated by navigation - i.e. dialog or page.
 */
public interface Navigable extends Serializable {
    /**
     * Gets the activity tag.
     */
    String getTag();
}
