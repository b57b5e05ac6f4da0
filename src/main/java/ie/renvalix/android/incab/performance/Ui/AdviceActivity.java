/*
 * Shows detailed advice for one performance metric, taking everything from the launching intent's
 * extras. These are a full title, general user text, a driver name for the title bar, and a
 * detailed text whose '*'-separated pieces become rows of a RecyclerView. The rows sit below a
 * header chosen by whether that text mentions DRIVER_METRIC.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.renvalix.android.incab.performance.Model.AdvisorItem;
import ie.renvalix.android.incab.performance.R;

import java.util.ArrayList;

public class AdviceActivity extends BaseActivity {

    private static final String LOGTAG = AdviceActivity.class.getSimpleName();

    @BindView(R.id.advice_full_title)
    TextView advice_title;

    @BindView(R.id.general_advice_title)
    TextView general_advice_title;

    @BindView(R.id.general_advice_text)
    TextView general_advice_text;

    @BindView(R.id.detailed_advice_list)
    RecyclerView detail_advice_List;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        // BaseActivity.onCreate sets the context field that the adapter and initialiseLayout use,
        // so it must run first.
        super.onCreate(savedInstanceState);

        Log.d(LOGTAG,"onCreate");
        setContentView(R.layout.advice_activity);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the unbinder is released in BaseActivity.onDestroy.
        setUnbinder(ButterKnife.bind(this));

        LinearLayoutManager llm = new LinearLayoutManager(this);
        detail_advice_List.setLayoutManager(llm);
        detail_advice_List.setHasFixedSize(true);
        Bundle load = getIntent().getExtras();

        ArrayList<AdvisorItem> advicelist = new ArrayList<AdvisorItem>();
        String finalAdvice = load.getString("adviceDetailedText","");
        // Splits on a literal asterisk, so "A*B" gives rows A and B; an empty or absent text still
        // gives one row holding an empty string.
        String[] lines = load.getString("adviceDetailedText","").split("\\*");

        // A text containing DRIVER_METRIC anywhere gets the driver-metric header with no detail;
        // any other text gets the vehicle-profile header and its detail text.
        if (finalAdvice.contains("DRIVER_METRIC")) {
            advicelist.add(new AdvisorItem("header",getString(R.string.detailed_advice_driver_metric),""));

        }
        else {
            advicelist.add(new AdvisorItem("header",getString(R.string.vehicle_profile),getString(R.string.detailed_advice_vehicle_profile)));
        }

        // Each piece becomes a plain row with an empty type, after the single header row.
        for(String line : lines) {
           advicelist.add(new AdvisorItem("", line,""));
        }

        PerformanceAdviceAdapter adpt = new PerformanceAdviceAdapter(context, advicelist);
        detail_advice_List.setAdapter(adpt);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1F1F1F")));
        }
        // %S upper-cases the driver name, so a name of "ann" shows as "(ANN)" after the app name.
        setTitle(String.format("%s (%S)",getString(R.string.app_name),load.getString("driverName","")));
        initialiseLayout(load.getString("adviceFullTitle",""),load.getString("adviceUserText",""));
    }

    /**
     * Colours and shows the three header views, all of which the layout binding requires to exist.
     */
    private void initialiseLayout(String adviceFullTitle, String adviceUserText) {
        advice_title.setTextColor(context.getResources().getColor(R.color.hos_blue));
        advice_title.setVisibility(View.VISIBLE);
        advice_title.setText(adviceFullTitle);
        general_advice_title.setTextColor(context.getResources().getColor(R.color.hos_blue));
        general_advice_title.setVisibility(View.VISIBLE);
        general_advice_title.setText(R.string.user_advice_performance_metric);
        general_advice_text.setTextColor(context.getResources().getColor(R.color.hos_white));
        general_advice_text.setVisibility(View.VISIBLE);
        general_advice_text.setText(adviceUserText);
    }

}
