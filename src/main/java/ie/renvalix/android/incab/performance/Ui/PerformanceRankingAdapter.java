/*
 * Shows a leaderboard in a RecyclerView, one ranking_item row per LeaderBoardItem. Each row reads
 * "rank.description", with an arrow for the item's rank progress. One row, chosen by comparing its
 * position with driverId, gets blue text. The other rows get back the text colours that each
 * holder captured from the layout when it was created.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.renvalix.android.incab.performance.R;
import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.domainmodel.dmobjects.performance.RankProgress;

import java.util.List;

public class PerformanceRankingAdapter extends RecyclerView.Adapter<PerformanceRankingAdapter.ViewHolder> {

    private List<? extends LeaderBoardItem> items;
    private Context context;
    /**
     * Compared against row positions during binding rather than against any field of the
     * leaderboard items.
     */
    private int driverId;

    PerformanceRankingAdapter(Context context, List<? extends LeaderBoardItem> items, int driverId)
    {
        this.context = context;
        this.items = items;
        this.driverId = driverId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder currentColumnHolder, int index) {
        LeaderBoardItem currentLeaderBoardItem = items.get(index);
        // Rank and description are joined by a dot, so rank 3 with description "Smith" shows
        // "3.Smith".
        currentColumnHolder.driver_ranking_driver_name.setText(String.format("%s.%s", currentLeaderBoardItem.getRank(), currentLeaderBoardItem.getItemDescription()));

        // The highlight goes to the row whose position equals driverId. Other rows get the
        // layout's original colour back.
        if (driverId == index){
            currentColumnHolder.driver_ranking_driver_name.setTextColor(context.getResources().getColor(R.color.hos_blue));
        } else {
            currentColumnHolder.driver_ranking_driver_name.setTextColor(currentColumnHolder.defaultNameColors);
        }

        // The progress value must not be null, because equals is called on it. A value other than
        // the three handled keeps the marker the recycled holder last showed.
        if (currentLeaderBoardItem.getProgress().equals(RankProgress.noChange))
            currentColumnHolder.driver_ranking_marker.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right));
        if (currentLeaderBoardItem.getProgress().equals(RankProgress.up))
            currentColumnHolder.driver_ranking_marker.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
        if (currentLeaderBoardItem.getProgress().equals(RankProgress.down))
            currentColumnHolder.driver_ranking_marker.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so its size is read on each call.
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.driver_ranking_marker)
        ImageView driver_ranking_marker;
        @BindView(R.id.driver_ranking_driver_name)
        TextView driver_ranking_driver_name;

        /**
         * Captured once per holder, before any binding changes the colour, so a highlighted row
         * can be restored when the holder is reused for another row.
         */
        private ColorStateList defaultNameColors;

        ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
            defaultNameColors = driver_ranking_driver_name.getTextColors();
        }
    }
}
