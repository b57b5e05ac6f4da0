/*
 * Lays out adapter items in one LinearLayout row or column, where each item starts at a slot
 * position and spans a slot size, and weighted Space views fill the gaps between them. Setting an
 * adapter, or any change to its data, rebuilds the strip on a posted runnable. The rebuild sorts
 * the items by position around an end-of-strip sentinel, recreates all children with weights equal
 * to their spans, and widens the touch areas of interactive children through TouchDelegateList.
 * While attached, the view also takes over its parent's touch and scroll listeners to pull back
 * small vertical scrolls that a drag started.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Space;
import android.widget.TextView;

import ie.renvalix.android.incab.infrastructure.lib.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter view which lays out its items along a single row or column, each placed and
 * weighted by its position and size.
 */

public class PostItStripView extends AdapterView<ListAdapter> {
    protected final String LOGTAG = getClass().getCanonicalName();
    /**
     * Total number of slots the strip spans, with -1 meaning the strip ends at the adapter's item
     * count. The attribute constructor reads it with a default of 0, so a strip declared in XML
     * without the attribute gets a sentinel at slot 0.
     */
    private int range = -1;
    /**
     * Only the attribute constructor can switch this to vertical, and it does so before
     * setContainer, which copies the value onto the container once.
     */
    private int orientation = LinearLayout.HORIZONTAL;

    /**
     * Stored by setSelection and read only by getSelectedView.
     */
    private int currentPosition = 0;

    public PostItStripView(android.content.Context context) {
        super(context);
        setContainer(null);
    }

