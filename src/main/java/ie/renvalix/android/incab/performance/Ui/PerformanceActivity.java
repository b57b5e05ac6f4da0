/*
 * Shows a driver's performance scores, rankings and advice for the logged-on main driver, built
 * from a PerformanceViewModel. onCreate injects dependencies, binds views, reads the main driver,
 * builds the view model and then asks it to load category data. The view model reports back
 * through onUpdateUI, and updateUiFromViewModel switches between the loading, no-data and data
 * panels and rebinds one of two lists. The options menu switches between the short period (0), the
 * long period (1) and the ranking view. Logout opens the login screen, and its result rebuilds the
 * whole screen for the new driver.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.platformDependantCharacteristics.BTToast;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.DriverInfoProvider;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logout.LogoutCallback;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.ViewModelSync;
import ie.renvalix.android.incab.infrastructure.lib.ui.BT500AuthRequired;
import ie.renvalix.android.incab.infrastructure.lib.ui.LoginActivityMantle;
import ie.renvalix.android.incab.infrastructure.lib.ui.MantleAuthenticationActivityLifecycleCallbacks;
import ie.renvalix.android.incab.infrastructure.lib.ui.NotWhileMoving;
import ie.renvalix.android.incab.performance.Data.ApiHelper;
import ie.renvalix.android.incab.performance.Data.DriverHelper;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.R;
import ie.renvalix.android.incab.performance.Utils.PerformanceCache;
import ie.renvalix.android.incab.performance.Utils.PerformanceConfigUtil;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory;

import java.util.Locale;
import java.util.Observer;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PerformanceActivity extends BaseActivity implements NotWhileMoving, BT500AuthRequired {

    /**
     * Tag passed to every log call in this activity.
     */
    private final static String LOGTAG = PerformanceActivity.class.getSimpleName();

    /**
     * Looks up the logged-on drivers; used in onCreate and again after a fresh login.
     */
    private DriverInfoProvider driverInfoProvider = new DriverHelper();
    /**
     * Holds whichever adapter was bound last, ranking or category; each rebind replaces it.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Created in setupViewModel over the main layout, and used by setTitle to push view model
     * values into the views.
     */
    private ViewModelSync sync;

    @BindView(R.id.performance_main_layout) FrameLayout performance_main_layout;
    @BindView(R.id.performance_separator) LinearLayout performanceSeparator;

    @BindView(R.id.loading_only_performance_data_placeholder) LinearLayout loadingContainer;
    @BindView(R.id.no_data_available_placeholder) LinearLayout noDataAvailable;

    @BindView(R.id.performance_left_top) LinearLayout scoreContainer;
    @BindView(R.id.performance_left_middle) LinearLayout timeContainer;
    @BindView(R.id.performance_left_bottom_container) LinearLayout buttonContainer;
    @BindView(R.id.performance_right_container) LinearLayout rankingContainer;

    @BindView(R.id.score_image) ImageView score_image;
    @BindView(R.id.score_symbol) TextView score_symbol;
    @BindView(R.id.time_period) TextView time_period;

    @BindView(R.id.categoryLayout) LinearLayout categoryLayout;
    @BindView(R.id.performance_catergories) RecyclerView performanceCategoriesRecyclerView;

    @BindView(R.id.safety_button) CategoryRankingButtonView buttonSafety;
    @BindView(R.id.performance_button) CategoryRankingButtonView buttonPerformance;
    @BindView(R.id.inspection_button) CategoryRankingButtonView buttonInspection;
    @BindView(R.id.advisory_text) TextView advisory_text;
    @BindView(R.id.advisory_read_more) TextView advisory_read_more;

    @BindView(R.id.ranklayout) LinearLayout rankLayout;
    @BindView(R.id.my_current_ranking) TextView myCurrentRanking;
    @BindView(R.id.number_of_drivers_ranked) TextView rankedOf;

    @BindView(R.id.driver_ranking_list) RecyclerView driver_ranking_list;
    @BindView(R.id.performance_list_title) TextView performanceListTitle;
    @BindView(R.id.driver_ranking_list_title) TextView driverRankingListTitle;

    /**
     * Created in setupViewModel and kept while the main driver's ID does not change.
     */
    public PerformanceViewModel viewModel;

    @Inject ApiHelper api;
    @Inject InfrastructureQueryHelper iqh;
    @Inject PerformanceCache cache;
    @Inject LoggerInterface logger;
    @Inject PerformanceConfigUtil config;

    /**
     * Main driver read from the logged-on drivers; its ID keys the view model, and its name is a
     * fallback for the title.
     */
    public DriverData mainDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views must exist before binding, injection must come before
        // setupViewModel uses cache and logger, and mainDriver must be set before setupViewModel
        // reads its ID.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_activity);
        getComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        mainDriver = driverInfoProvider.getLoggedOnDrivers(this).get(DriverData.LogonType.MainDriver);
        setupRecyclerViews();
        setupViewModel();
        loadCategoryData();
        setupActionBar();
        setupLayouts();

    }

    /**
     * Gives both lists a vertical linear layout; adapters are attached later, once data arrives.
     */
    private void setupRecyclerViews() {
        LinearLayoutManager llm = new LinearLayoutManager(PerformanceActivity.this);
        performanceCategoriesRecyclerView.setLayoutManager(llm);
        performanceCategoriesRecyclerView.setHasFixedSize(true);

        LinearLayoutManager llm2 = new LinearLayoutManager(PerformanceActivity.this);
        driver_ranking_list.setLayoutManager(llm2);
        driver_ranking_list.setHasFixedSize(true);
    }

    private void setupActionBar() {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            // Paints the action bar a fixed dark grey when this activity has one.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1F1F1F")));
        }
    }

    private void setupViewModel() {
        // A new view model is built on first use or when the main driver has changed; otherwise
        // the existing one only refreshes its content clients.
        if (viewModel == null
                || mainDriver.driverID != viewModel.getDriverID()) {
            viewModel = new PerformanceViewModel(this, cache, onUpdateUI);
            try {
                viewModel.updateDriverID(mainDriver.driverID);
                viewModel.setClient();
            } catch (Exception e) {
                logger.e(LOGTAG,e.getMessage());
            }
        } else {
            viewModel.updateContentClients();
        }

        // A new sync wrapper is created on every call, including the rebuild after login.
        sync = new ViewModelSync(performance_main_layout);
    }


    /**
     * Called through onUpdateUI. When contentUpdated is false, only the placeholders change. When
     * it is true, the data panels are filled for the current period and selected category. Ranking
     * is shown only when a data set exists, ranking data exists and the view model's ranking flag
     * is on.
     */
    private void updateUiFromViewModel(boolean contentUpdated) {

        PerformanceDataSet data=viewModel.getCurrentPerformanceDataSet();
        boolean showRanking=data!=null&&viewModel.getHasRankingData()&&viewModel.getShowRanking();

        if (!contentUpdated) {
            if(viewModel.isNoDataAvailable())
                showNodataMessage();
            else
                loadingContainer.setVisibility(View.VISIBLE);
        }
        else{
            hideLoadingShowData();

            // Maps the current grade's colour name to a circle image: "red", "amber" and "green"
            // get their own image, and any other value gets grey.
            switch (viewModel.getScoreGrades().get(viewModel.getScoreGradeId()).getGradeColor()){
                case "red":
                    score_image.setImageResource(R.drawable.circle_red_large);
                    break;
                case "amber":
                    score_image.setImageResource(R.drawable.circle_yellow_large);
                    break;
                case "green":
                    score_image.setImageResource(R.drawable.circle_green_large);
                    break;
                default:
                    score_image.setImageResource(R.drawable.circle_grey_large);
            }

            score_symbol.setText(viewModel.getCurrentScore());
            score_symbol.setBackgroundColor(getResources().getColor(R.color.transparent));
            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM HH:mm");
            // Prints the start of the current period's report with the pattern "dd/MM HH:mm"
            // (day/month, 24-hour time), followed by the to_present text.
            time_period.setText(String.format("%s %s",viewModel.getCurrentPerformanceDataSet().getPerformanceReports().get
                                    (viewModel.getPeriod()).getFromDate().toString(dtf),context.getString(R.string.to_present)));

            if(showRanking) {
                // Rank and number of ranked drivers come from the same period's report and are
                // printed as plain integers in the default locale.
                myCurrentRanking.setText(String.format(Locale.getDefault(),"%d",viewModel.getCurrentPerformanceDataSet().getPerformanceReports().get
                        (viewModel.getPeriod()).getRank()));
                rankedOf.setText(String.format(Locale.getDefault(),"%d",viewModel.getCurrentPerformanceDataSet().getPerformanceReports().get
                        (viewModel.getPeriod()).getRankRange()));
                driverRankingListTitle.setText(R.string.right_container_driver_ranking);
            }

            // All three category buttons are reset to grey first, so only the button for the
            // current category tag ends up blue. An unknown tag leaves all three grey and the list
            // title unchanged.
            buttonInspection.setBackgroundColor(getResources().getColor(R.color.hos_background_grey));
            buttonSafety.setBackgroundColor(getResources().getColor(R.color.hos_background_grey));
            buttonPerformance.setBackgroundColor(getResources().getColor(R.color.hos_background_grey));

            switch(viewModel.getCategory().getCategoryTag())
            {
                case "PERFORMANCE_SCORING_CATEGORY_COMPLIANCE":
                    buttonInspection.setBackgroundColor(getResources().getColor(R.color.hos_blue));
                    performanceListTitle.setText(R.string.right_container_driver_inspection);
                    break;
                case "PERFORMANCE_SCORING_CATEGORY_PERFORMANCE":
                    buttonPerformance.setBackgroundColor(getResources().getColor(R.color.hos_blue));
                    performanceListTitle.setText(R.string.right_container_driver_performance);
                    break;
                case "PERFORMANCE_SCORING_CATEGORY_SAFETY":
                    buttonSafety.setBackgroundColor(getResources().getColor(R.color.hos_blue));
                    performanceListTitle.setText(R.string.right_container_driver_safety);
                    break;
            }
        }

        // The ranking layout and the category layout are never visible together. These
        // visibilities are applied on every update, even while still loading.
        rankLayout.setVisibility(showRanking?View.VISIBLE:View.GONE);
        categoryLayout.setVisibility(showRanking?View.GONE:View.VISIBLE);
        performanceSeparator.setVisibility(showRanking?View.VISIBLE:View.GONE);
        rankLayout.setVisibility(showRanking?View.VISIBLE:View.GONE);
        driver_ranking_list.setVisibility(showRanking?View.VISIBLE:View.GONE);

        // A list is rebound only when content was updated; a loading or no-data update leaves the
        // last adapter in place.
        if (showRanking) {
            if (contentUpdated)
                doBindDataToRankingRecyclerView();
        } else if (contentUpdated) {
            doBindDataToScoreRecyclerView();
        }
    }

    private void doBindDataToRankingRecyclerView() {
        PerformanceDataSet myDataSet = viewModel.getCurrentPerformanceDataSet();

        if(myDataSet != null) {
            // Builds the ranking list from the current period's leaderboard and passes the view
            // model's driver ID to the adapter.
            adapter = new PerformanceRankingAdapter(context,myDataSet.getPerformanceReports().get(viewModel.getPeriod()).getLeaderBoard(),viewModel.getDriverID());
            driver_ranking_list.setAdapter(adapter);
        }
    }

    private void doBindDataToScoreRecyclerView() {

        PerformanceDataSet myDataSet = viewModel.getCurrentPerformanceDataSet();

        if(myDataSet != null) {
            // The adapter receives setSubCategoryAndAdvice as its callback, so choosing a sub
            // category in the list updates the advice panel.
            adapter = new PerformanceCategoryAdapter(context,
                                                    myDataSet,
                                                    viewModel.getPeriod(),
                                                    viewModel.getSelectedCategory(),
                                                    this::setSubCategoryAndAdvice);

            performanceCategoriesRecyclerView.setAdapter(adapter);
            // After binding, the first sub category of the selected category is shown right away.
            // This needs at least one sub category, and an advisor item stored under its advice
            // item ID.
            PerformanceSubCategory category=myDataSet.getPerformanceReports().get(viewModel.getPeriod()).getCategories().get(viewModel.getSelectedCategory()).getSubCategories().get(0);
            AdvisorItem item=viewModel.getCurrentPerformanceDataSet().getAdvisorItems().get(category.getAdviceItemId());
            setSubCategoryAndAdvice(category,item);
        }
    }

    /** Shows the advice of the selected sub category; "read more" is hidden for short advice without details */
    void setSubCategoryAndAdvice(PerformanceSubCategory newCategory, AdvisorItem item){
        viewModel.setSubCategory(newCategory);
        advisory_text.setText(item.getAdviceText());
        // Example: advice of 80 characters with empty detail text hides the link; the same advice
        // with any detail text, or advice of 120 characters, shows it.
        boolean hidelink=item.getAdviceText().length()<100&&item.getAdviceDetailedText().length()==0;
        advisory_read_more.setVisibility(hidelink?View.GONE:View.VISIBLE);
    }



    /**
     * Passed to the view model when it is built; every update the view model reports is drawn
     * through updateUiFromViewModel.
     */
    PerformanceViewModel.OnUpdateUI onUpdateUI = new PerformanceViewModel.OnUpdateUI() {
        @Override
        public void onUpdate(boolean contentUpdated) {
            updateUiFromViewModel(contentUpdated);
        }
    };

    /**
     * Runs on each view model notification: refreshes the title, then invalidates the menu so that
     * onPrepareOptionsMenu runs again with the new data. Errors are logged and not rethrown.
     */
    private final Observer titleObserver = (o, i) -> {
            try {
                setTitle();
                invalidateOptionsMenu();
            } catch (Exception e) {
                logger.e(LOGTAG,e.getMessage());
            }
        };

    @Override
    protected void onResume() {
        super.onResume();

        // The same observer is added on every resume; Observable keeps it only once and
        // onDestroy removes it. Title and menu are refreshed whenever the view model notifies.
        viewModel.addObserver(titleObserver);

    }

    @OnClick(R.id.AdvisoryTextContainer)
    public void AdvisoryTextContainer_Click(View view){
        // Opens the detailed advice for the sub category last stored by setSubCategoryAndAdvice.
        viewModel.showDetailedAdvice(this,viewModel.getSubCategory());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the view model's pending subscription and removes every observer, including
        // titleObserver, so the view model no longer calls back into this destroyed activity.
        if(viewModel.getDisposable()!=null)
            viewModel.getDisposable().dispose();
        if(viewModel!=null)
            viewModel.deleteObservers();
    }

    @Override
    public boolean CloseForCoDriver() {

        // Returns the inverse of the config flag: the screen is closed for a co-driver only when
        // apps are not allowed while moving.
        if (!config.allowAppsWhileMoving()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
       if(viewModel!=null) {
           // With fewer than two reports there is no second period to switch to, so both period
           // items are removed (short is index 0, long is index 1).
           if (viewModel.getCurrentPerformanceDataSet()!=null&&viewModel.getCurrentPerformanceDataSet().getPerformanceReports().size() < 2) {
               menu.removeItem(R.id.action_short);
               menu.removeItem(R.id.action_long);
           }
           if (viewModel.getCurrentPerformanceDataSet()!=null&&viewModel.getHasRankingData()) {
               // The ranking item is made visible only when a data set and ranking data both
               // exist.
               menu.findItem(R.id.action_ranking).setVisible(true);
           }

           // With no data at all, the period and ranking items are all removed, even if the checks
           // above kept them.
           if (viewModel.isNoDataAvailable())
           {
               menu.removeItem(R.id.action_short);
               menu.removeItem(R.id.action_long);
               menu.removeItem(R.id.action_ranking);
           }
       }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, including unknown items, so the superclass never handles a
        // menu item.
        switch (item.getItemId()) {
            case R.id.action_logout:
                api.logout(this, iqh, logoutCallback, false);
                return true;
            case R.id.action_ranking:
                // Ranking always uses the long period (1), turns ranking on and refreshes the
                // buttons, ranking and score colour on the view model.
                viewModel.setPeriod(1);
                viewModel.setShowRanking(true);
                viewModel.onSelectBottomBarButtons();
                viewModel.updateDriverRanking();
                viewModel.setScoreRankAndColour();
                break;
            case R.id.action_short:
                // Period switches go through loadCategoryData, which also turns ranking off.
                viewModel.setPeriod(0);
                loadCategoryData();
                return true;
            case R.id.action_long:
                viewModel.setPeriod(1);
                loadCategoryData();
                return true;
        }
        return true;
    }

    @Override
    public boolean isAccessibleWithoutInfrastructure() {
        // The screen may open even when the infrastructure is not available.
        return true;
    }

    @Override
    public boolean isGuestLoginAllowed() {
        // Guest logins are refused for this screen.
        return false;

    }

    @Override
    public void onAuthenticated(DriverData driver) {

    }

    /**
     * On failure, the response text is shown and the whole task is closed. On success, the login
     * screen opens with the driver's name and organisation, if known. Its result arrives in
     * onActivityResult under request code REQUEST_CODE_MANTLE_AUTH_LOGIN.
     */
    LogoutCallback logoutCallback = new LogoutCallback() {
        @Override
        public void onLogout (boolean success, String responseText) {
            if (!success) {
                BTToast.makeText(context, responseText, Toast.LENGTH_SHORT).show();
                finishAffinity();
            } else {
                BTLog.d(LOGTAG, "Logout successful. Show login screen.");
                Intent intent = new Intent(PerformanceActivity.this, LoginActivityMantle.class);
                if (mainDriver != null) {
                    intent.putExtra("INTENT_EXTRA_DRIVER_NAME", mainDriver.driverName);
                    if (mainDriver.organisation != null)
                        intent.putExtra("INTENT_EXTRA_DRIVER_ORG", mainDriver.organisation);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, MantleAuthenticationActivityLifecycleCallbacks.REQUEST_CODE_MANTLE_AUTH_LOGIN); // requestCode == REQUEST_CODE_MANTLE_AUTH_LOGIN && resultCode == RESULT_OK || RESULT_CANCELED
            }
        }
    };

    /**
     * Only request code REQUEST_CODE_MANTLE_AUTH_LOGIN, the login screen, is handled. OK rebuilds
     * the screen for the logged-on driver; cancel closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity receives the result from the login screen
        if (requestCode == MantleAuthenticationActivityLifecycleCallbacks.REQUEST_CODE_MANTLE_AUTH_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                BTLog.d(LOGTAG, "User is logged in. Show data.");
                // Rebuilds for the newly logged-on driver. setupViewModel creates a new view model
                // only if the driver ID changed.
                mainDriver = driverInfoProvider.getLoggedOnDrivers(this).get(DriverData.LogonType.MainDriver);
                setupViewModel();
                loadCategoryData();
                setupRecyclerViews();
                setupActionBar();
                setupLayouts();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Pushes view model values into the views first; the flag is true only when the driver ID is
     * positive. The title uses the view model's driver name first, then the main driver's name,
     * and otherwise the app name alone. "%S" upper-cases the name, so "abc" becomes "App (ABC)"
     * when the app name is "App".
     */
    void setTitle(){
        sync.SetViewFromViewModel(viewModel,viewModel.getDriverID()>0);
        if (viewModel.getDriverName().length()>0)
            setTitle(String.format("%s (%S)",getString(R.string.app_name),viewModel.getDriverName()));
        else if  (mainDriver == null ||  mainDriver.driverName == null || mainDriver.driverName.equalsIgnoreCase("")  )
            setTitle(getString(R.string.app_name));
        else setTitle(String.format("%s (%S)",getString(R.string.app_name),mainDriver.driverName));
    }

    /**
     * Resets the screen to the loading state and gives each category button its ranking view
     * model; it needs viewModel to exist already.
     */
    void setupLayouts(){
        loadingContainer.setVisibility(View.VISIBLE);
        noDataAvailable.setVisibility(View.GONE);
        scoreContainer.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        rankingContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);

        buttonInspection.setModel(
                viewModel.getInspectionCategoryRankingViewModel());
        buttonSafety.setModel(
                viewModel.getSafetyCategoryRankingViewModel());
        buttonPerformance.setModel(
                viewModel.getPerformanceCategoryRankingViewModel());

    }

    /**
     * No-data state: only the no-data placeholder is visible, and hideLoadingShowData below is its
     * opposite.
     */
    void showNodataMessage(){
        loadingContainer.setVisibility(View.GONE);
        noDataAvailable.setVisibility(View.VISIBLE);
        scoreContainer.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        rankingContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);

    }

    void hideLoadingShowData(){
        loadingContainer.setVisibility(View.GONE);
        noDataAvailable.setVisibility(View.GONE);
        scoreContainer.setVisibility(View.VISIBLE);
        timeContainer.setVisibility(View.VISIBLE);
        rankingContainer.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Turns ranking off, refreshes the score, rank, colour and bottom bar, then asks the view
     * model to update driving performance for the current period.
     */
    void loadCategoryData(){

        viewModel.setShowRanking(false);
        viewModel.setScoreRankAndColour();
        viewModel.setupBottomBarButtons();
        viewModel.updateDrivingPerformance();
    }


}
