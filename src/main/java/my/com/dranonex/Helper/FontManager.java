/*
 * Loads a font file from the app's assets and applies it to every TextView in a view tree; the two
 * constants are asset file names.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontManager {

    public static final String FONTAWESOME = "fontawesome-webfont.ttf";

    public static final String ICOFONT = "icofont.ttf";


    public static Typeface getTypeface(Context context, String font) {
        // Creates a new Typeface from the asset on each call; nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), font);
    }
    /**
     * Walks the tree depth-first. Subclasses of TextView, such as Button, also get the typeface,
     * while a ViewGroup itself is only traversed.
     */
    public static void markAsIconContainer(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                markAsIconContainer(child, typeface);
            }
        } else if (v instanceof TextView) {
            Log.i("TypefaceSet", "true");
            ((TextView) v).setTypeface(typeface);
        }
    }
}
