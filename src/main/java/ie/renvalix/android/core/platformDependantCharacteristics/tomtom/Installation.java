/*
 * Returns a per-installation id. The first call writes a random UUID to a file unless the file
 * already exists, then reads the file back and caches the text in a static field. The method is
 * synchronized so that concurrent first calls do not both write. An IOException surfaces as a
 * RuntimeException.
 */
package ie.renvalix.android.core.platformDependantCharacteristics.tomtom;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * An id for this installation: a random UUID kept in a file in the app's files directory.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public synchronized static String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
                sID = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
