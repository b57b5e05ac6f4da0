package ie.renvalix.android.incab.infrastructure.lib.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import ie.renvalix.android.core.utils.TaskDebouncer;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Queue;

/**
 * An abstract base class used to generate and store a model of the contents of a desktop widget.
 * This model stores the current state of the items in the widget so that changes are only pushed
 * when the state has been changed.
 */
public abstract class WidgetViewModel extends Observable {

    private final String LOGTAG = getClass().getCanonicalName();

    /**
     * A tool to reduce the number of RemoteViews operations used by performing only
     * those that are related to a specific change.
     */
    interface ApplyChangeWorkItem {

        void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy);
    }

    /**
     * Used to enable the widget model base class to discover WidgetViewModelItem members of a child
     * so that a full update can be performed if required.
     */
    interface WidgetViewModelItem {

        List<ApplyChangeWorkItem> getUpdateSet();
    }

    /**
     * Gives tasks the layout id and a real View. Only tasks that must measure or find the root
     * call getWidgetLayout.
     */
    interface LazyLayoutGetter {

        int getLayoutId();

        View getWidgetLayout();
    }

    public static class DeviceRotated {
    }

    /**
     * WidgetTextView is used to model and store the state of a text widget.
     */
    public class WidgetTextView extends WidgetVisibleView implements WidgetViewModelItem {

        private String text;

        private Integer textColor;

        private final boolean autosize;

        private final String autosizeStr;

        public WidgetTextView(int viewId) {
            this(viewId, false);
        }

        public WidgetTextView(int viewId, boolean autosize) {
            this(viewId, autosize, null);
        }

        public WidgetTextView(int viewId, boolean autosize, String str) {
            super(viewId);
            this.autosize = autosize;
            autosizeStr = str;
        }

        public void setText(String text) {
            if (!stringEquals(this.text, text)) {
                // Autosizing is queued only when the new text is non-empty and its length differs
                // from the previous text, or there was none. A same-length change keeps the
                // current size. It is queued before the text task, so the size is set first.
                if(autosize && !TextUtils.isEmpty(text) && (this.text == null || this.text.length() != text.length())) {
                    syncQueue.add(applyTextAutoSizeTask);
                }
                this.text = text;
                syncQueue.add(applyTextTask);
                setChangeAndNotify(null);
            }
        }

        public String getText() {
            return text;
        }

        /**
         * Two nulls are equal; null and a non-null string are not.
         */
        boolean stringEquals(String str1, String str2) {
            return str1 == null ? str2 == null : str1.equals(str2);
        }

        public void setTextColor(int color) {
            // The first color set always counts as a change, since no color has been stored yet.
            if (textColor == null || !textColor.equals(color)) {
                this.textColor = color;
                syncQueue.add(applyColorTask);
                setChangeAndNotify(null);
            }
        }

        /**
         * The base visibility task comes first, then autosize before text and color, in the same
         * order as the incremental path.
         */
        public List<ApplyChangeWorkItem> getUpdateSet() {
            List<ApplyChangeWorkItem> updateSet = super.getUpdateSet();
            if(autosize) {
                updateSet.add(applyTextAutoSizeTask);
            }
            if (text != null) {
                updateSet.add(applyTextTask);
            }
            if (textColor != null) {
                updateSet.add(applyColorTask);
            }
            return updateSet;
        }

        private final transient ApplyChangeWorkItem applyTextAutoSizeTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                View widget = lazy.getWidgetLayout();
                TextView view = (TextView) widget.findViewById(id);

                if (view == null) {
                    return;
                }

                // Set the text before applying autofit
                if (text != null) {
                    // When autosizeStr is at least as long as the text, the size is fitted to
                    // autosizeStr. For example, with a 5-character autosizeStr, text of length 1
                    // to 5 all get the same size.
                    view.setText(autosizeStr != null && autosizeStr.length() >= text.length() ? autosizeStr : text);
                } else {
                    // With no model text, the layout's existing text is fitted. If that is empty
                    // there is nothing to measure, so the size is left as it is.
                    if (TextUtils.isEmpty(view.getText())) {
                        return;
                    }
                    if (autosizeStr != null && view.getText().length() < autosizeStr.length()) {
                        view.setText(autosizeStr);
                    }
                }

                // Fitted between 0 and 500 px. The result is applied in pixels, not sp, so it is
                // not scaled again.
                float px = getAutofitTextSizePx(view, new TextPaint(), 0f, MAX_TEXT_SIZE);
                views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_PX, px);
            }
        };

        private final transient ApplyChangeWorkItem applyTextTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                views.setTextViewText(id, text);

            }
        };

        private final transient ApplyChangeWorkItem applyColorTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                views.setTextColor(id, textColor);
            }
        };
    }

    /**
     * WidgetIcon is used to model and store the state of an image widget.
     */
    public class WidgetIcon extends WidgetVisibleView implements WidgetViewModelItem {

        private Integer drawable;

        private Bitmap bitmap;

        public WidgetIcon(int viewId) {
            super(viewId);
        }

        public void setImageView(int resourceId) {
            if (drawable == null || !drawable.equals(resourceId)) {
                drawable = resourceId;
                syncQueue.add(applyDrawableTask);
                setChangeAndNotify(null);
            }
        }

        public void setImageViewBitmap(Bitmap bitmap) {
            if (this.bitmap == null || !this.bitmap.equals(bitmap)) {
                this.bitmap = bitmap;
                syncQueue.add(applyBitmapTask);
                setChangeAndNotify(null);
            }
        }

        public Integer getImageView() {
            return drawable;
        }

        /**
         * A resource id takes precedence: the bitmap is resent only when no drawable id has ever
         * been set.
         */
        public List<ApplyChangeWorkItem> getUpdateSet() {
            List<ApplyChangeWorkItem> updateSet = super.getUpdateSet();
            if (drawable != null) {
                updateSet.add(applyDrawableTask);
            } else if (bitmap != null) {
                updateSet.add(applyBitmapTask);
            }
            return updateSet;
        }

        private final transient ApplyChangeWorkItem applyDrawableTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                views.setImageViewResource(id, drawable);
            }
        };

        private final transient ApplyChangeWorkItem applyBitmapTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                views.setImageViewBitmap(id, bitmap);
            }
        };
    }

    /**
     * Models the visibility of a widget item.
     */
    public class WidgetVisibleView implements WidgetViewModelItem {

        protected final int id;

        private Integer visibility;

        public WidgetVisibleView(int viewId) {
            id = viewId;
        }

        public void setVisibility(int visibility) {
            if (this.visibility == null || !this.visibility.equals(visibility)) {
                this.visibility = visibility;
                syncQueue.add(applyVisibilityTask);
                setChangeAndNotify(null);
            }
        }

        public List<ApplyChangeWorkItem> getUpdateSet() {
            // A new mutable list, so subclasses can append to it.
            List<ApplyChangeWorkItem> updateSet = new ArrayList<>();
            if (visibility != null) {
                updateSet.add(applyVisibilityTask);
            }
            return updateSet;
        }

        private final transient ApplyChangeWorkItem applyVisibilityTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                views.setViewVisibility(id, visibility);
            }
        };
    }

    /**
     * Models the click intent for a widget item
     */
    public class WidgetIntent implements WidgetViewModelItem {

        private PendingIntent pendingIntent;

        private final Integer viewId;

        public WidgetIntent() {
            this(null);
        }

        public WidgetIntent(Integer viewId) {
            this.viewId = viewId;
        }

        /**
         * Unlike the other setters, this always queues and notifies, even for the same intent.
         */
        public void setLaunchIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            syncQueue.add(applyIntentTask);
            setChangeAndNotify(null);
        }

        /**
         * Returns fixed lists; callers must not add to them.
         */
        public List<ApplyChangeWorkItem> getUpdateSet() {
            if (pendingIntent != null) {
                return Collections.singletonList(applyIntentTask);
            } else {
                return Collections.emptyList();
            }
        }

        private final transient ApplyChangeWorkItem applyIntentTask = new ApplyChangeWorkItem() {
            @Override
            public void applyChange(Context context, RemoteViews views, LazyLayoutGetter lazy) {
                int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flag);

                // With no view id, the click goes on the root of the widget layout. The stored
                // intent is the one attached.
                views.setOnClickPendingIntent(viewId == null ? lazy.getWidgetLayout().getId() : viewId, WidgetIntent.this.pendingIntent);
            }
        };
    }

    private Queue<ApplyChangeWorkItem> syncQueue = new LinkedList<>();

    private List<Field> widgetViewModelItemFields = null;


    public boolean hasChanges() {
        return !syncQueue.isEmpty();
    }

    public Queue<ApplyChangeWorkItem> getUpdateSyncTasks() {
        return syncQueue;
    }

    /**
     * Only public fields are found, inherited ones included, so a private or protected item field
     * is never part of a full sync. The list is built on the first call and reused, so fields are
     * read from the same set each time. A public item field that is null throws; only
     * IllegalAccessException is caught, and that field is then skipped.
     */
    public List<ApplyChangeWorkItem> getFullSyncTaskList() {
        if (widgetViewModelItemFields == null) {
            widgetViewModelItemFields = new ArrayList<>();

            Field[] fields = getClass().getFields();
            for (Field field : fields) {
                if (WidgetViewModelItem.class.isAssignableFrom(field.getType())) {
                    widgetViewModelItemFields.add(field);
                }
            }
        }

        List<ApplyChangeWorkItem> changeSet = new ArrayList<>();
        for (Field field : widgetViewModelItemFields) {
            try {
                changeSet.addAll(((WidgetViewModelItem)field.get(this)).getUpdateSet());
            } catch (IllegalAccessException e) {
                BTLog.e(LOGTAG, "Error reflecting on field", e);
            }
        }

        return changeSet;
    }

    /**
     * Static, so one debouncer is shared by every model instance.
     */
    private final static TaskDebouncer debouncer = new TaskDebouncer(200);

    /**
     * A null argument delays the notify through the debouncer; any other value notifies at once
     * and cancels the pending delayed run. The argument is otherwise unused, and observers always
     * receive null.
     */
    public void setChangeAndNotify(Object object) {
        if (object == null) {
            debouncer.execute(new Runnable() {
                @Override
                public void run() {
                    setChanged();
                    notifyObservers(null);
                    // The queue is cleared right after observers return, so they must read
                    // getUpdateSyncTasks while being notified. Tasks queued again within one
                    // debounce window appear more than once.
                    syncQueue.clear();
                }
            });
        } else {
            debouncer.cancel();
            setChanged();
            notifyObservers(null);
            syncQueue.clear();
        }
    }


    private final static float MAX_TEXT_SIZE = 500f;

    /**
     * Recursively adjust a textSize until the text breaches one or more of
     * the constraints provided.
     * @param p <code>Paint</code> operating on the <code>Widget</code>.
     * @param text <code>CharSequence</code> being shown by the <code>Widget</code>.
     * @param targetWidth Width of the <code>Widget</code> in pixels.
     * @param targetHeight Height of <code>
     * Widget</code> in pixels.
     * @param maxLines Maximum number of lines this <code>Widget</code> can show.
     *                 Should be set to 1 if using "singleLine" attribute.
     * @param lowerTextSize Lower boundary for this search iteration.
     *                      Initially should be set to minimum readable text size.
     * @param upperTextSize Upper boundary for this search iteration.
     *                      Initially should be set to maximum acceptable text size.
     * @param precision Determines when the search should end.
     * @param metrics Device specific <code>DisplayMetrics</code>.
     * @return A text size that should keep the text from breaching defined
     * constraints with acceptable precision.
     */
    private static float getAutofitTextSize(CharSequence text, TextPaint p,
                                            float targetWidth, float targetHeight, int maxLines,
                                            float lowerTextSize, float upperTextSize, float precision,
                                            DisplayMetrics metrics) {
        // Binary search: try the midpoint of the bounds. For example, 0 and 500 try 250, then 125
        // or 375.
        float textSize = (lowerTextSize + upperTextSize) / 2;
        //Update the text size.
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        float recordedWidth = 0;
        int recordedLineCount = 0;
        //Draw using a static layout.
        StaticLayout layout = new StaticLayout(text, p, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // For one line, wrapping is ignored and the width is measured directly below, because the
        // layout would wrap long text rather than report overflow.
        if(maxLines == 1) {
            recordedLineCount = 1;
        } else {
            recordedLineCount = layout.getLineCount();
        }
        float obtainedHeight = layout.getHeight();
        if (recordedLineCount > maxLines) {
            // Too many lines of text, so need to reduce the textSize
            return upperTextSize - lowerTextSize < precision ? lowerTextSize :
                    getAutofitTextSize(text, p, targetWidth, targetHeight, maxLines, lowerTextSize, textSize, precision, metrics);
        } else if (recordedLineCount < maxLines) {
            // Can fit all the text on the screen, with room to spare. So, try bigger
            return getAutofitTextSize(text, p, targetWidth, targetHeight, maxLines, textSize, upperTextSize, precision, metrics);
        } else {
            // This line count fits. Need to measure to see what else comes into play
            recordedWidth = 0;
            if (maxLines == 1) {
                recordedWidth = p.measureText(text, 0, text.length());
            } else {
                for (int line = 0; line < recordedLineCount; line++) {
                    if (layout.getLineWidth(line) > recordedWidth) {
                        recordedWidth = layout.getLineWidth(line);
                    }
                }
            }
            // The bounds are closer than precision, so the lower bound is returned. It is the last
            // size that fit, or the initial lower bound if none did.
            if (upperTextSize - lowerTextSize < precision) {
                // Hit the precision testcase. Go with this
                return lowerTextSize;
            } else if (recordedWidth > targetWidth || obtainedHeight > targetHeight) {
                // The width or the height doesn't fit. Try smaller
                try {
                    return getAutofitTextSize(text, p, targetWidth, targetHeight, maxLines, lowerTextSize, textSize, precision, metrics);
                } catch (Throwable e) {
                    throw e;
                }
            } else if (recordedWidth < targetWidth && obtainedHeight < targetHeight) {
                // Has both width and height available. Try bigger
                return getAutofitTextSize(text, p, targetWidth, targetHeight, maxLines, textSize, upperTextSize, precision, metrics);
            } else if (obtainedHeight < targetHeight && recordedWidth < targetWidth) {
                return getAutofitTextSize(text, p, targetWidth, targetHeight, maxLines, lowerTextSize, textSize, precision, metrics);
            } else {
                // Only comes to this if width or height is exactly filled.
                return textSize;
            }
        }
    }

    private static float getAutofitTextSizePx(TextView textView, TextPaint paint, float minTextSize, float maxTextSize) {
        // Padding is removed so that only the content area is fitted. An unmeasured view (width or
        // height 0 or less) keeps its current text size.
        final int targetWidth = textView.getMeasuredWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return textView.getTextSize();
        }

        final int targetHeight = textView.getMeasuredHeight() - textView.getPaddingTop()
                - textView.getPaddingBottom();
        if (targetHeight <= 0) {
            return textView.getTextSize();
        }

        float size;

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // The text is fitted as it will be shown, after any transformation such as all caps or
            // password dots.
            text = method.getTransformation(text, textView);
        }

        final DisplayMetrics metrics = textView.getResources().getDisplayMetrics();
        float textSize = maxTextSize;
        // The view's paint is copied so typeface and style match the real text before the size is
        // changed.
        paint.set(textView.getPaint());
        paint.setTextSize(textSize);
        // The text is always fitted onto a single line
        if (paint.measureText(text, 0, text.length()) > targetWidth ||
                getLineCount(text, paint, textSize, targetWidth, metrics) > 1 ||
                getTextHeight(text, paint, textSize, targetWidth, metrics) > targetHeight) {
            // Searches between 0 and 500 px at 4 px precision. Halving 500 reaches a gap under 4
            // after about 7 steps (500 / 2^7 ≈ 3.9).
            size = getAutofitTextSize(text, paint, targetWidth, targetHeight, 1, 0, textSize, 4f, metrics);
        } else {
            size = textSize;
        }

        // The result never goes below minTextSize.
        return Math.max(size, minTextSize);
    }

    /**
     * Counts the lines the text takes when laid out at the given size and width.
     * @param text CharSequence to display.
     * @param paint Paint used.
     * @param textSize Text size in pixels.
     * @param targetWidth Width of the TextView/Widget.
     * @param metrics Device specific DisplayMetrics.
     * @return Number of lines.
     */
    private static int getLineCount(CharSequence text, TextPaint paint,
                                   float textSize, float targetWidth, DisplayMetrics metrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        //Draw using a static layout.
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Measures the height of the text laid out at the given size and width.
     * @param text CharSequence to display.
     * @param paint Paint used.
     * @param textSize Text size in pixels.
     * @param targetWidth Width of the TextView/Widget.
     * @param metrics Device specific DisplayMetrics.
     * @return Height of the laid out text in pixels.
     */
    private static int getTextHeight(CharSequence text, TextPaint paint,
                                  float textSize, float targetWidth, DisplayMetrics metrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        //Draw using a static layout.
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getHeight();
    }
}
