/*
 * Image view that, when inflated from XML, looks up a raw resource named by an attribute, parses
 * it as SVG and shows it as a bitmap of the configured size and colour. Lookup and parse failures
 * are logged and leave the view without an image.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import ie.renvalix.android.core.utils.Utils;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

/**
 * An image view which attempts to import SVG resources and assign them to itself.
 */

public class SvgImageView
        extends ImageView {
    public SvgImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SvgImageView, 0, 0);
        try {
            String resourceName = a.getString(R.styleable.SvgImageView_svg_svg_source);

            if(!TextUtils.isEmpty(resourceName)) {
                // Resolves the attribute text as a raw resource name within the app package.
                int resourceId = this.getContext().getResources().getIdentifier(resourceName, "raw", this.getContext().getPackageName());
                // A result of zero means no such resource. The return still passes through the
                // finally block, so the TypedArray is recycled.
                if(resourceId==0){
                    BTLog.w(getContext(), getClass().getCanonicalName(), "Failed to look up SVG resource for button image.");
                    return;
                }
                try{

                    int colorId = a.getResourceId(R.styleable.SvgImageView_svg_background_colour ,R.color.hos_background_grey);
                    // Height and width each default to 250, and setImage takes height first.
                    setImage(a.getInteger(R.styleable.SvgImageView_svg_image_height, 250),
                            a.getInteger(R.styleable.SvgImageView_svg_image_width, 250),
                            SVG.getFromResource(getResources(),resourceId), getResources().getColor(colorId));
                } catch (SVGParseException exception) {
                    BTLog.w(getContext(), getClass().getCanonicalName(), "Failed to parse SVG for button image.", exception);
                }
            }
        }
        finally {
            a.recycle();
        }
    }

    /**
     * Converts the SVG to a bitmap through Utils.getBitmapFromSVG and shows it; this is the only
     * path by which this class sets an image.
     */
    public void setImage(int height, int width, SVG image, int colour) {
        setImageBitmap(Utils.getBitmapFromSVG(height, width, image, colour));
    }

    /**
     * Shows no image until setImage is called.
     */
    public SvgImageView(Context context) {
        super(context);
    }
}