    public PostItStripView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PostItStripView, 0, 0);

        try {
            range = a.getInteger(R.styleable.PostItStripView_range,0);
            String o = a.getString(R.styleable.PostItStripView_orientation);
            // The attribute is trimmed and lowercased before comparing, so " Vertical " also
            // matches; any other value, or none, keeps the strip horizontal.
            if(o!=null && o.trim().toLowerCase().equals("vertical")) {
                orientation = LinearLayout.VERTICAL;
            }
        }
        finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        setContainer(attrs);
    }

    /**
     * This constructor reads no styled attributes, so range stays -1 and the orientation stays
     * horizontal.
     */
    public PostItStripView(android.content.Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContainer(attrs);
    }

    public void setRange(int rangeValue){
        this.range = rangeValue;
    }

    @Override
    public ListAdapter getAdapter(){
        return adapter;
    }

    /**
     * Creates the single LinearLayout child that holds every item and spacer view. addViewInLayout
     * attaches it directly, because AdapterView's own addView methods throw
     * UnsupportedOperationException.
     */
    private void setContainer(AttributeSet attrs){
        container = new LinearLayout(getContext());
        ViewGroup.LayoutParams p=null;
        if(attrs!=null){
            // With attributes, the container gets layout params built from the same XML attributes
            // as the strip; otherwise it gets the defaults.
            p = generateLayoutParams(attrs);
        }
        else{
            p = generateDefaultLayoutParams();
        }
        container.setOrientation(orientation);
        addViewInLayout(container, -1, p);
    }

    /**
     * Runs on each parent scroll change. If a drag recorded the parent's Y and the parent has
     * since moved more than 20 px away from it, the parent is scrolled back. For example, recorded
     * 100 and now 130 gives scrollTo(x, 100). The record is cleared either way, so only the first
     * change after each drag is checked.
     */
    private final ViewTreeObserver.OnScrollChangedListener scroll = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            ViewGroup parent = ((ViewGroup) getParent());
            if (parentScrollY != null &&
                    java.lang.Math.abs(parent.getScrollY() - parentScrollY) > 20) {
                parent.scrollTo(parent.getScrollX(), parentScrollY);
            }
            parentScrollY = null;
        }
    };
    /**
     * Null means no drag is pending; onScroll sets it and onFling clears it.
     */
    private Integer parentScrollY;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewGroup parent = ((ViewGroup) getParent());
        // onScroll records the parent's current scroll position for the scroll listener to compare
        // against. onFling clears it, so a fling is never pulled back.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Hands the base listener a vertical distance clamped to ±10; for example, 35
                // becomes 10.
                boolean r = super.onScroll(e1,e2,distanceX,(int)Math.max(Math.min(distanceY, 10), -10));
                parentScrollY = parent.getScrollY();
                return r;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                parentScrollY = null;
                return super.onFling(e1,e2,velocityX,velocityY);
            }
        });

        // Replaces whatever touch listener the parent had. Returning the detector's result lets
        // the parent's own touch handling run whenever the detector does not consume the event.
        parent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        ((ViewGroup) getParent()).getViewTreeObserver().addOnScrollChangedListener(scroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the scroll listener and clears the parent's touch listener, undoing both hooks
        // installed in onAttachedToWindow.
        super.onDetachedFromWindow();
        ((ViewGroup) getParent()).getViewTreeObserver().removeOnScrollChangedListener(scroll);
        ((ViewGroup) getParent()).setOnTouchListener(null);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the observer from the previous adapter stops that adapter from triggering
        // rebuilds of this strip.
        if(this.adapter!=null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
        buildPostItViews();
    }
    /**
     * Both a data change and an invalidation rebuild the whole strip.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildPostItViews();
        }

        @Override
        public void onInvalidated() {
            buildPostItViews();
        }
    };
    /**
     * Entries sorted by position, including the end sentinel. Each rebuild replaces the whole
     * list.
     */
    List<PostItPositioning> postIts = new ArrayList<>();

    /**
     * One run of slots in the strip, with position and size counted in slots. content is null only
     * for the end sentinel.
     */
    private class PostItPositioning
            implements java.lang.Comparable<PostItPositioning> {
        public int position;
        public int size;
        public View content;
        public View spacer;
        public LinearLayout.LayoutParams layout;

        /**
         * Equality uses position, size and content, but ordering uses position alone. Entries at
         * the same position therefore compare as equal during the binary search while equals still
         * tells them apart.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PostItPositioning that = (PostItPositioning) o;

            if (position != that.position) return false;
            if (size != that.size) return false;
            return content != null ? content.equals(that.content) : that.content == null;

        }

        @Override
        public int hashCode() {
            int result = position;
            result = 31 * result + size;
            result = 31 * result + (content != null ? content.hashCode() : 0);
            return result;
        }

        @Override
        public int compareTo(PostItPositioning otherValue) {
            return position - otherValue.position;
        }
    }

    /**
     * Zero length along the main axis and wrap-content across it, so the weight alone decides each
     * child's share; for horizontal this means width 0.
     */
    private LinearLayout.LayoutParams newLinearLayoutParams() {
        return (orientation == LinearLayout.HORIZONTAL)?  new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }
    private void buildPostItViews() {
        // With an empty adapter the previously built views are removed.
        if (adapter.getCount() == 0) {    // there's no point attempting this
            container.removeAllViews();
            postIts = new ArrayList<>();


            return;
        }
        // Posting runs the rebuild later on the UI thread, so the item count is read again inside
        // the runnable rather than reused from the check above.
        post(new Runnable() {
            @Override
            public void run() {
                int itemCount = adapter.getCount();
            List<PostItPositioning> newValues = new ArrayList<>();
                PostItPositioning startingSpace = new PostItPositioning();
                // Sentinel that marks where the strip ends. For example, with range -1 and 3 items
                // it sits at slot 3. Having no content, it only produces a trailing spacer up to
                // that slot.
                startingSpace.position = range == -1? itemCount: range;
                Context context = getContext();
                startingSpace.spacer = new Space(context);



            startingSpace.spacer.setLayoutParams(newLinearLayoutParams());
                newValues.add(startingSpace);
                for (int i = 0; i < itemCount; i++) {
                PostItPositioning newPosition = new PostItPositioning();
                    // Items implementing AbsoluteSingleDimensionPositioning supply their own slot
                    // and span; any other item takes its index as position and a size of 1.
                    if (adapter.getItem(i) instanceof AbsoluteSingleDimensionPositioning) {
                        AbsoluteSingleDimensionPositioning r = (AbsoluteSingleDimensionPositioning) adapter.getItem(i);
                    newPosition.position = r.getPosition();
                        newPosition.size = r.getSize();
                    }
                    else {
                    newPosition.position = i;
                    newPosition.size = 1;
                }
                // A miss returns -(insertion point)-1, which is converted back to the insertion
                // point. For example, with positions [0, 3] a new item at 2 gives -2, then p = 1.
                // A tie inserts before the existing entry.
                int p = Collections.binarySearch(newValues, newPosition
                );
                    if(p<0)
                        p=-1-p;
                    // A null convertView means every rebuild gets a new view from the adapter.
                    newPosition.content = adapter.getView(i, null, container);

                    newValues.add(p, newPosition);
            }

            // Slot where the last added content ends.
            int currentSpot = 0;
            // Spacer weights and child order depend on every earlier entry, so the strip is rebuilt whole.
            container.removeAllViews();

                for(int i= 0; i<newValues.size();++i){
                PostItPositioning newValue = newValues.get(i);
                newValue.layout = newLinearLayoutParams();
                // A spacer is added only when this entry starts after the end of the last content.
                // E.g. previous content at 1, size 2 ends at 3, so an entry at 5 gets one. The
                // spacer's weight is the gap, and it has 25 px top and bottom margins.
                if (newValue.position - currentSpot > 0) {
                    Context spacerContext = getContext();
                    newValue.spacer = new Space(spacerContext);
                    newValue.spacer.setLayoutParams(newLinearLayoutParams());
                    container.addView(newValue.spacer);
                        LinearLayout.LayoutParams spacerLayout = (LinearLayout.LayoutParams) newValue.spacer.getLayoutParams();
                        spacerLayout.setMargins(0, 25, 0, 25);
                        spacerLayout.weight = newValue.position - currentSpot;
                        newValue.spacer.setLayoutParams(spacerLayout);
                }

                if(newValue.content!=null) {



                    container.addView(newValue.content);
                    // Each content view's weight is its span. For example, with range 10 and one
                    // item at slot 2 of size 3, the strip gets a spacer of weight 2, the item with
                    // weight 3 and a trailing spacer of weight 5, so the item takes 3/10 of the
                    // length.
                    newValue.layout.weight = newValue.size;
                    newValue.content.setLayoutParams(newValue.layout);
                    currentSpot = newValue.position + newValue.size;
                }
            }
                // The touch areas below and getLastView read this list.
                postIts = newValues;

            // add touch delegates
                // Expand touch area for the buttons (aka make them bigger without making them bigger)
                TouchDelegateList touchDelegate = new TouchDelegateList(container);
                // controlsProcessed counts the interactive entries handled so far. previousRight
                // is the end slot of the previous interactive entry, and nextLeft is the start
                // slot of the next one.
                int controlsProcessed = 0;
                int previousRight = 0;
                int nextLeft = 0;
                for (int controlIterator = 0; controlIterator < postIts.size(); ++controlIterator) {
                    // Each interactive entry reaches halfway into the slot gap on each side. On a
                    // side with no neighbour it reaches 10 slots. For example, A at 0 size 1 and B
                    // at 4 size 2 give A 10 slots left and 1.5 right, and B 1.5 left and 10 right.
                    // Non-interactive entries in between are ignored when finding neighbours.
                    if(postIts.get(controlIterator)!=null && postIts.get(controlIterator).content != null && controlNeedsTouchDelegate(postIts.get(controlIterator).content)) {
                        boolean hasNext = false;
                        for (int nextControlIterator = controlIterator + 1; nextControlIterator < postIts.size(); ++nextControlIterator) {
                            if (postIts.get(nextControlIterator).content != null && controlNeedsTouchDelegate(postIts.get(nextControlIterator).content)) {
                                hasNext = true;
                                nextLeft = postIts.get(nextControlIterator).position;
                                break;
                            }
                        }
                        if (controlsProcessed > 0) {
                            if (hasNext) {
                                TouchDelegateList.expandTouchAreaLinearLayout(container, touchDelegate, postIts.get(controlIterator).content,
                                        (postIts.get(controlIterator).position - previousRight) / 2d, (nextLeft - (postIts.get(controlIterator).position + postIts.get(controlIterator).size)) / 2d);
                            } else {
                                TouchDelegateList.expandTouchAreaLinearLayout(container, touchDelegate, postIts.get(controlIterator).content,
                                        (postIts.get(controlIterator).position - previousRight) / 2d, 10);
                            }
                        } else {
                            if (hasNext) {
                                TouchDelegateList.expandTouchAreaLinearLayout(container, touchDelegate, postIts.get(controlIterator).content,
                                        10, (nextLeft - (postIts.get(controlIterator).position + postIts.get(controlIterator).size)) / 2d);
                            } else {
                                TouchDelegateList.expandTouchAreaLinearLayout(container, touchDelegate, postIts.get(controlIterator).content,
                                        10, 10);
                            }
                        }

                        // Updated only for interactive entries, so the next gap is measured from
                        // the last control that got a touch area.
                        previousRight = (postIts.get(controlIterator).position + postIts.get(controlIterator).size);
                        ++controlsProcessed;
                    }
                }
        }
        });

    }
    /**
     * A view counts as interactive if it is not a TextView, is an EditText, or has a non-null
     * private mListenerInfo field read by reflection. Any reflection failure leaves hasListeners
     * false, so a plain TextView is then skipped.
     */
    private boolean controlNeedsTouchDelegate(Object view){
        boolean hasListeners = false;
        if (view instanceof View) {
            Field mFieldListenerInfo = null;
            try {
                Class viewClass = Class.forName("android.view.View");
                mFieldListenerInfo = viewClass.getDeclaredField("mListenerInfo");
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            }

            if (mFieldListenerInfo != null) {
                mFieldListenerInfo.setAccessible(true);
            }
            try {
                hasListeners = mFieldListenerInfo != null && mFieldListenerInfo.get(view) != null;
            } catch (IllegalAccessException e) {
            }
        }
        return !(view instanceof TextView) || view instanceof EditText || hasListeners;
    }
    public View getLastView() {
        // The last entry with content, skipping the strip-end sentinel. It is null until the
        // first posted rebuild has run.
        if(postIts==null) return null;
        for (int i = postIts.size() - 1; i >= 0; --i) {
            if (postIts.get(i).content != null) return postIts.get(i).content;
        }
        return null;
    }
    /**
     * The container is measured at exactly this view's measured width, and the strip then takes
     * the container's measured height as its own.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(container, MeasureSpec.EXACTLY | getMeasuredWidth(), heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), container.getMeasuredHeight());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The container always fills the strip's whole bounds.
        container.layout(0,0, getWidth(), getHeight());
    }
    /**
     * Asks the adapter for a new view at the stored position rather than returning one of the
     * displayed children.
     */
    @Override
    public View getSelectedView() {
        return adapter.getView(currentPosition,null,(ViewGroup)findViewById(R.id.row_container));
    }

    @Override
    public void setSelection(int position) {
        // Only stores the index; nothing is laid out again.
        currentPosition = position;
    }


    /**
     * Created by every constructor through setContainer, and the only direct child of the strip.
     */
    private LinearLayout container;
    /**
     * Null until setAdapter is first called.
     */
    private ListAdapter adapter;
}
