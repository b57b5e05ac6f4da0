package ie.renvalix.android.incab.infrastructure.lib.ui;

/**
 * An item that gives its own position and size along PostItStripView's single dimension.
 */
public interface AbsoluteSingleDimensionPositioning {
    int getPosition();

    int getSize();
}
