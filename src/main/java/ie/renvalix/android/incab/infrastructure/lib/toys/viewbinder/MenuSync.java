package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.view.Menu;

/**
 * 
 * Used to synchronise a View model with a platform implementation of menu behaviours.
 *
 */
public class MenuSync extends MVVMSync<Menu> {

    public MenuSync(Menu menu, Context context) {
        // The Menu and its items are bound through MenuAdapter.
        super(new MenuAdapter(menu, context));
    }

}
