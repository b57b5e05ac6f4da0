package ie.renvalix.android.incab.infrastructure.lib.ui;

import java.util.List;

/**
 * View model which represents the menu items displayed as a navigation ribbon/drawer.
 */
public class NavigationDrawerViewModel {
    public List<NavigationDrawerItemViewModel> navItems;
    public String currentTag;

    /**
     * Find the menu item with this tag reference.
     */
    public NavigationDrawerItemViewModel findItemByTag(String tag) {
        for(NavigationDrawerItemViewModel i : navItems){
            if(i.tag.equals(tag)){
                return i;
            }
        }
        return null;
    }
}
