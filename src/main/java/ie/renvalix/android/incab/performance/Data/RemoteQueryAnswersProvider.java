/*
 * Exposes files in the query-answer directory. A query lists every file there or describes one by
 * name, deleteData removes one, openFile opens one, and getType guesses its MIME type from the
 * extension. onCreate resolves and creates the directory that the other methods rely on. Names
 * taken from parameters or uris pass through resolveAnswerFile, which refuses any that resolve
 * outside that directory.
 */
package ie.renvalix.android.incab.performance.Data;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;
import ie.renvalix.android.core.incabcontent.UriUtils;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.corelib.IncabContentProvider;
import ie.renvalix.android.incab.infrastructure.lib.diagnostics.FileInfo;
import ie.renvalix.android.incab.infrastructure.lib.diagnostics.QAndAUtils;
import ie.renvalix.android.incab.infrastructure.lib.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the files that exist within the query answer directory
 */
public class RemoteQueryAnswersProvider extends IncabContentProvider {

    /**
     * Set in onCreate from QAndAUtils and null until then.
     */
    private String questionsFileDirectory;
    private final LoggerInterface logger = getLogger();

    public RemoteQueryAnswersProvider() {
        super();
        typeMap.put(PerformanceFileShareContent.Route.LogQueryAnswers.getID(), FileInfo.class);
        typeMap.put(PerformanceFileShareContent.Route.LogQueryAnswer.getID(), FileInfo.class);
        api = PerformanceFileShareContent.instance();

    }

    @Override
    protected Iterable<? extends Parcelable> dataQuery(Uri uri, List<Object> parameters, WhereArgList where_args) throws Exception {
        final IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceFileShareContent.Route.LogQueryAnswer) {
            final File file = resolveAnswerFile((String) parameters.get(0));
            // Builds a single-element list describing the named file. A name that does not exist
            // still yields an entry, because File.length() returns 0 for a missing file.
            return new ArrayList<FileInfo>() {{
                add(new FileInfo(file.getName(), file.length()));
            }};
        } else if(r == PerformanceFileShareContent.Route.LogQueryAnswers) {
            File directory = new File(questionsFileDirectory);
            List<FileInfo> files = new ArrayList<>(directory.listFiles().length);
            // Covers the directory's direct entries, each reported by name and length.
            for(File file : directory.listFiles()) {
                files.add(new FileInfo(file.getName(), file.length()));
            }
            return files;
        }else {
            // Routes other than the two handled above return null rather than throwing.
            return null;
        }
    }

    @Override
    protected Uri dataInsert(Uri uri, Parcelable data, List<Object> parameters) throws Exception {
        throw new UnsupportedOperationException("Not implemented");
    }


    @Override
    protected int deleteData(Uri uri, List<Object> parameters, WhereArgList where_args) throws Exception {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceFileShareContent.Route.LogQueryAnswer) {
            File file = resolveAnswerFile((String) parameters.get(0));
            // Reports 1 when the file was removed and 0 when File.delete fails, for instance
            // because the file does not exist.
            return file.delete() ? 1:0;
        }
        throw new IllegalArgumentException("Invalid content provider route for deleteData(...");
    }

    @Override
    public boolean onCreate() {
        questionsFileDirectory = QAndAUtils.getAnswerDirectory(getContext());
        // Creates the directory and any missing parents, so the listing and opening routes have a
        // place to look.
        new File(questionsFileDirectory).mkdirs();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        String pathParam = (String) UriUtils.extractParameters(r.getPattern(), uri).get(0);
        if(r == PerformanceFileShareContent.Route.LogQueryAnswer) {
            //try to autodetect mimetype
            //get file extension
            int i = pathParam.lastIndexOf('.');
            if(i >= 0) {
                String ext = pathParam.substring(i+1);
                MimeTypeMap mtm = MimeTypeMap.getSingleton();
                String res = mtm.getMimeTypeFromExtension(ext);
                if(res != null) {
                    return res;
                }
            }
            return "application/octet-stream";

        } else throw new IllegalArgumentException("Invalid content provider route for getType(...");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        IncabContentProviderAPI.Route r = api.lookup(uri);
        if(r == PerformanceFileShareContent.Route.LogQueryAnswer) {
            String pathParam = (String) UriUtils.extractParameters(api.lookup(uri).getPattern(), uri).get(0);
            // FileUtils converts the mode string, such as "r", into ParcelFileDescriptor mode
            // flags before opening.
            return ParcelFileDescriptor.open(resolveAnswerFile(pathParam), FileUtils.stringFileModeToParcelFileMode(mode));
        } else throw new IllegalArgumentException("Invalid content provider route for openFile(...");
    }

    /**
     * Resolves name against the answer directory and compares canonical paths. A name such as
     * "../x", or a link leading outside the directory, throws FileNotFoundException, as does any
     * IOException while canonicalising. The separator suffix stops a sibling directory whose name
     * merely starts with the base name from passing.
     */
    private File resolveAnswerFile(String name) throws FileNotFoundException {
        File base = new File(questionsFileDirectory);
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath();
            if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                throw new FileNotFoundException(name);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(name);
        }
        return file;
    }
}
