/*
 * Base for navigation drawer entries: subclasses set the tag field and supply the icon setter, and
 * getTag returns that tag.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

/**
 * View model representing navigation drawer content.
 */
public abstract class NavigationDrawerItemViewModel implements Navigable {
    protected String tag;
    public abstract void setIconSource(int resource);

    @Override
    public String getTag() {
        return tag;
    }
}
