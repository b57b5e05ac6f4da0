/*
 * Adapts a list of view models to Android list and drop-down rows. A ResourceSelector maps each
 * model to a row layout, a drop-down layout and a view-type index, and a row is inflated only when
 * no recycled view is passed in. Each row's tag holds a ViewTag with its ViewModelSync and the
 * hashCode of the model last bound, so SetViewFromViewModel is told whether the model changed.
 * With stable ids, an item id is the identity hash of its model.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;

import java.util.List;

public class ViewModelArrayAdapter<T> extends ArrayAdapter<T> {

    private static final int LAYOUT_TAG = -1337;

    final String LOGTAG = getClass().getCanonicalName();
    final LoggerInterface logger = new BTLogger();

    private List<T> models;
    boolean stableIds;
    ResourceSelector<T> itemLayoutSelector;
    private LayoutInflater inflater;

    public ViewModelArrayAdapter(Context context, List<T> models, ResourceSelector<T> itemLayoutSelector, boolean stableIDs) {
        // Resource id 0 is passed because getView and getDropDownView are overridden and inflate
        // their own layouts.
        super(context, 0, models);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.itemLayoutSelector = itemLayoutSelector;
        this.models = models;
        this.stableIds = stableIDs;
    }

    @Override
    public int getViewTypeCount() {
        // Android expects every value getItemViewType returns to lie between 0 and this count
        // minus one, so the selector's indices must fit that range.
        return itemLayoutSelector.getSelectionCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < models.size()) {
            return itemLayoutSelector.getSelectionIndex(models.get(position));
        } else {
            // Positions past the end of the list fall back to view type 0.
            return 0;
        }
    }

    @Override
    public boolean hasStableIds() {
        return stableIds;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids the id follows the model object rather than its position.
        if (stableIds && position >= 0 && position < models.size()) {
            // Two equal models still get different ids here, and an id moves with its object when
            // the list is reordered.
            return System.identityHashCode(models.get(position));
        }
        // Without stable ids, or for an out-of-range position, the superclass supplies the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewWithSelector(position, convertView, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getViewWithSelector(position, convertView, true);
    }

    private View getViewWithSelector(int position, View convertView, boolean isDropdown) {
        boolean isModelUpdated = false;
        if (position < models.size()) {
            T current = models.get(position);
            if (convertView == null) {
                if (isDropdown) {
                    convertView = inflater.inflate(itemLayoutSelector.selectDropdown(current), null);
                } else {
                    convertView = inflater.inflate(itemLayoutSelector.select(current), null);
                }
                // A freshly inflated view has never been bound, so it needs a full update.
                isModelUpdated = true;
            }

            // The tag remembers the bound model's hash so unchanged rows are not fully rebound
            ViewModelSync sync;
            if (convertView.getTag() instanceof ViewTag) {
                ViewTag holder = (ViewTag) convertView.getTag();
                sync = holder.sync;
                // Example: a model whose hashCode goes from 17 to 42 forces a full update, while a
                // change that leaves hashCode at 17 counts as unchanged.
                if (current.hashCode() != holder.modelHash) {
                    isModelUpdated = true;
                    holder.modelHash = current.hashCode();
                }
            } else {
                sync = new ViewModelSync(convertView);
                convertView.setTag(new ViewTag(current.hashCode(), sync));
            }

            try {
                sync.SetViewFromViewModel(current, isModelUpdated);
            } catch (Exception e) {
                // A failed bind is logged and the row is still returned.
                logger.e(LOGTAG, "SetViewFromViewModel", e);
            }

        } else {
            if (convertView == null) {
                if (isDropdown) {
                    // No model is bound on this path, and the first model's layout is used, so it
                    // needs a non-empty list.
                    convertView = inflater.inflate(itemLayoutSelector.selectDropdown(models.get(0)), null);
                } else {
                    convertView = inflater.inflate(itemLayoutSelector.select(models.get(0)), null);
                }
            }
        }
        return convertView;

    }

    static class ViewTag {

        int modelHash;
        ViewModelSync sync;

        public ViewTag(int modelHash, ViewModelSync sync) {
            this.modelHash = modelHash;
            this.sync = sync;
        }
    }
}
