/*
 * Static helpers for the remote question-and-answer flow. They build answer file names of the form
 * Answer_<id>_<8 digits>-<9 digits> and get the question id back from a path that ends in such a
 * name. They also give the answer cache directory. They replace $name$ placeholders in question
 * text through the RemoteQuestionPlaceholders enum.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class QAndAUtils {

    public static String getQuestionIdForRemoteKey(String remoteKey) {
        // The key must contain a / or \ separator before "Answer_". Example:
        // "x/Answer_q-7_11112222-333444555.txt" yields "q-7". Any key that does not match gives
        // "".
        final Pattern uUIDP = Pattern.compile(".*[\\\\\\/]Answer_([0-9a-zA-Z\\-]+)_([0-9]{8}\\-[0-9]{9})(\\.([a-zA-Z]*))*$");
        final Matcher m = uUIDP.matcher(remoteKey);
        if (m.matches()) {
            return m.group(1);
        }
        return "";
    }

    public static String getAnswerFileNameForQuestionId(final String questionID, DateTime questionDate) {
        // The Joda pattern gives 8 date digits and 9 time digits (hours to milliseconds), which is
        // the shape the regex in getQuestionIdForRemoteKey expects.
        return String.format("Answer_%s_%s", questionID, questionDate.toString("YYYYMMdd-HHmmssSSS"));
    }

    public static String getAnswerDirectory(Context cntxt) {
        return cntxt.getCacheDir() + File.separator + "deviceAnswers";
    }

    public static String performQuestionStringSubstitution(String query) {
        // A placeholder is $, then 1 to 6 letters, digits, underscores or hyphens, then $.
        // Example: "$p_inf$" becomes "ie.renvalix.android.incab.infrastructure", and an unknown
        // "$abc$" becomes "abc".
        final Pattern stringSubstitutionPattern = Pattern.compile("(\\$([a-zA-Z0-9\\_\\-]{1,6})\\$)", Pattern.MULTILINE);
        Matcher matcher = stringSubstitutionPattern.matcher(query);
        if (matcher.find()) {
            // Resets the matcher so the replacement loop starts at the beginning again. Without
            // it, the match found by the test above would be skipped.
            matcher.reset();
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(sb, RemoteQuestionPlaceholders.getSubStitutionString(matcher.group(2)));
            }
            matcher.appendTail(sb);
            query = sb.toString();
        }
        return query;
    }

    enum RemoteQuestionPlaceholders {
        /**
         * appendReplacement reads \$ as a literal dollar, so "$orgID$" (matched in any letter
         * case) comes out as "$orgID$" unchanged.
         */
        orgID("\\$orgID\\$"),
        p_inf("ie.renvalix.android.incab.infrastructure"),
        p_mess("ie.renvalix.android.incab.messaging"),
        p_hos("ie.renvalix.android.incab.hos"),
        p_insp("ie.renvalix.incab.vehicleinspection"),
        p_perf("ie.renvalix.android.incab.performance");

        private final String replacement;

        RemoteQuestionPlaceholders(String replacement) {
            this.replacement = replacement;
        }

        static String getSubStitutionString(String candidate) {
            for (RemoteQuestionPlaceholders e : RemoteQuestionPlaceholders.values()) {
                // The name is matched ignoring case, so "$P_INF$" is replaced too.
                if (e.name().equalsIgnoreCase(candidate)) {
                    return e.getReplacementString();
                }
            }
            return candidate;
        }

        private String getReplacementString() {
            return this.replacement;
        }
    }
}
