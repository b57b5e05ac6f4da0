/*
 * Shows the files in this app's database directory as a sorted list and starts
 * AndroidDatabaseViewer for the file tapped. Everything happens in onCreate. It first checks that
 * the DB_VIEWER_ENABLED configuration flag is set, then finds the directory and lists it without
 * SQLite side files. It sorts the names and binds them to a gray-text list. The click handler
 * passes the chosen name in the "DB_FILE_TO_OPEN" extra.
 */
package ie.renvalix.android.incab.infrastructure.lib.dbviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabasePickerActivity extends Activity {

    private static final String LOGTAG = DatabasePickerActivity.class.getCanonicalName();

    /**
     * Configuration key read through ConfigurationTools. When it is absent the default is false,
     * so the picker refuses access and closes.
     */
    public static final String DB_VIEWER_ENABLED_CFG_KEY = "DB_VIEWER_ENABLED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigurationTools cfgTool = new ConfigurationTools(this);
        if (!cfgTool.getBoolean(DB_VIEWER_ENABLED_CFG_KEY, false)) {
            Toast.makeText(DatabasePickerActivity.this, "Access not permitted!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // getDatabasePath only builds a path inside the database directory, so any name works
        // here. Only its parent directory is used.
        final File aFakeDbFile = getDatabasePath("fake_db");
        final String dbRootPath = aFakeDbFile.getParentFile().getPath();

        final File dbDir = new File(dbRootPath);
        if (!dbDir.isDirectory()) {
            Toast.makeText(DatabasePickerActivity.this, "DB Directory is not a true directory!", Toast.LENGTH_SHORT).show();
            Log.e(LOGTAG, "Database directory is not a valid directory: " + dbDir);
            finish();
            return;
        }


        // Drops SQLite's companion files (shared-memory, write-ahead log and rollback journal) so
        // that only database files can be picked.
        final String[] fileNames = dbDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith("-shm")
                        || filename.endsWith("-wal")
                        || filename.endsWith("-journal")) {
                    Log.i(LOGTAG, "filtering file from result set: " + filename);
                    return false;
                }
                return true;
            }
        });

        // An empty directory only shows a toast. The activity stays open with an empty list and
        // the directory path.
        if (fileNames.length == 0) {
            Toast.makeText(DatabasePickerActivity.this, "No database files found!", Toast.LENGTH_SHORT).show();

        }
        // Arrays.asList is backed by fileNames, so sorting the list also sorts the array. This
        // keeps fileNames[position] in the click handler matching the row shown.
        List<String> fileList = Arrays.asList(fileNames);
        Collections.sort(fileList);
        setContentView(R.layout.activity_database_picker);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);

                //Put the text in gray
                tv.setTextColor(Color.GRAY);

                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.databaseFileList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DatabasePickerActivity.this, AndroidDatabaseViewer.class);
                // Only the bare file name is passed, so the viewer has to resolve it against the
                // same database directory.
                intent.putExtra("DB_FILE_TO_OPEN", fileNames[position]);
                startActivity(intent);
            }
        });

        final TextView filepathtxt = (TextView) findViewById(R.id.filepathTxt);
        // Shows the absolute directory path above the list.
        filepathtxt.setText(dbDir.getAbsolutePath());
    }

}
