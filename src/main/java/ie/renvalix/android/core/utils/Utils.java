/*
 * Static helpers for reading a stream to text, rendering an SVG into a bitmap and formatting a
 * duration.
 */
package ie.renvalix.android.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static String readStreamIntoString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until the end of the stream; the stream is left open for the caller.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(charset);
    }

    /**
     * Renders the SVG scaled to width x height on a background of the given colour.
     */
    public static Bitmap getBitmapFromSVG(int height, int width, SVG svg, int colour) {
        // Note the parameter order: height comes first, while the bitmap is created width first.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colour);
        svg.renderToCanvas(canvas, new RectF(0, 0, width, height));
        return bitmap;
    }

    /**
     * @return seconds as HH:MM:SS
     */
    public static String formatElapsedTime(long seconds) {
        // Hours do not wrap: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
