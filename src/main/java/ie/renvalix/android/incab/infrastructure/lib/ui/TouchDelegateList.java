/*
 * Touch delegate that fans each event out to a list of child delegates, each widening the hit area
 * of one view. Both static helpers post their work so that hit rectangles are read after layout,
 * then add a delegate and install the list on the outer view.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TouchDelegateList
        extends TouchDelegate {
    /**
     * The base delegate is given empty bounds; all touch handling goes through the child
     * delegates.
     */
    private static final Rect emptyRect = new Rect();
    private final List<TouchDelegate> delegates = new ArrayList<TouchDelegate>();


    public TouchDelegateList(View view) {
        super(emptyRect, view);
    }

    /**
     * Null delegates are ignored.
     */
    public void addDelegate(TouchDelegate delegate) {
        if(delegate!=null)
            delegates.add(delegate);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();

        for (TouchDelegate delegate : delegates) {

            // The original coordinates are restored before each delegate runs, since a
            // TouchDelegate can move the event into its own view's coordinates.
            event.setLocation(x, y);
            // Every delegate sees the event even after an earlier one has handled it; the result
            // is true if any of them handled it.
            if (delegate.onTouchEvent(event) || handled) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Grows the control's hit rectangle by expandedRange pixels on all four sides.
     */
    public static void expandTouchArea(final View outer, final TouchDelegateList touchDelegate, final View innerControl, final int expandedRange) {
        outer.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();

                innerControl.getHitRect(r);
                r.top -= expandedRange;
                r.left -= expandedRange;
                r.right += expandedRange;
                r.bottom += expandedRange;
                touchDelegate.addDelegate(new TouchDelegate(r, innerControl));
                outer.setTouchDelegate(touchDelegate);

            }
        });
    }

    /**
     * leftRange and rightRange count layout weight units, not pixels. For example, a 120 px
     * control with weight 3 gives 40 px per unit, so a leftRange of 1.5 adds 60 px. Only the left
     * and right edges move.
     */
    public static void expandTouchAreaLinearLayout(final View outer, final TouchDelegateList touchDelegate, final View innerControl, final double leftRange, final double rightRange) {
        outer.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is added when neither side would grow.
                if(leftRange<=0 && rightRange<=0) return;
                Rect r = new Rect();

                innerControl.getHitRect(r);
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)innerControl.getLayoutParams();
                // Controls without LinearLayout params or with zero weight get no delegate, which
                // also avoids dividing by zero.
                if(l!=null && l.weight>0) {
                    float widthPerWeight = (float)r.width()/l.weight;
                    r.left -= leftRange * widthPerWeight;
                    r.right += rightRange * widthPerWeight;
                    touchDelegate.addDelegate(new TouchDelegate(r, innerControl));
                    outer.setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
