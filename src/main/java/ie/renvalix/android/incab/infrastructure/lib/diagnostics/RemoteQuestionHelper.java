/*
 * Answers one remote diagnostic question by writing a text answer file in the answer cache
 * directory. The constructor copies the question's fields and resolves the database path against
 * this app's database directory. processBroadcastQuestion opens the shared fileWriter and writes a
 * header. For "Exec SQL" questions it then runs processExecSqlQuery, which sends every result line
 * through writeToFile and its byte limit. After finish closes the writer, it records a RESPONDED
 * status with the answer's URI. writeToFile and finish use the writer opened by
 * processBroadcastQuestion, so they only work during that call.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.core.incabcontent.UriUtils;
import ie.renvalix.android.incab.infrastructure.exports.QAndAContent;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.RemoteQuestionStatus;
import ie.renvalix.android.incab.infrastructure.lib.corelib.DBWrapper;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RemoteQuestionHelper {
    static final String LOGTAG = RemoteQuestionHelper.class.getCanonicalName();
    private String dbPath;
    private String dbName;
    private String query;
    private String questionID;
    private Context mCtx;
    private String packageName;
    private String appVersion;
    private String questionType;
    private FileWriter fileWriter;
    /**
     * Running total of bytes offered to writeToFile, including text it then refuses. Header lines
     * written straight to fileWriter are not counted.
     */
    private int fileSize = 0;
    /**
     * Default limit of 5,000,000 bytes. The constructor replaces it when the question carries a
     * file size.
     */
    private int maxFileSize = 5000000;


    /**
     * Adds the string's byte length in the default charset before checking the limit. Example:
     * with a limit of 100 and a total of 90, a 15-byte string brings the total to 105. Only the
     * "File size exceeded" marker is written and false is returned. Every later call also writes
     * the marker, because the total only grows. An IOException also returns false.
     */
    public boolean writeToFile(String str) {
        try {
            fileSize += str.getBytes().length;
            if (fileSize < maxFileSize) {
                fileWriter.append(str);
                return true;
            } else {
                fileWriter.append("\r\nFile size exceeded");
            }
        } catch (IOException ignored) {

        }
        return false;
    }

    /**
     * Writes the closing separator, then flushes and closes the writer. IOExceptions are ignored,
     * so the caller cannot tell whether the file was completed.
     */
    public void finish() {
        try {
            fileWriter.append("\r\n****************************");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException ignored) {
        }

    }

    public void processBroadcastQuestion(final String answerUri) {
        // A question without an id produces no file, no status and no log line.
        if(questionID == null){
            return;
        }
        BTLog.d(LOGTAG, String.format("Processing question [%s] started", questionID));
        try {
            // The file name uses the current UTC time. Example: id "q-7" gives "Answer_q-7_<8
            // digits>-<9 digits>.txt".
            File answerFile = new File(QAndAUtils.getAnswerDirectory(mCtx), QAndAUtils.getAnswerFileNameForQuestionId(questionID, DateTime.now(DateTimeZone.UTC)) + ".txt");
            // The answers provider makes this directory at start; a clear-data broadcast removes it.
            answerFile.getParentFile().mkdirs();
            // FileWriter truncates any existing file with the same name.
            fileWriter = new FileWriter(answerFile);

            fileWriter.write("<header>");
            fileWriter.append("\r\nResponse to question:\t" + questionID);
            fileWriter.append("\r\nQuestion Type:\t" + questionType);
            fileWriter.append("\r\nPackage Name:\t" + packageName);
            fileWriter.append("\r\nPackage Version:\t" + appVersion);
            fileWriter.append("\r\nDB Name:\t" + dbName);
            fileWriter.append("\r\nDB Path:\t" + dbPath);
            fileWriter.append("\r\nDevice:\t" + Build.MANUFACTURER + " : " + Build.MODEL);

            // With no question type the file gets only the header and an error line, and no status
            // is recorded.
            if (questionType == null) {
                fileWriter.append("\r\n<\\header>\r\n****************************");
                fileWriter.append("\r\nError in question format:\t Missing field:\t \"questionType\"");
                finish();
                return;
            }
            if (questionType.equals(queryTypes.Exec_Sql.getName())) {
                fileWriter.append("\r\nQuery:\t" + query);
            }
            fileWriter.append("\r\n<\\header>\r\n****************************");
            if (questionType.equals(queryTypes.Exec_Sql.getName())) {
                // finish runs before the status is inserted, so the answer file is flushed and
                // closed before its URI is published.
                processExecSqlQuery();
                finish();
                // Combines the caller's answerUri with the answer file's name. The status record
                // holds this combined URI.
                Uri answerUriParametrized = UriUtils.buildParameterizedURI(answerUri, answerFile.getName());
                final RemoteQuestionStatus rqs = new RemoteQuestionStatus(questionID, RemoteQuestionStatus.Status.RESPONDED, answerUriParametrized.toString());
                final IncabContentClient<RemoteQuestionStatus, RemoteQuestionStatus> qAndAContentClient = new IncabContentClient<>(QAndAContent.Route.LogQuestionResult.getPattern(), RemoteQuestionStatus.class);
                qAndAContentClient.setContext(this.mCtx);
                qAndAContentClient.insert(rqs);
            } else {
                finish();
            }
        } catch (IOException e) {
            BTLog.e(LOGTAG,"Error processing question", e);
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        BTLog.d(LOGTAG, String.format("Processing question [%s] completed", questionID));
    }

    /**
     * The question's database name is resolved against this context's database directory, and the
     * version comes from this context's package. That version is "Unknown" if the package lookup
     * fails.
     */
    public RemoteQuestionHelper(Context context, BroadcastRemoteQueryQuestion question) {
        mCtx = context;
        questionID = question.mQuestionID;
        questionType = question.mQuestionType;
        query = question.mQuery;
        dbPath = context.getDatabasePath(question.mDBName).getPath();
        packageName = question.mPackageName;
        dbName = question.mDBName;
        try {
            final PackageInfo appPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = appPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "Unknown";
        }

        if (question.mFileSize != null) {
            maxFileSize = question.mFileSize;
        }
    }


    /**
     * Sorts the statement by its first word after trimming and lowercasing. "  DELETE FROM t"
     * counts as a write, while statements starting with any other word, such as "replace", take
     * the query path. A transaction is begun on both paths, but only the write path commits it.
     * Failures are written into the answer instead of being thrown, so the question is still
     * marked RESPONDED.
     */
    private void processExecSqlQuery() {
        if (TextUtils.isEmpty(query)) {
            writeToFile("Error: query string is empty!");
            return;
        }
        DBWrapper dbWrapper = null;
        boolean isUpdate = false;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            final String trimmedQuery = query.trim().toLowerCase();
            isUpdate = trimmedQuery.startsWith("update") || trimmedQuery.startsWith("delete") || trimmedQuery.startsWith("insert");
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null, 0);
                dbWrapper = new DBWrapper(mCtx, db);
                dbWrapper.beginTransaction();
                if (!isUpdate) {
                    c = dbWrapper.rawQueryWithFactoryHelper(query, null);
                    final String[] columns = c.getColumnNames();
                    // Writes a tab-separated header of column names before the rows.
                    writeToFile("\r\n" + TextUtils.join("\t", columns) + "\r\n****************************");
                    // Each row becomes tab-terminated values. NULL is written as "null", integers
                    // through Long, floats through Double, and text as it is. Blobs become
                    // comma-terminated signed bytes, so {1, -2} gives "1,-2,". Any other type
                    // throws, and the inner catch writes it as an exception.
                    List<Object> results = CursorUtils.iterateCursor(c, new CursorUtils.RowCB<Object>() {
                        @Override
                        public Object consume(Cursor cursor) {
                            StringBuilder sb = new StringBuilder();
                            for (int colIndex = 0; colIndex < columns.length; colIndex++) {
                                switch (cursor.getType(colIndex)){
                                    case Cursor.FIELD_TYPE_NULL:
                                        sb.append("null");
                                        break;
                                    case Cursor.FIELD_TYPE_INTEGER:
                                        sb.append(Long.toString(cursor.getLong(colIndex)));
                                        break;
                                    case Cursor.FIELD_TYPE_FLOAT:
                                        sb.append(Double.toString(cursor.getDouble(colIndex)));
                                        break;
                                    case Cursor.FIELD_TYPE_STRING:
                                        sb.append(cursor.getString(colIndex));
                                        break;
                                    case Cursor.FIELD_TYPE_BLOB:
                                        StringBuilder blob = new StringBuilder();
                                        for (byte b : (cursor.getBlob(colIndex))) {
                                            blob.append(b + ",");
                                        }
                                        sb.append(blob);
                                        break;
                                    default:
                                        throw new RuntimeException("unexpected data type in cursor: " + cursor.getType(colIndex) );
                                }
                                sb.append("\t");
                            }
                            // once the size limit is hit, report the row count and skip the remaining rows
                            if (!writeToFile("\r\n" + sb.toString())) {
                                writeToFile("\r\n\t\t" + cursor.getCount() + "\t" + "Records returned!");
                                cursor.moveToLast();
                            }
                            // The returned value is never read. Only the size of the results list
                            // is used below.
                            return cursor.getCount();
                        }
                    });
                    // An empty results list is reported as no records found.
                    if (results.size() == 0) {
                        writeToFile("\r\n\t\tThis space is intentionally left blank -- No records found!");
                    }
                } else {  //execute insert, update or delete statement
                    final int i = dbWrapper.execSqlWithAffectedRowsCount(query);
                    // The commit comes before the report lines, so the affected-row count is
                    // written only after the change is committed.
                    dbWrapper.commitTransaction();
                    writeToFile("\r\nStatement Executed: " + query);
                    writeToFile("\r\nRows affected:" + i);
                }
            } catch (Exception e) {
                // SQL errors and row-format errors end up here. The message is appended to the
                // answer and the rest of the rows are dropped.
                BTLog.e(LOGTAG,"DB operation threw for question " + questionID, e);
                writeToFile("\r\n" + "Exception caught: " + e.getMessage());
            } finally {
                if (dbWrapper != null) dbWrapper.close();
                if (c != null) c.close();
            }

        } catch (Exception e) {
            BTLog.e(LOGTAG,"failed to open db for question " + questionID, e);
            writeToFile("\r\n" + "Exception opening db caught: " + e.getMessage());
        } finally {
            // The database is closed last, after the inner finally has closed the wrapper and the
            // cursor.
            if (db != null) db.close();
        }
    }

    /**
     * Maps each supported question type to its text value. processBroadcastQuestion compares that
     * value exactly, including case, against the question's type.
     */
    private enum queryTypes {
        Exec_Sql("Exec SQL");
        private String name;

        queryTypes(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }


    }
}
