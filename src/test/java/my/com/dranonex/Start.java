/*
 * Resolves the launcher activity from the manifest rather than naming Splashscreen. It then waits,
 * step by step, on the same conditions the tests use: the splash picture, the start of
 * MainActivity, and a filled pager with the loading layer no longer visible. Only then does it
 * print the tab titles and the main screen's texts. print reads every text under the activity's
 * decor view via Screens.texts.
 */
package my.com.dranonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its host here (run by the README's start command): does
 * the host's part, launches the manifest's launcher activity, advances the clock through the
 * splash countdown and the network round trips, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Screens.host();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageView picture = splash.findViewById(R.id.splash_screen);
        // The picture's size is printed below, so the wait is needed before getDrawable can be
        // read.
        Screens.idleUntil(() -> picture.getDrawable() != null);
        System.out.println("== " + splash.getClass().getSimpleName() + ": splash picture shown ("
                + picture.getDrawable().getIntrinsicWidth() + "x" + picture.getDrawable().getIntrinsicHeight() + ")");

        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Screens.open(splash);
        ViewPager pager = main.findViewById(R.id.frag_view_pager);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        // Accepts any state but VISIBLE for the loading layer, where the tests require GONE.
        Screens.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && main.findViewById(R.id.layout_loading).getVisibility() != android.view.View.VISIBLE);
        // Advances the clock another 3000 ms so late content, such as tab titles, has settled
        // before printing.
        Screens.idleFor(3000);

        Menu menu = tabs.getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++)
            titles.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        System.out.println("tabs: " + titles);
        print(main);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + Screens.texts(activity.getWindow().getDecorView()));
    }
}
