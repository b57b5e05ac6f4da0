/*
 * Splits an SQL script, read as UTF-8, into batches separated by lines that hold only "go" in any
 * case, with each batch trimmed.
 */
package ie.renvalix.android.core.database;

import ie.renvalix.android.core.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/*
    Edge cases to consider:
        [go] in [] in names
        [go] in a comment with --
    99,999,99% of use is easy though...
 */
public class SQLCommandsParser {

    public static String[] getCommands(InputStream inputStream) throws IOException {

        if (inputStream==null)
            throw new IOException("SQLCommandsParser.getCommands passed in stream was null");

        String str = Utils.readStreamIntoString(inputStream, "UTF8");
        // Splitting on "\n" leaves any "\r" at line ends; trim removes it before the "go" test and
        // from the edges of each batch.
        String[] arr = str.split("(\\n)");

        List<String> cmds = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (String line: arr) {
            if (line.toLowerCase().trim().equals("go")) {
                // A batch is added even when empty, so "a\ngo\ngo\nb" gives "a", "" and "b".
                cmds.add(sb.toString().trim());
                sb.setLength(0);
            }
            else {
                sb.append(line+"\n");
            }
        }
        // Text after the last separator is kept only if it is not blank.
        if (sb.toString().trim().length()>0) {
            cmds.add(sb.toString().trim());
        }
        return cmds.toArray(new String[0]);
    }

}
