/*
 * Holds the display state of one category ranking button and the category it selects. Each
 * @ChildView field names a child view id, and each @Property field inside it names the setter that
 * receives its value when the view syncs. Changing a field through its set method therefore
 * changes what the button shows on the next sync. It also keeps the PerformanceViewModel that
 * clicks report to.
 */
package ie.renvalix.android.incab.performance.Ui;

import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.MVVMSync;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.ViewModel;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.ChildView;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Property;
import ie.renvalix.android.incab.performance.R;

import java.io.Serializable;

public class CategoryRankingButtonViewModel extends ViewModel {
    /**
     * transient keeps the syncer out of serialization; getSyncer recreates it whenever it is null,
     * including after deserialization.
     */
    private transient MVVMSync.Syncer sync;
    private int selectedCategory;
    private String selectedCategoryName;
    private PerformanceViewModel viewModel;
    /**
     * All four child holders are created here, so the view can sync before any set method is
     * called and then shows the defaults.
     */
    public CategoryRankingButtonViewModel(PerformanceViewModel viewModel) {
        this.viewModel = viewModel;
        rankingButtonImg = new RankImageView();
        rankingColourBar=new RankLinearLayout();
        rankingText=new RankTextView();
        buttonBackgroundColour=new RankFrameLayout();
    }

    public  MVVMSync.Syncer getSyncer() {
        if (sync==null) {
            sync = new MVVMSync.Syncer();
        }
        return sync;
    }

    public  void  setSelectedCategory(int selectedCategory){
        this.selectedCategory = selectedCategory;
    }

    public  void  setSelectedCategoryName(String selectedCategoryName){
        this.selectedCategoryName = selectedCategoryName;
    }

    public int getSelectedCategory(){
        return selectedCategory;
    }

    public  String getSelectedCategoryName(){
        // Never returns null: an unset name gives "".
        return (selectedCategoryName==null) ? "" : selectedCategoryName;
    }

    public PerformanceViewModel getPerformanceViewModel(){
        return (viewModel);
    }
    @ChildView(R.id.button_bar_image)
    public RankImageView rankingButtonImg;
    public class RankImageView implements Serializable {
        /**
         * The value goes to setImageResource, so it holds a drawable resource id (the imageResId
         * passed to setButtonImage), not a colour.
         */
        @Property(declaredType = int.class, setter = "setImageResource")
        public int textColour=0;

        public void setButtonImage (int imageResId){
            textColour = imageResId;
        }
    }

    @ChildView(R.id.button_bar_color)
    public RankLinearLayout rankingColourBar;

    public class RankLinearLayout implements Serializable {
        /**
         * The value is a colour resource id passed to setBackgroundColorWithResourceValue, which
         * is why the default is an R.color id.
         */
        @Property(declaredType = int.class, setter = "setBackgroundColorWithResourceValue")
        public int colour=R.color.hos_text_grey;

        public void setColourBar (int colourBar){
            colour = colourBar;
        }
    }

    @ChildView(R.id.button_bar_text)
    public RankTextView rankingText;
    public class RankTextView implements Serializable {
        /**
         * Declared as CharSequence so that setText(CharSequence) is matched; "-" shows until a
         * ranking text is set.
         */
        @Property(declaredType = CharSequence.class, setter = "setText")
        public String text = "-";

        public void setRankingText (String buttonText){
            text = buttonText;
        }
    }

    @ChildView(R.id.button_has_focus)
    public RankFrameLayout buttonBackgroundColour;
    public class RankFrameLayout implements Serializable {
        /**
         * Also a colour resource id, defaulting to the grey background.
         */
        @Property(declaredType = int.class, setter = "setBackgroundColorWithResourceValue")
        public int backgroundColour=R.color.hos_background_grey;

        public void setButtonBackgroundColour (int buttonColour){
            backgroundColour = buttonColour;
        }
    }

}
