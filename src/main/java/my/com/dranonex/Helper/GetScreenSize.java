/*
 * Reads the display width in pixels once, at construction, so a later rotation is not reflected by
 * that instance.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class GetScreenSize {

    private int width;

    public GetScreenSize(Context ctx){

        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;

    }

    public int ScreenWidthValue(){
        return width;
    }
}
