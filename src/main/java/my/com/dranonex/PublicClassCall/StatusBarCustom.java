/*
 * Sets the status bar colour from MainActivity.theme_color in the constructor, so creating the
 * object is the whole call.
 */
package my.com.dranonex.PublicClassCall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import my.com.dranonex.MainActivity;

/**
 * Colours the activity's status bar with the theme colour from the merchant settings.
 */
public class StatusBarCustom {

    public StatusBarCustom(Activity activity) {
        // Status bar colouring is only available from Lollipop on; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named colour; any other
            // text throws IllegalArgumentException.
            window.setStatusBarColor(Color.parseColor(MainActivity.theme_color));
        }
    }
}
