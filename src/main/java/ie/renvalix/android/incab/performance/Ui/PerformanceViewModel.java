/*
 * Holds the state for a driver performance screen and turns a loaded performance data set into a
 * selected report period, an overall score, three category buttons and a current category.
 * setClient subscribes to the shared data-set stream once a positive driver id is known. Each
 * non-empty result runs constructPerformanceView, which clamps the period, sets ranking, score and
 * buttons, and then notifies both the observers and the OnUpdateUI callback. The period and the
 * category indices are shared state that index into the report list and its category list, so
 * every step after the period check depends on that check running first.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.content.Intent;

import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.ViewModel;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.ChildView;
import ie.renvalix.android.incab.performance.Data.PerformanceScreenClient;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.R;
import ie.renvalix.android.incab.performance.Utils.CommonObservables;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory;
import ie.renvalix.domainmodel.dmobjects.performance.ReportSet;
import ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PerformanceViewModel extends ViewModel {

    /**
     * Marked transient, so it is excluded from Java serialization of this object; it is used for
     * string resources and to start the advice activity.
     */
    private transient final Context context;
    private PerformanceCategory category;
    /**
     * The three button view models are bound to layout ids by the ChildView annotation, and each
     * one holds this view model as its parent.
     */
    public @ChildView(R.id.inspection_button) CategoryRankingButtonViewModel inspectionCategoryRankingViewModel;
    public @ChildView(R.id.safety_button) CategoryRankingButtonViewModel safetyCategoryRankingViewModel;
    public @ChildView(R.id.performance_button) CategoryRankingButtonViewModel performanceCategoryRankingViewModel;
    private Disposable disposable;
    private PerformanceSubCategory subCategory;
    private PerformanceCache cache;
    /**
     * Index into the data set's report list; validateSelectedPeriod resets it to 0 when it falls
     * past the end.
     */
    private int period = 0;
    private int selectedCategory = 0;
    /**
     * Positions of each category tag in the current report's category list. The defaults 0, 1 and
     * 2 apply only until setupBottomBarButtons sets all three to -1 and then reassigns the tags it
     * finds.
     */
    private int performanceSelectedCategory = 0;
    private int inspectionSelectedCategory = 1;
    private int safetySelectedCategory = 2;
    private PerformanceDataSet currentPerformanceDataSet;
    /**
     * Zero or below means no driver is known yet, and setupContentClients then tries the cached
     * current driver.
     */
    private int driverId = 0;
    private boolean showRanking = false;
    private boolean noDataAvailable = false;
    private String driverName = "";
    /**
     * Tag of the category the user last chose; onSelectBottomBarButtons maps it back to an index
     * on each rebuild.
     */
    private String selected_Category_Name = "";
    private OnUpdateUI onUpdateUI;

    private List<? extends ScoreGrade> scoreGrades;
    private String currentScore;
    private int scoreGradeId;

    /**
     * Creates one button view model per category, each given this view model as its parent.
     */
    PerformanceViewModel(Context context, PerformanceCache cache, OnUpdateUI onUpdateUI) {
        this.context = context;
        this.cache = cache;
        this.onUpdateUI = onUpdateUI;
        inspectionCategoryRankingViewModel = new CategoryRankingButtonViewModel(this);
        safetyCategoryRankingViewModel = new CategoryRankingButtonViewModel(this);
        performanceCategoryRankingViewModel = new CategoryRankingButtonViewModel(this);
    }

    PerformanceSubCategory getSubCategory() {
        return subCategory;
    }

    void setSubCategory(PerformanceSubCategory subCategory) {
        this.subCategory = subCategory;
    }

    int getSelectedCategory() {
        return selectedCategory;
    }

    int getPeriod() {
        return period;
    }

    boolean getShowRanking() {
        return showRanking;
    }

    void setShowRanking(boolean showRanking) {
        this.showRanking = showRanking;
    }

    boolean isNoDataAvailable() {
        return noDataAvailable;
    }

    PerformanceDataSet getCurrentPerformanceDataSet() {
        return currentPerformanceDataSet;
    }

    void setPeriod(int period) {
        this.period = period;
    }

    Disposable getDisposable() {
        return disposable;
    }

    PerformanceCategory getCategory() {
        return category;
    }

    CategoryRankingButtonViewModel getInspectionCategoryRankingViewModel() {
        return inspectionCategoryRankingViewModel;
    }

    CategoryRankingButtonViewModel getSafetyCategoryRankingViewModel() {
        return safetyCategoryRankingViewModel;
    }

    CategoryRankingButtonViewModel getPerformanceCategoryRankingViewModel() {
        return performanceCategoryRankingViewModel;
    }

    /**
     * Subscribes only when driverId is already positive on entry. If it starts at zero, the cached
     * driver id is copied in and a client is built, but no subscription is made, so a later
     * setClient call is needed to receive data. Any exception from the client constructor or from
     * the subscribe chain is printed and swallowed.
     */
    private void setupContentClients() {
        try {
            if (driverId <= 0) {
                if (cache.getCurrentDriver().driverID > 0)
                    driverId = cache.getCurrentDriver().driverID;
                new PerformanceScreenClient(context, driverId);
            } else {
                new PerformanceScreenClient(context, driverId);
                // Errors are handled the same way as an empty result.
                disposable = CommonObservables
                        .getInstance()
                        .getPerformanceDataSet()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> {
                            // A result without a driver id counts as no data, the same as a null
                            // result.
                            if (t != null && t.getDriverId() != null) {
                                noDataAvailable = false;
                                currentPerformanceDataSet = t;
                                constructPerformanceView();
                            } else {
                                noDataAvailable = true;
                                onUpdateUI.onUpdate(false);
                            }
                        }, e -> {
                            noDataAvailable = true;
                            onUpdateUI.onUpdate(false);
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setupContentClients, this wraps the constructor's reflection exceptions in a
     * RuntimeException, so such a failure reaches the caller. It does nothing while driverId is
     * zero or negative.
     */
    void updateContentClients() {
        if (driverId > 0) {
            try {
                new PerformanceScreenClient(context, driverId);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    void setSelectedCategory(int selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    void setSelected_Category_Name(String tag) {
        this.selected_Category_Name = tag;
    }

    /**
     * Maps a category tag to the index stored by setupBottomBarButtons. An unknown tag, including
     * the initial empty name, leaves selectedCategory unchanged, and a null tag throws
     * NullPointerException from the string switch.
     */
    void setSelectedCategory(String tag) {
        switch (tag) {
            case "PERFORMANCE_SCORING_CATEGORY_PERFORMANCE":
                selectedCategory = performanceSelectedCategory;
                break;
            case "PERFORMANCE_SCORING_CATEGORY_COMPLIANCE":
                selectedCategory = inspectionSelectedCategory;
                break;
            case "PERFORMANCE_SCORING_CATEGORY_SAFETY":
                selectedCategory = safetySelectedCategory;
                break;
        }
    }

    void setClient() {
        setupContentClients();
    }

    int getDriverID() {
        return this.driverId;
    }

    void updateDriverID(int id) {
        this.driverId = id;
    }

    String getDriverName() {
        return driverName;
    }

    private void updateDriverName(String name) {
        this.driverName = name;
    }

    void updateDrivingPerformance() {
        updateUI();
    }

    /**
     * Runs on the main thread from the subscription. The period is clamped before anything indexes
     * by it. The driver name is stored even when the report list is empty. On success, onUpdate is
     * called once from onSelectBottomBarButtons and once more here, after observers have been
     * notified.
     */
    private void constructPerformanceView() {

        validateSelectedPeriod();
        updateDriverName(currentPerformanceDataSet.getDriverName());
        if (currentPerformanceDataSet.getPerformanceReports().isEmpty()) {
            noDataAvailable = true;
            onUpdateUI.onUpdate(false);
            return;
        }
        updateDriverRanking();
        setScoreRankAndColour();
        setupBottomBarButtons();
        updateDrivingPerformance();
        onUpdateUI.onUpdate(!currentPerformanceDataSet.getPerformanceReports().isEmpty());
    }

    /**
     * Example: with 3 reports and period 5, 5 > 2, so period becomes 0; with an empty list the
     * limit is -1 and any period resets to 0.
     */
    private void validateSelectedPeriod() {
        if (currentPerformanceDataSet.getPerformanceReports() != null) {
            if (period > currentPerformanceDataSet.getPerformanceReports().size() - 1) {
                period = 0;
            }
        }
    }

    /**
     * True only when a report exists at the current period and its leaderboard is non-null and
     * non-empty; the size check comes first so get(period) cannot go out of range.
     */
    boolean getHasRankingData() {
        return (currentPerformanceDataSet.getPerformanceReports().size() > period)
                && (currentPerformanceDataSet.getPerformanceReports().get(period).getLeaderBoard() != null)
                && (currentPerformanceDataSet.getPerformanceReports().get(period).getLeaderBoard().size() != 0);
    }

    /**
     * Resets the selection to the first category index only when ranking data exists; otherwise
     * the previous selection is kept.
     */
    void updateDriverRanking() {
        if (getHasRankingData())
            selectedCategory = 0;

    }

    int getScoreGradeId() {
        return scoreGradeId;
    }

    String getCurrentScore() {
        return currentScore;
    }

    List<? extends ScoreGrade> getScoreGrades() {
        return scoreGrades;
    }

    /**
     * The report's scoreGradeId is used as a position in the data set's grade list. When that
     * grade has no text, the report's numeric score is shown as a string instead.
     */
    void setScoreRankAndColour() {
        if (currentPerformanceDataSet != null && !currentPerformanceDataSet.getPerformanceReports().isEmpty()) {
            scoreGradeId = currentPerformanceDataSet.getPerformanceReports().get(period).getScoreGradeId();
            scoreGrades = currentPerformanceDataSet.getScoreGrades();
            currentScore = scoreGrades.get(scoreGradeId).getGradeText();
            if (currentScore == null) {
                currentScore = String.valueOf(currentPerformanceDataSet.getPerformanceReports().get(period).getScore());
            }
        }
    }

    /**
     * Every button is first reset to a grey bar, a dash and its default image. Only categories
     * present in the report then overwrite those values, so a category absent from the report
     * keeps the placeholder look and an index of -1.
     */
    void setupBottomBarButtons() {
        if (currentPerformanceDataSet != null && !currentPerformanceDataSet.getPerformanceReports().isEmpty()) {
            String scoreText;
            List<? extends ScoreGrade> scoreGrades = currentPerformanceDataSet.getScoreGrades();
            List<? extends PerformanceCategory> categories = currentPerformanceDataSet.getPerformanceReports().get(period).getCategories();

            performanceCategoryRankingViewModel.rankingColourBar.setColourBar(R.color.hos_text_grey);
            inspectionCategoryRankingViewModel.rankingColourBar.setColourBar(R.color.hos_text_grey);
            safetyCategoryRankingViewModel.rankingColourBar.setColourBar(R.color.hos_text_grey);

            performanceCategoryRankingViewModel.rankingText.setRankingText(context.getString(R.string.dash));
            inspectionCategoryRankingViewModel.rankingText.setRankingText(context.getString(R.string.dash));
            safetyCategoryRankingViewModel.rankingText.setRankingText(context.getString(R.string.dash));

            performanceCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.performance_75);
            inspectionCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.inspection_75);
            safetyCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.safety_75);

            performanceSelectedCategory = -1;
            inspectionSelectedCategory = -1;
            safetySelectedCategory = -1;
            int categoryCount = 0;
            // categoryCount is the category's position in the list, which is what
            // onSelectBottomBarButtons later uses to index back into it. Example: for categories
            // [SAFETY, PERFORMANCE], safety becomes 0, performance 1 and compliance stays -1.
            for (PerformanceCategory category : categories) {

                // fall back to the numeric score when the grade has no text
                if (scoreGrades.get(category.getScoreGradeId()).getGradeText() == null) {
                    scoreText = String.valueOf(category.getScore());
                } else {
                    scoreText = scoreGrades.get(category.getScoreGradeId()).getGradeText();
                }

                String categoryTag = category.getCategoryTag();
                switch (categoryTag) {
                    case "PERFORMANCE_SCORING_CATEGORY_PERFORMANCE":
                        performanceSelectedCategory = categoryCount;

                        performanceCategoryRankingViewModel.rankingColourBar.setColourBar(getColourBarColour(scoreGrades.get(category.getScoreGradeId()).getGradeColor()));
                        performanceCategoryRankingViewModel.setSelectedCategory(performanceSelectedCategory);
                        performanceCategoryRankingViewModel.setSelectedCategoryName(category.getCategoryTag());

                        performanceCategoryRankingViewModel.rankingText.setRankingText(scoreText);
                        break;

                    case "PERFORMANCE_SCORING_CATEGORY_COMPLIANCE":
                        inspectionSelectedCategory = categoryCount;

                        inspectionCategoryRankingViewModel.rankingText.setRankingText(scoreText);
                        inspectionCategoryRankingViewModel.rankingColourBar.setColourBar(getColourBarColour(scoreGrades.get(category.getScoreGradeId()).getGradeColor()));
                        inspectionCategoryRankingViewModel.setSelectedCategory(inspectionSelectedCategory);
                        inspectionCategoryRankingViewModel.setSelectedCategoryName(category.getCategoryTag());
                        break;

                    case "PERFORMANCE_SCORING_CATEGORY_SAFETY":
                        safetySelectedCategory = categoryCount;

                        safetyCategoryRankingViewModel.rankingColourBar.setColourBar(getColourBarColour(scoreGrades.get(category.getScoreGradeId()).getGradeColor()));
                        safetyCategoryRankingViewModel.setSelectedCategory(safetySelectedCategory);
                        safetyCategoryRankingViewModel.setSelectedCategoryName(category.getCategoryTag());
                        safetyCategoryRankingViewModel.rankingText.setRankingText(scoreText);
                        break;

                    // Tags other than the three known ones still advance categoryCount, so the
                    // indices stay aligned with list positions.
                    default:
                        break;
                }
                categoryCount++;
            }

            performanceCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.performance_75);
            inspectionCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.inspection_75);
            safetyCategoryRankingViewModel.rankingButtonImg.setButtonImage(R.drawable.safety_75);
            onSelectBottomBarButtons();
        }
    }

    // Get the category selected from the list received from datasource, or default to the first one if none selected
    void onSelectBottomBarButtons() {

        setSelectedCategory(selected_Category_Name);

        if (selectedCategory == -1) {
            category = currentPerformanceDataSet.getPerformanceReports().get(period).getCategories().get(0);
            selected_Category_Name = category.getCategoryTag();
        } else {
            category = currentPerformanceDataSet.getPerformanceReports().get(period).getCategories().get(selectedCategory);
        }
        // The null check allows this to run even when no callback was supplied.
        if(onUpdateUI != null)
            onUpdateUI.onUpdate(!currentPerformanceDataSet.getPerformanceReports().isEmpty());
    }

    /**
     * Matching ignores case, and any other colour text falls back to green; a null colour throws
     * NullPointerException from equalsIgnoreCase.
     */
    private int getColourBarColour(String colour) {
        if (colour.equalsIgnoreCase("green")) {
            return R.color.hos_clock_green;
        } else if (colour.equalsIgnoreCase("amber")) {
            return R.color.hos_clock_amber;
        } else if (colour.equalsIgnoreCase("red")) {
            return R.color.hos_clock_red;
        }
        return R.color.hos_clock_green;
    }

    // when a subcategory clicked, direct user to an activity containing the category data
    void showDetailedAdvice(Context context, PerformanceSubCategory subCat) {
        if (currentPerformanceDataSet != null) {
            Intent intent = new Intent(context, AdviceActivity.class);
            intent.putExtra("adviceFullTitle", currentPerformanceDataSet.getAdvisorItems().get(subCat.getAdviceItemId()).getTitle());
            intent.putExtra("adviceUserText", currentPerformanceDataSet.getAdvisorItems().get(subCat.getAdviceItemId()).getAdviceText());
            intent.putExtra("adviceDetailedText", currentPerformanceDataSet.getAdvisorItems().get(subCat.getAdviceItemId()).getAdviceDetailedText());
            intent.putExtra("driverName", currentPerformanceDataSet.getDriverName());
            context.startActivity(intent);
        }
    }

    /**
     * Receives whether the current data set has any performance reports; false is also sent for
     * empty, null or failed results.
     */
    public interface OnUpdateUI {
        void onUpdate(boolean hasData);
    }

    /**
     * Sets the changed flag first and then notifies, so observers see the state built by the
     * preceding steps of constructPerformanceView.
     */
    private void updateUI() {
        setChanged();
        notifyObservers();
    }
}
