package ie.renvalix.android.incab.infrastructure.lib.dbviewer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

import java.util.List;

/**
 * Runs SQL typed by the user against the database file named by the DB_FILE_TO_OPEN extra (a
 * name in the app's database directory) and shows the message and the rows as text.
 */
public class AndroidDatabaseViewer extends Activity {

    public static final String DB_FILE_TO_OPEN = "DB_FILE_TO_OPEN";

    private DatabaseHelper dbHelper;
    private EditText sqlTxt;
    private TextView messageTxt;
    private TextView resultTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new ConfigurationTools(this).getBoolean(DatabasePickerActivity.DB_VIEWER_ENABLED_CFG_KEY, false)) {
            Toast.makeText(this, "Access not permitted!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String fileName = getIntent().getStringExtra(DB_FILE_TO_OPEN);
        dbHelper = new DatabaseHelper(getDatabasePath(fileName).getPath());
        setTitle(fileName);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        sqlTxt = new EditText(this);
        sqlTxt.setText("SELECT name FROM sqlite_master WHERE type='table'");
        Button runBtn = new Button(this);
        runBtn.setText("Run");
        runBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runQuery();
            }
        });
        messageTxt = new TextView(this);
        resultTxt = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(resultTxt);
        layout.addView(sqlTxt);
        layout.addView(runBtn);
        layout.addView(messageTxt);
        layout.addView(scroll);
        setContentView(layout);
    }

    /**
     * getData gives [0] the rows (null when there are none) and [1] a one-row "message" cursor.
     */
    void runQuery() {
        List<Cursor> result = dbHelper.getData(sqlTxt.getText().toString());
        Cursor message = result.get(1);
        message.moveToFirst();
        messageTxt.setText(message.getString(0));
        message.close();

        StringBuilder sb = new StringBuilder();
        Cursor rows = result.get(0);
        if (rows != null) {
            sb.append(android.text.TextUtils.join("\t", rows.getColumnNames())).append('\n');
            for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    sb.append(i > 0 ? "\t" : "").append(rows.getString(i));
                }
                sb.append('\n');
            }
            rows.close();
        }
        resultTxt.setText(sb.toString());
    }
}
