package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * File utilities
 */
public class FileUtils {
    private static final String LOGTAG = FileUtils.class.getName();

    /**
     * Backs up all the application databases,
     * gets the app data directory by calling getDatabasePath on a fake name,
     * traverses the directory and makes a copy of any files.
     * WARNING: WILL OVERWRITE THE DESTINATION FILE.
     *
     * @param context the context
     */
    public static void BackupAppDatabases(Context context) {
        // Only the parent directory of this unused database name is used, to locate the app's
        // database folder.
        String appRootDir = context.getDatabasePath("dummyName").getParent();

        if (appRootDir.length() > 0) {
            // Every file in that folder is copied, not only databases. listFiles returns null if
            // the path is not a readable directory.
            File[] files = new File(appRootDir).listFiles();
            if (files != null) {
                for (File file: files) {
                    // The timestamp suffix gives each copy its own name, down to one-second
                    // resolution.
                    File copiedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/Marvin/FilesToUpload", generateCopyFileName(file));
                    try {
                        long bytesCopied = CopyFileWithOverwrite(file, copiedFile);
                        BTLog.i(context, LOGTAG, String.format("Copied file: %s to %s (%s bytes)", file, copiedFile, bytesCopied));
                    } catch (IOException e) {
                        BTLog.e(context, LOGTAG, "Error copying file: " + file, e);
                    }
                }
            } else {
                BTLog.i(context, LOGTAG, "BackupAppDatabases requested but no databases found!");
            }
        }
    }

    /**
     * Method for overwriting files on external storage and removes them as required
     */
    public static long CopyFileWithOverwrite(File src, File dst) throws IOException {
        // Source and destination are the same file after resolving links. Deleting the destination
        // below would destroy the source, so only its size is returned.
        if (src.getCanonicalFile().equals(dst.getCanonicalFile())) {
            return new FileInputStream(src).getChannel().size();
        }

        if (!dst.getParentFile().exists()) {
            // Create folders
            dst.getParentFile().mkdirs();
        }

        // Removed first so the copy starts from an empty file.
        if (dst.exists()) {
            // Remove file if it exists
            dst.delete();
        }

        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();

            return outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Generates a unique name for a copied file
     *
     * @param file the file name is required as a base
     * @return String the new file name
     */
    static String generateCopyFileName(File file) {
        // Second resolution in UTC. Two copies of the same file within one second get the same
        // name, and the later copy replaces the earlier.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("YYYY-MM-dd_HH-mm-ss");
        return file.getName() + "_" + DateTime.now().toDateTime(DateTimeZone.UTC).toString(dtf);
    }

    /**
     * Convert a set of files into a zip file
     */
    public static void ZipFiles(File[] files, File zippedFile) throws IOException {
        BufferedInputStream origin = null;

        if (!zippedFile.getParentFile().exists()) {
            // Create folders as required
            zippedFile.getParentFile().mkdirs();
        }

        FileOutputStream dest = new FileOutputStream(zippedFile);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
        // Entries are named by file name only, with no folders. Two inputs with the same name make
        // putNextEntry throw a ZipException.
        byte data[] = new byte[2048];

        for (File file : files) {
            FileInputStream fi = new FileInputStream(file);
            origin = new BufferedInputStream(fi, 2048);
            ZipEntry entry = new ZipEntry(file.getName());
            out.putNextEntry(entry);
            int count;

            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
        }

        out.close();
    }

    /**
     * Compress a content uri resource to a gz version of itself.
     *
     * @return the output file
     */
    public static File compressContentURIToFile(Context context, Uri uri) throws IOException {

        // Named after the URI's last path segment. An existing file with that name in
        // AnswerUploadDir is overwritten.
        String uriAsFileName = uri.getLastPathSegment() + ".gz";
        File file = new File(context.getCacheDir() + "/AnswerUploadDir", uriAsFileName);

        if (!file.getParentFile().exists()) {
            // Create folders as required
            file.getParentFile().mkdirs();
        }

        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        // ContentResolver can return null instead of throwing; this turns that case into an
        // IOException for callers.
        if (inputStream == null)
            throw new FileNotFoundException("openInputStream returned null");

        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(file));

        // Create the compressed file
        byte[] buf = new byte[2018];
        int len;
        while ((len = inputStream.read(buf)) != -1)
            gzipOutputStream.write(buf, 0, len);

        inputStream.close();
        // finish writes the gzip trailer; without it the output is not a complete gzip file.
        gzipOutputStream.finish();
        gzipOutputStream.close();

        return file;
    }

    /**
     * Convert from string file mode (r, w, rw, etc) to ParcelFileDescriptor.MODE_x value
     */
    static public int stringFileModeToParcelFileMode(String mode) {
        int res;
        if ("r".equals(mode)) {
            res = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            res = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(mode)) {
            res = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_APPEND;
        } else if ("rw".equals(mode)) {
            res = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(mode)) {
            res = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        return res;
    }

    /**
     * Read a file to on device string.
     *
     * @return the value as a string
     */
    public static String getStringFromFile(File file) throws IOException {
        // Reads with the platform default charset. Every line, including the last, ends with "\n",
        // so CRLF becomes LF and a trailing newline is always present.
        BufferedReader reader = new BufferedReader(new FileReader(file));

        // Read the entire file into a string, ending each line with a line break
        StringBuilder fileContents = new StringBuilder();
        String nextLine;
        while ((nextLine = reader.readLine()) != null) {
            fileContents.append(nextLine);
            fileContents.append("\n");
        }
        reader.close();

        String contents = fileContents.toString();
        reader.close();
        return contents;
    }

    /**
     * Returns file information as bytes
     * All exceptions are consumed on outputStream close
     *
     * @return byte of the file
     */
    public static byte[] getFileBytes(File file) throws IOException {
        ByteArrayOutputStream output = null;
        InputStream input = null;
        try {
            // The whole file is held in memory, so its size must fit in a byte array.
            byte[] buffer = new byte[4096];
            output = new ByteArrayOutputStream();
            input = new FileInputStream(file);
            for (int read = 0; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e(LOGTAG, e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(LOGTAG, e.getMessage());
                }
            }
        }

    }
}
