package ie.renvalix.android.incab.infrastructure.exports;

import android.content.UriMatcher;

import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;

import java.util.EnumSet;

/**
 * Public access to the Q&A content provider.
 */
public class QAndAContent extends IncabContentProviderAPI {
    private static QAndAContent instance = new QAndAContent();
    private static final String AUTHORITY = "ie.renvalix.android.incab.infrastructure.qanda.provider";

    public static QAndAContent instance(){
        return instance;
    }

    /**
     * Instance field initializers run before this body, so matcher is already built. Ids are given
     * explicitly, so each must stay unique and non-zero: a repeated id would overwrite the
     * routeMap entry, and 0 is the matcher's root code.
     */
    protected QAndAContent(){
        for (QAndAContent.Route r : EnumSet.allOf(QAndAContent.Route.class)) {
            matcher.addURI(AUTHORITY, r.path, r.id);
            routeMap.put(r.getID(), r);
        }

    }

    private UriMatcher matcher = new UriMatcher(0);

    /**custom UriMatcher required by the base class*/
    @Override
    protected UriMatcher getMatcher() {
        return matcher;
    }

    /**
     * Ids are fixed numbers, so reordering the constants keeps each route's id. For example,
     * QuestionsToUpload stays 4.
     */
    public static enum Route implements IncabContentProviderAPI.Route {

        LogQueryAnswers(1, "LogQueryAnswers"),
        /**
         * * matches a single text segment after LogQueryAnswer/.
         */
        LogQueryAnswer(2, "LogQueryAnswer/*"),
        LogQuestionResult(3, "LogQuestionResult/"),
        QuestionsToUpload(4, "AnswersToUpload/"),
        QuestionUploadStatus(5,"QuestionUploadStatus/"),
        UploadCompleteQuestions(6, "AnswersToDelete/");

        /**the path for this route**/
        public final String path;

        /**the unique ID for this route**/
        public final int id;

        /**CTor
         * @param path the path for this endpoint
         * @param id the id for this route
         */
        private Route(int id, String path)
        {
            this.id = id;
            this.path = path;
        }

        /** Get the URL pattern for this route
         * @return url */
        @Override
        public final String getPattern()
        {
            return buildPattern(AUTHORITY, path);
        }

        /** Get the ID for this route
         * @return id */
        @Override
        public int getID()
        {
            return id;
        }
    }
}
