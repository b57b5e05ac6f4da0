/*
 * Holds two package-private lookup tables, SETTERS and GETTERS, that map string keys to small
 * CustomSetter and CustomGetter objects acting on Android views. Each setter receives a View and
 * an untyped value and casts both to the types it needs. A key applied to the wrong kind of view,
 * or given a value of the wrong type, therefore throws ClassCastException, and a null value where
 * the code unboxes to int or boolean throws NullPointerException. Some setters treat an int value
 * as a resource id resolved through the view's resources; others use it directly as a colour, size
 * or position.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomViewBinders {
    private static final String LOGTAG = ReflectiveComponentAdapter.class.getCanonicalName();

    static final Map<String, ReflectiveComponentAdapter.CustomSetter<View>> SETTERS = new HashMap<String, ReflectiveComponentAdapter.CustomSetter<View>>() {{

        // VIEW: SET LEFT PADDING
        put("setPaddingLeft", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // Only the left padding changes; the other three sides are read back and kept, and
                // the value is in pixels.
                view.setPadding((int) value, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            }

        });

        // VIEW: SET RIGHT PADDING
        put("setPaddingRight", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), (int) value, view.getPaddingBottom());
            }
        });

        // VIEW: SET BACKGROUND COLOUR
        put("setBackgroundColor", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                view.setBackgroundColor((int) value);
            }
        });

        // VIEW: SET BACKGROUND COLOUR FROM RESOURCE
        put("setBackgroundColorWithResourceValue", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // The value is a colour resource id that is resolved to a colour int before it is
                // applied; setBackgroundColor above takes the colour int directly.
                view.setBackgroundColor(view.getContext().getResources().getColor((int) value));
            }
        });

        // TEXTVIEW: SET TEXT COLOUR
        put("setTextViewColour", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setTextColor((int) value);
            }
        });

        // TEXTVIEW: SET TEXT COLOUR FROM RESOURCE
        put("setTextViewColourWithResourceValue", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setTextColor(view.getContext().getResources().getColor((int) value));
            }
        });

        // TEXTVIEW: SET BACKGROUND DRAWABLE FROM RESOURCE
        put("setTextViewBackground", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setBackground(view.getContext().getResources().getDrawable((int) value));
            }
        });

        // IMAGEVIEW: SET AN IMAGE FROM A BITMAP
        put("setImageBitmap", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((ImageView) view).setImageBitmap((Bitmap) value);
            }
        });

        // IMAGEVIEW: SET AN IMAGE FROM A RESOURCE
        put("setImageResource", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((ImageView) view).setImageResource((int) value);
            }
        });

        // IMAGEVIEW: SET THE DRIVER RANK IMAGE
        put("setDriverRankImage", new ReflectiveComponentAdapter.CustomSetter<View>() {
            // Sets the ImageView's background rather than its image source, from a drawable
            // resource id, so any image set with setImageResource is still drawn on top of it.
            @Override
            public void set(View view, Object value) {
                ((ImageView) view).setBackground(view.getContext().getResources().getDrawable((int) value));
            }
        });

        // IMAGEBUTTON: SET AN IMAGE FROM BITMAP
        put("setButtonImageBitmap", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((ImageButton) view).setImageBitmap((Bitmap) value);
            }
        });

        // ANY LAYOUT: SET A RELATIVELAYOUT RULE VALUE: RIGHT_OF
        put("setLayoutRule:RIGHT_OF", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // The value is the id of the sibling this view is placed to the right of.
                setLayoutRule(view, RelativeLayout.RIGHT_OF, value);
            }
        });

        // ANY LAYOUT: SET A RELATIVELAYOUT RULE VALUE: LEFT_OF
        put("setLayoutRule:LEFT_OF", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                setLayoutRule(view, RelativeLayout.LEFT_OF, value);
            }
        });

        //TEXTVIEW: SET TEXT ONLY IF CHANGED
        put("setText:ifChanged", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // Compares the string forms and skips setText when they match, so an identical
                // update fires no text watchers and leaves the cursor where it is.
                if (!((TextView) view).getText().toString().equals(value.toString())) {
                    ((TextView) view).setText(value.toString());
                }
            }
        });

        //TEXTVIEW: SET TEXT
        put("setTextViewText", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setText(value.toString());
            }
        });

        //TEXTVIEW: SET ID
        put("setTextViewId", new ReflectiveComponentAdapter.CustomSetter<View>() {
            // The value's string form is parsed, so 42 and "42" both become id 42; a non-numeric
            // string throws NumberFormatException.
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setId(Integer.parseInt(value.toString()));
            }
        });

        //TEXTVIEW: SET TEXT FROM RESOURCE
        put("setTextViewTextWithResourceValue", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ((TextView) view).setText(view.getContext().getResources().getString((int) value));
            }
        });

        //ANY VIEW: REQUEST FOCUS ONCE
        put("requestFocusOnce", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // False does nothing: this setter only requests focus and never clears it.
                if((boolean)value) {
                    view.requestFocus();
                }
            }
        });

        put("smoothScrollToPositionFromTopOnce", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                // A null position is skipped; otherwise the list scrolls so that item sits flush
                // with its top edge.
                if(value!=null){
                    ((ListView)view).smoothScrollToPositionFromTop((int)value,0);
                }
            }
        });
        put("smoothScrollToPositionFromTop:40", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                Log.v(this.getClass().getCanonicalName(),String.format("Form row list position set programatically: %s",value));
                final int minusTheDamnActionbar=-40; //ignore the actionbar
                // Negative positions and views that are not a ListView are skipped. For value 3,
                // item 3 ends 40 pixels above the list's top edge because the offset is -40.
                if((int)value>=0 && view instanceof ListView){
                    ((ListView) view).smoothScrollToPositionFromTop((int)value,minusTheDamnActionbar);
                }
            }
        });

        put("setMaxLength", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                TextView tv = (TextView) view;
                Integer length = (Integer)value;
                // A non-negative value appends a LengthFilter after the existing filters, so
                // filters [A] with value 10 become [A, LengthFilter(10)]. Repeated calls stack
                // filters, so the smallest limit applies until a negative value removes every
                // LengthFilter and keeps the rest.
                if(length >=0) {
                    InputFilter[] newFilters = Arrays.copyOf(tv.getFilters(), tv.getFilters().length + 1);
                    newFilters[tv.getFilters().length] = new InputFilter.LengthFilter(length);
                    tv.setFilters(newFilters);
                }else{
                    List<InputFilter> filters = new ArrayList<InputFilter>();
                    for(InputFilter filter: tv.getFilters()){
                        if(!(filter instanceof InputFilter.LengthFilter))
                            filters.add(filter);
                    }
                    tv.setFilters(filters.toArray(new InputFilter[filters.size()]));
                }
            }
        });

        put("setButtonBackgroundColour", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {

                FrameLayout fl = (FrameLayout) view;
                // instanceof is false for a null background, so the drawable resource id in value
                // is applied only when the FrameLayout already has a background.
                if(fl.getBackground() instanceof Drawable) {
                    fl.setBackground(view.getContext().getResources().getDrawable((int) value));
                }

            }
        });

        final ReflectiveComponentAdapter.CustomSetter<View> gradientColourSetter = new ReflectiveComponentAdapter.CustomSetter<View>() {
            public void set(View view, Object value) {

                // mutate() gives this view its own drawable state, so the recolour does not spread
                // to other views that share the drawable.
                if (view.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) view.getBackground().mutate()).setColor((int) value);
                } else if(view.getBackground() instanceof StateListDrawable){
                    // A state list is replaced rather than recoloured, with every state filled
                    // with the value colour. Pressed and focused states get a 2-pixel stroke in
                    // stop_status_arrived, and any other state gets a 1-pixel stroke in
                    // text_default. The empty catch-all set is added last because the first
                    // matching state wins.
                    StateListDrawable background = new StateListDrawable();

                    GradientDrawable unFocused = new GradientDrawable();
                    unFocused.setShape(GradientDrawable.RECTANGLE);
                    unFocused.setColor((int) value);
                    unFocused.setStroke(1, view.getContext().getResources().getColor(R.color.text_default));

                    GradientDrawable focused = new GradientDrawable();
                    focused.setShape(GradientDrawable.RECTANGLE);
                    focused.setColor((int) value);
                    focused.setStroke(2, view.getContext().getResources().getColor(R.color.stop_status_arrived));

                    background.addState(new int[]{android.R.attr.state_pressed}, focused);
                    background.addState(new int[]{ android.R.attr.state_focused }, focused);
                    background.addState(new int[] { }, unFocused);

                    view.setBackground(background);
                }else{
                    // Any other background, or none at all, is left unchanged and only a warning
                    // is logged.
                    if(view.getBackground() != null) {
                        BTLog.w(view.getContext(), LOGTAG, String.format("Attempted to use 'setBackgroundGradientDrawableColor' to set background colour of an incompatible type, expected %s, got %s",GradientDrawable.class.getCanonicalName(),view.getBackground().getClass().getCanonicalName()));
                    }else{
                        BTLog.w(view.getContext(), LOGTAG, "Attempted to use 'setBackgroundGradientDrawableColor' to set background colour of null background drawable, the drawable must be set in advance");
                    }
                }

            }

        };

        put("setBackgroundGradientDrawableColor", gradientColourSetter);

        put("Spinner:setBackgroundColor", new ReflectiveComponentAdapter.CustomSetter<View>() {
            public void set(View view, Object value) {

                // The view is a FrameLayout, and its first child receives the gradient colour
                // rules defined above.
                gradientColourSetter.set(((FrameLayout)view).getChildAt(0), value);

            }

        });

        put("Spinner:setPopupBackgroundColor", new ReflectiveComponentAdapter.CustomSetter<View>() {
            public void set(View view, Object value) {

                // The container's first child must be a Spinner; only a GradientDrawable popup
                // background is recoloured, and it is mutated first like the view background.
                Spinner sp = (Spinner)((FrameLayout)view).getChildAt(0);
                if (sp.getPopupBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) sp.getPopupBackground().mutate()).setColor((int) value);
                }else{

                    if(sp.getPopupBackground() != null) {
                        BTLog.w(view.getContext(), LOGTAG, String.format("Attempted to use 'setPopupBackgroundColor' to set background colour of an incompatible type, expected %s, got %s", GradientDrawable.class.getCanonicalName(), sp.getPopupBackground().getClass().getCanonicalName()));
                    }else{
                        BTLog.w(view.getContext(), LOGTAG, "Attempted to use 'setPopupBackgroundColor' to set background colour of null background drawable, the drawable must be set in advance");
                    }
                }
            }

        });

        put("checkItem", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                ListView lv = (ListView)view;

                // Marks the item at the given index as checked; ListView ignores this call when
                // its choice mode is none.
                lv.setItemChecked((Integer)value,true);
            }
        });

        put("setLeftCompoundDrawable", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {
                TextView tv = (TextView)view;
                Drawable[] old = tv.getCompoundDrawables();
                // The value may be a Drawable or a drawable resource id. The current top, right
                // and bottom drawables are reused so only the left one changes, and the new
                // drawable is sized by its intrinsic bounds.
                tv.setCompoundDrawablesWithIntrinsicBounds((value instanceof Drawable) ? (Drawable)value : view.getContext().getResources().getDrawable((int) value),old[1],old[2],old[3]);
            }
        });

        put("setVisibility", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {

                // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
                view.setVisibility((int)value);

            }

        });

        // Unlike setTextViewText, the value is cast to CharSequence instead of passed through
        // toString, so styled text keeps its spans and a number throws ClassCastException.
        put("setText", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {

                ((TextView)view).setText((CharSequence) value);

            }

        });

        put("setFocus", new ReflectiveComponentAdapter.CustomSetter<View>() {
            @Override
            public void set(View view, Object value) {

                // Null counts as false; this only controls whether the view can take focus and
                // never requests focus.
                view.setFocusable(value == null ? false : (boolean)value);

            }

        });

    }};

    /**
     * Anchors the view to the sibling whose id is value under the given RelativeLayout rule.
     * addRule overwrites any earlier anchor for the same rule, so reapplying a key moves the view,
     * and setLayoutParams triggers a new layout pass.
     */
    private static void setLayoutRule(View view, int ruleId, Object value) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        //allow binding even if layout details not defined in the layout resource
        if (layoutParams == null) {
            // The default params match the parent's width and wrap the content's height.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Existing RelativeLayout params are reused so their margins and rules are kept; other
        // params carry over their margins where present, otherwise only width and height.
        RelativeLayout.LayoutParams copy = layoutParams instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) layoutParams
                : layoutParams instanceof ViewGroup.MarginLayoutParams
                ? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams)
                : new RelativeLayout.LayoutParams(layoutParams);
        copy.addRule(ruleId, (int) value);

        view.setLayoutParams(copy);
    }

    /**
     * Reads values back from views; both entries cast to TextView, so any other view type throws
     * ClassCastException.
     */
    static final Map<String, ReflectiveComponentAdapter.CustomGetter<View>> GETTERS = new HashMap<String, ReflectiveComponentAdapter.CustomGetter<View>>() {{

        // TEXTVIEW: GET THE TEXT AS A STRING
        put("textView:getText:toString", new ReflectiveComponentAdapter.CustomGetter<View>() {
            @Override
            public Object get(View view) {
                // Returns a String copy, so later edits to the view's text do not change the
                // returned value.
                return ((TextView)view).getText().toString();
            }
        });

        // TEXTVIEW: GET THE TEXTVIEW ID
        put("textView:getViewId", new ReflectiveComponentAdapter.CustomGetter<View>() {
            @Override
            public Object get(View view) {
                // The id is returned boxed as an Integer.
                return ((TextView)view).getId();
            }
        });

    }};
}
