/*
 * Lists the sub-categories of one category within one performance report, each row showing its
 * advice title, a score or grade text, and a coloured circle for its grade. The constructor picks
 * the sub-category list by report index and category index from the PerformanceDataSet and marks
 * row 0 as selected. Tapping a row makes it the selected one, which rebinds every row so that only
 * that row shows white text, and reports the sub-category and its advisor item to the listener.
 * Advice item ids and score grade ids are used directly as list positions into the data set's
 * advisor items and score grades.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.R;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory;
import ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade;

import java.util.List;

public class PerformanceCategoryAdapter extends RecyclerView.Adapter<PerformanceCategoryAdapter.ViewHolder>
{
    private List<? extends PerformanceSubCategory> performanceSubCategories;
    private List<? extends ScoreGrade> scoreGrades;
    private Context context;
    private PerformanceDataSet performanceDataSet;
    /**
     * Position of the highlighted row; it starts at 0 and changes only through setSelectedIndex.
     */
    private int selectedIndex;
    private OnItemSelectedListener onItemSelectedListener;


    /**
     * Both indexes must be in range for the data set's reports and categories, or the lookup below
     * throws IndexOutOfBoundsException.
     */
    PerformanceCategoryAdapter(Context applicationContext, PerformanceDataSet performanceDataSet,  int reportIndex, int categoryIndex, OnItemSelectedListener onItemSelectedListener) {
        this.context = applicationContext;
        this.performanceDataSet = performanceDataSet;
        this.onItemSelectedListener = onItemSelectedListener;
        // Only this one sub-category list is shown; the other reports and categories in the data
        // set are not read here.
        this.performanceSubCategories = performanceDataSet.getPerformanceReports().get(reportIndex).getCategories().get(categoryIndex).getSubCategories();
        this.scoreGrades = performanceDataSet.getScoreGrades();
        // Selects the first row; the notify call is harmless at this point because no RecyclerView
        // has been attached yet.
        setSelectedIndex(0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return performanceSubCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        PerformanceSubCategory currentSubCategory = performanceSubCategories.get(position);
        // getAdviceItemId is used as a list index, so an id of 3 reads the fourth advisor item;
        // ids must lie between zero and the list size minus one.
        holder.perfomance_name_text.setText(performanceDataSet.getAdvisorItems().get(currentSubCategory.getAdviceItemId()).getTitle());

        // Both colours are set in each branch because recycled holders keep the colours of the row
        // they last showed.
        if(position == selectedIndex) {
            holder.performance_ranking.setTextColor(Color.WHITE);
            holder.perfomance_name_text.setTextColor(Color.WHITE);
        }
        else {
            holder.performance_ranking.setTextColor(Color.BLACK);
            holder.perfomance_name_text.setTextColor(Color.GRAY);
        }

        // Resets the background of each bound row to the transparent colour resource.
        holder.performance_ranking.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // Grade colours are compared case-insensitively, so "Green" and "GREEN" also match. A
        // colour that matches none of the three leaves whatever image the recycled holder last
        // showed.
        if (scoreGrades.get(currentSubCategory.getScoreGradeId()).getGradeColor().equalsIgnoreCase("green")) {
            holder.performance_ranking_image.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_green_large));
        }
        if (scoreGrades.get(currentSubCategory.getScoreGradeId()).getGradeColor().equalsIgnoreCase("amber")) {
            holder.performance_ranking_image.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_yellow_large));
        }
        if (scoreGrades.get(currentSubCategory.getScoreGradeId()).getGradeColor().equalsIgnoreCase("red")) {
            holder.performance_ranking_image.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_red_large));
        }

        // With no grade text the numeric score is shown instead, for example a score of 87 shows
        // as "87".
        if (scoreGrades.get(currentSubCategory.getScoreGradeId()).getGradeText() == null ) {
            holder.performance_ranking.setText(String.valueOf(currentSubCategory.getScore()));
        }
        else {
            holder.performance_ranking.setText(performanceDataSet.getScoreGrades().get(currentSubCategory.getScoreGradeId()).getGradeText());
        }

        // Selecting first rebinds all rows with the new highlight, then the listener receives the
        // same advisor item lookup used for the title.
        holder.container.setOnClickListener(view -> {
            setSelectedIndex(position);
            onItemSelectedListener.onItemSelected(currentSubCategory, performanceDataSet.getAdvisorItems().get(currentSubCategory.getAdviceItemId()));
        });
    }


    /**
     * Rebinds every row rather than just the old and new selections, so both rows' colours update
     * with one call.
     */
    private void setSelectedIndex(int itemIndex) {
        selectedIndex = itemIndex;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.linearLayoutContainer)
        LinearLayout container;
        @BindView(R.id.performance_ranking_image)
        ImageView performance_ranking_image;
        @BindView(R.id.performance_ranking)
        TextView performance_ranking;
        @BindView(R.id.perfomance_name_text)
        TextView perfomance_name_text;


        ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Receives the tapped sub-category together with the advisor item found at its advice item id.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(PerformanceSubCategory selectedSubCategory, AdvisorItem advisorItem);
    }
}
