/*
 * Runs SQL typed by the user against an app database named by the DB_FILE_TO_OPEN extra and
 * resolved in the app's database directory. On each press of the run button,
 * DatabaseHelper.getData returns a pair of cursors. The first is the row set, shown in the list
 * under a header of column names. The second is a status cursor whose last row's first column
 * fills the message text.
 */
package ie.renvalix.android.incab.infrastructure.lib.dbviewer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ie.renvalix.android.incab.infrastructure.lib.R;

import java.util.ArrayList;
import java.util.List;

public class AndroidDatabaseViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_database_viewer);
        final String dbFileName = getIntent().getStringExtra("DB_FILE_TO_OPEN");
        final DatabaseHelper dbHelper = new DatabaseHelper(getDatabasePath(dbFileName).getPath());
        setTitle(dbFileName);

        final EditText sqlTxt = (EditText) findViewById(R.id.sqlQueryTxt);
        final TextView messageTxt = (TextView) findViewById(R.id.queryMessageTxt);
        final ListView resultList = (ListView) findViewById(R.id.queryResultList);
        Button runBtn = (Button) findViewById(R.id.runQueryBtn);
        runBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Cursor> cursors = dbHelper.getData(sqlTxt.getText().toString());
                // The status cursor at index 1 is always read, while the result cursor at index 0
                // may be null.
                Cursor message = cursors.get(1);
                message.moveToLast();
                messageTxt.setText(message.getString(0));
                message.close();

                List<String> rows = new ArrayList<String>();
                Cursor c = cursors.get(0);
                if (c != null) {
                    rows.add(join(c.getColumnNames()));
                    // Rewinds to before the first row so the loop reads every row, whatever the
                    // cursor's current position.
                    c.moveToPosition(-1);
                    while (c.moveToNext()) {
                        String[] values = new String[c.getColumnCount()];
                        for (int i = 0; i < values.length; i++) {
                            // Blob columns are shown as a placeholder instead of being read as
                            // text.
                            values[i] = c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(blob)" : c.getString(i);
                        }
                        rows.add(join(values));
                    }
                    c.close();
                }
                // A new adapter on each run replaces the previous results.
                resultList.setAdapter(new ArrayAdapter<String>(AndroidDatabaseViewer.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    /**
     * For example, {"id", "name"} gives "id | name", and an empty array gives an empty string.
     */
    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : " | ").append(values[i]);
        }
        return sb.toString();
    }
}
