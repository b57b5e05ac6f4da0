/*
 * Shows a list of AdvisorItem entries in a RecyclerView, one advice_item row per entry. Each row's
 * text is split once on a separator string resource into a first part and an optional rest. Rows
 * titled "header" get blue text and a caption chosen by whether the first part is "DRIVER_METRIC";
 * other rows get white text. A second pass then fills the two text views from the split parts and
 * hides the lower view for driver metric rows. The list and context are held by reference, and
 * getItemCount reads the list's current size.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.renvalix.android.incab.performance.R;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;

import java.util.List;

public class PerformanceAdviceAdapter extends RecyclerView.Adapter<PerformanceAdviceAdapter.ViewHolder>
{
    private static final String LOGTAG = PerformanceAdviceAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied; changes made to it elsewhere only show after the adapter is
     * notified.
     */
    private List<? extends AdvisorItem> adviceList;
    private Context context;

    /**
     * The list must be non-null, because getItemCount and onBindViewHolder call it directly.
     */
    PerformanceAdviceAdapter(Context context, List<? extends AdvisorItem> adviceList)
    {
        this.adviceList = adviceList;
        Log.v(LOGTAG, "Setting Advice to "+adviceList);
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( final ViewGroup parent, int viewType)
    {
        // attachToRoot is false so RecyclerView itself adds the row to the parent when it lays it
        // out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        AdvisorItem currentItem = adviceList.get(position);
        // The separator resource is used as a regular expression, and the limit of 2 keeps any
        // later separators inside the second part. Text "A", separator, "B", separator, "C" gives
        // [A, B + separator + C]. Text with no separator, including empty text, gives one element,
        // so index 1 is only read after a length check.
        String[] profileText = currentItem.getAdviceText().split(context.getResources().getString(R.string.colon_colon), 2);

        // Each branch sets the colour of both views because holders are recycled, and a row bound
        // as a header could otherwise pass its blue text to a normal row.
        if(currentItem.getTitle().equalsIgnoreCase("header")){
            holder.detailedAdviceProfile.setTextColor(context.getResources().getColor(R.color.hos_blue));
            holder.detailedAdviceText.setTextColor(context.getResources().getColor(R.color.hos_blue));
            // Non-driver-metric headers get a vehicle profile caption here, but the second pass
            // below always overwrites the profile view with the first part of the text.
            if(!profileText[0].equals("DRIVER_METRIC")) {
                holder.detailedAdviceProfile.setText(context.getString(R.string.vehicle_profile));
                holder.detailedAdviceText.setText(context.getString(R.string.detailed_advice_vehicle_profile));
            } else {
                holder.detailedAdviceProfile.setText(context.getString(R.string.detailed_advice_driver_metric));
                holder.detailedAdviceText.setText("");
            }
        } else {
            holder.detailedAdviceProfile.setTextColor(context.getResources().getColor(R.color.hos_white));
            holder.detailedAdviceText.setTextColor(context.getResources().getColor(R.color.hos_white));
        }

        // This runs after the header block, so its text overwrites the captions set there. The
        // exceptions are header rows whose text has no second part, which keep that caption.
        if (profileText[0].equals("DRIVER_METRIC")){
            if (profileText.length > 1) {holder.detailedAdviceProfile.setText(profileText[1]);}
            else if (!currentItem.getTitle().equalsIgnoreCase("header")) {holder.detailedAdviceProfile.setText("");}
            holder.detailedAdviceText.setText("");
            holder.detailedAdviceText.setVisibility(View.GONE);
        } else{
            // Recycled holders may have been hidden by a driver metric row
            holder.detailedAdviceText.setVisibility(View.VISIBLE);
            holder.detailedAdviceProfile.setText(profileText[0]);
            if (profileText.length > 1) {holder.detailedAdviceText.setText(profileText[1]);}
            else if (!currentItem.getTitle().equalsIgnoreCase("header")) {holder.detailedAdviceText.setText("");}
        }
    }

    @Override
    public int getItemCount()
    {
        // Throws if the list passed in was null.
        return adviceList.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.detailed_advice_profile)
        public TextView detailedAdviceProfile;
        @BindView(R.id.detailed_advice_text)
        public TextView detailedAdviceText;

        ViewHolder(View itemView)
        {
            super(itemView);
            // Fills the two annotated fields from the row view; the lookups throw if the
            // advice_item layout lacks either id.
            ButterKnife.bind(this, itemView);
        }
    }
}
