/*
 * A clickable button view for one performance category's ranking. The XML constructor inflates the
 * button layout and prepares a ViewModelSync. setModel then observes a
 * CategoryRankingButtonViewModel so that each change it reports is copied into the child views. A
 * click passes the button's category on to the shared PerformanceViewModel.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.ViewModelSync;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Handler;
import ie.renvalix.android.incab.performance.R;

@Handler(implementing = View.OnClickListener.class, setter = "setOnClickListener")
public class CategoryRankingButtonView extends LinearLayout implements View.OnClickListener {

    private ViewModelSync sync;
    /**
     * Only the attribute constructor inflates the layout, creates sync and registers the click
     * listener; this one does none of these.
     */
    public CategoryRankingButtonView(Context context) {
        super(context);
    }
    public CategoryRankingButtonViewModel model;

    public CategoryRankingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.button_rating, this);
        sync = new ViewModelSync(this);
        this.setOnClickListener(this);
    }

    public void setModel(CategoryRankingButtonViewModel model) {
        // deleteObservers drops every observer on the old model, so it stops updating this view,
        // and any other observer registered on that model is dropped as well.
        if (this.model!= null){
            this.model.deleteObservers();

        }
        this.model= model;
        this.model.addObserver((observable, o) -> {
            try{
                // Copies the model's annotated values into the child views; failures are printed,
                // not rethrown.
                sync.SetViewFromViewModel(this.model, false, this.model.getSyncer());
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The selection is set before onSelectBottomBarButtons is called, so that call sees this
        // button's category.
        model.getPerformanceViewModel().setSelectedCategory(model.getSelectedCategory());
        model.getPerformanceViewModel().setSelected_Category_Name(model.getSelectedCategoryName());
        model.getPerformanceViewModel().setSelectedCategory(model.getSelectedCategoryName());
        model.getPerformanceViewModel().onSelectBottomBarButtons();

    }
}
