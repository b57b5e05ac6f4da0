package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import java.io.Serializable;
import java.util.Observable;

/**
 * Defines the view model abstraction to be used with. <p>
 * MVVMSync - stand alone activity binding mechanism Part of the mechanism for navigation.
 * Also provides standard constructs used in other wirings.  
 * activity, navigation and fragment based stuff for a view Handles the ViewModel to android
 * view adaptation Automates commands from the view model to the view Allows for teh view of
 * collections on screen
 */
public abstract class ViewModel extends Observable implements Serializable {
    /**
     * Taken from the runtime subclass, so each view model logs under its own class name.
     */
    protected final String LOGTAG = getClass().getCanonicalName();
}
