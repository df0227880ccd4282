package my.com.dranonex.Helper;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;

/**
 * Turns off the bottom bar's shifting mode, so all five tabs show their labels at equal width.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(Context context, BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
