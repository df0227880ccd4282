/*
 * Robolectric tests that start the app from its launcher intent and follow it from Splashscreen
 * into MainActivity and beyond. launchSplash builds and resumes the splash, optionally with push
 * extras. mainWithTabs waits for the splash to start MainActivity, opens it and waits until the
 * tab pager is filled and the loading layer is gone. Every test but the last starts from one of
 * these two helpers. The checks cover the extras the splash hands over, the tab pages and bottom
 * navigation, offline and failed-settings starts, push routing, web pages and the screen
 * IntentFragActivity shows for each type.
 */
package my.com.dranonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import my.com.dranonex.FragmentActivity.FragmentDistribution.FragLocate;
import my.com.dranonex.FragmentActivity.FragmentLocate;
import my.com.dranonex.FragmentActivity.FragmentMore;
import my.com.dranonex.FragmentActivity.FragmentWebView;
import my.com.dranonex.FragmentActivity.TimelineFrag;
import my.com.dranonex.PushService.MyFcmListenerService;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;
import my.com.dranonex.RedirectActivities.NativeNewsList;
import my.com.dranonex.RedirectActivities.NotificationDetail;
import my.com.dranonex.RedirectActivities.NotificationList;
import my.com.dranonex.RedirectActivities.RecordGetListPage;
import my.com.dranonex.RedirectActivities.SearchProducts;

/** Splash, main screen with the server's tabs, web pages and IntentFragActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndMainTest {

    @Before
    public void setUp() throws Exception {
        // Runs first in every test, ahead of any launch that relies on the environment Screens
        // provides.
        Screens.host();
        // MainActivity keeps the company name and theme colour in static fields, so a value left
        // by an earlier test would carry over; the name starts out null, and only the
        // IntentFragActivity test sets it itself.
        MainActivity.com_name = null;
        // The same colour the first test expects the splash to pass on as mobile_theme.
        MainActivity.theme_color = "#1A73E8";
    }

    /**
     * Starts the splash the way the launcher would: the package's launch intent, plus any extras
     * merged in. A null argument gives a plain launch.
     */
    static Activity launchSplash(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        // The intent carries the manifest launcher's component, action and category; buildActivity
        // below is still given Splashscreen explicitly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // putExtras copies every extra of the given intent, which is how the push tests pass their
        // payload keys.
        if (extras != null)
            launch.putExtras(extras);
        // setup drives the activity through create, start and resume, so its work is under way
        // when this returns.
        return Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
    }

    /** MainActivity as the splash opens it, with its tabs loaded. */
    static MainActivity mainWithTabs() throws Exception {
        Activity splash = launchSplash(null);
        // peekNextStartedActivity only looks and does not consume, so the intent is still there
        // for Screens.open to use.
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The cast holds only if the splash's first started activity is MainActivity.
        MainActivity main = (MainActivity) Screens.open(splash);
        ViewPager pager = main.findViewById(R.id.frag_view_pager);
        // All three conditions are required, so callers see the finished state: the adapter is
        // set, the content is shown and the loading layer is gone.
        Screens.idleUntil(() -> pager.getAdapter() != null && main.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void splashOpensMainWithSettingsAndOnePagePerServerTab() throws Exception {
        MainActivity main = mainWithTabs();
        Intent extras = main.getIntent();
        // These three extras carry the settings the splash fetched, handed to MainActivity in its
        // intent.
        assertEquals("Dranonex Trading", extras.getStringExtra("company_name"));
        assertEquals("#1A73E8", extras.getStringExtra("mobile_theme"));
        assertEquals(Arrays.asList("dranonex.example"), extras.getStringArrayListExtra("company_host"));
        // the Facebook page link becomes a Messenger short link
        assertEquals("https://m.me/dranonex.demo", MainActivity.messenger_contact);

        ViewPager pager = main.findViewById(R.id.frag_view_pager);
        // The expected page class for each tab, in order: index i is the page behind the (i+1)-th
        // bottom tab.
        Class<?>[] expected = {TimelineFrag.class, FragmentMore.class, FragmentLocate.class, NativeNewsList.class, NotificationList.class};
        // One page per tab the server sends, so the count here is five.
        assertEquals(expected.length, pager.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());

        // list pages shown as tabs have no back action
        View newsPage = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        assertEquals(View.GONE, newsPage.findViewById(R.id.textView_back_action).getVisibility());

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        // The fifth title is polled rather than read at once, because titles can settle after the
        // pager is filled. Item 0 is then read directly.
        Screens.idleUntil(() -> "Inbox".contentEquals(tabs.getMenu().getItem(4).getTitle()));
        assertEquals("Home", tabs.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void tabsFollowTapsAndSwipesAndBackReturnsToFirstTab() throws Exception {
        MainActivity main = mainWithTabs();
        ViewPager pager = main.findViewById(R.id.frag_view_pager);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);

        // Menu ids are numbered from 1 and pages from 0, so menu_3 selects page 2.
        tabs.setSelectedItemId(R.id.menu_3);
        assertEquals(2, pager.getCurrentItem());
        // A click on the item's view is a second path into the same selection, besides
        // setSelectedItemId.
        tabs.findViewById(tabs.getMenu().getItem(4).getItemId()).performClick();
        assertEquals(4, pager.getCurrentItem());
        // Moving the pager (as a swipe does) must move the check mark too, so the sync works both
        // ways.
        pager.setCurrentItem(1);
        assertTrue(tabs.getMenu().getItem(1).isChecked());
        assertFalse(tabs.getMenu().getItem(4).isChecked());

        // From any tab but the first, Back returns to page 0 and keeps the activity open. Only a
        // second Back, on page 0, finishes it.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutNetworkTheSplashIsBundledAndMainShowsNoRetryWithoutData() throws Exception {
        // Turned off before the launch, so the splash itself starts without a connection.
        Screens.setNetwork(false);
        Activity splash = launchSplash(null);
        ImageView image = splash.findViewById(R.id.splash_screen);
        // Offline, the picture must still appear, from the app's own resources.
        Screens.idleUntil(() -> image.getDrawable() != null);
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Screens.open(splash);
        // No extras means the splash could not fetch the settings and opened MainActivity without
        // them.
        assertNull(main.getIntent().getExtras());
        assertEquals(View.GONE, main.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_disconnected).getVisibility());
        // With no extras there is nothing to retry with, so the retry button stays hidden. Compare
        // the next-but-one test, which starts with extras.
        assertEquals(View.GONE, main.findViewById(R.id.button_retry).getVisibility());
    }

    @Test
    public void withoutTheSettingsTheSplashOpensMainWithoutData() throws Exception {
        // Only requests for this one settings path fail; every other request is answered as usual.
        Screens.unreachable = uri -> uri.getPath().equals("/customer/native_api/v1/merchant/20100");
        Activity splash = launchSplash(null);
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash finishes itself once it has started MainActivity, even after a failed fetch.
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) Screens.open(splash);
        assertNull(main.getIntent().getExtras());
        assertEquals(View.GONE, main.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_disconnected).getVisibility());
    }

    @Test
    public void offlineMainRetriesWithTheSameExtras() throws Exception {
        MainActivity first = mainWithTabs();
        Screens.setNetwork(false);
        // A second MainActivity built from the first one's intent, so it holds the full settings
        // extras but now has no network.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        View retry = offline.findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_disconnected).getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retry starts a fresh MainActivity with the same extras and finishes this one, as the
        // next checks show.
        retry.performClick();
        Intent again = shadowOf(offline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Dranonex Trading", again.getStringExtra("company_name"));
        assertEquals(first.getIntent().getStringArrayListExtra("company_host"), again.getStringArrayListExtra("company_host"));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void pushExtrasOpenTheirTargetAfterMain() throws Exception {
        // Keys named by the push service's constants; the type and the empty link route this push
        // to the notification detail.
        Intent detail = new Intent().putExtra(MyFcmListenerService.INTENT_PUSH_ID, "101")
                .putExtra(MyFcmListenerService.INTENT_DATA_TYPE, "1").putExtra(MyFcmListenerService.INTENT_PUSH_URL, "");
        Activity splash = launchSplash(detail);
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // the target is started right after MainActivity
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", next.getStringExtra("push_id"));

        // the tray's own keys, as FCM passes them to the launcher activity
        Intent web = new Intent().putExtra("push_id", "102").putExtra("type", "2").putExtra("url_link", "https://dranonex.example/sale/102");
        Activity splash2 = launchSplash(web);
        Screens.idleUntil(() -> shadowOf(splash2).peekNextStartedActivity() != null);
        Intent page = shadowOf(splash2).getNextStartedActivity();
        assertEquals(ContentLoadWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://dranonex.example/sale/102", page.getStringExtra("intent_url"));
    }

    @Test
    public void webPagesShowTheirAddressAndKeepOnlyCompanyLinksInside() throws Exception {
        MainActivity main = mainWithTabs();
        // The static tab list FragLocate reads: index 0 holds a token and index 1 a plain address,
        // which must become a web-page fragment.
        MainActivity.url_to_tab = new ArrayList<>(Arrays.asList("tl_1", "https://dranonex.example/tab"));
        Fragment tab = new FragLocate(main).onSetFragmentToTab(MainActivity.url_to_tab).get(1);
        assertTrue(tab instanceof FragmentWebView);
        // commitNow attaches the fragment at once, so its view exists and has loaded before the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, tab).commitNow();
        // The tab's whole view is the WebView itself.
        WebView tabView = (WebView) tab.getView();
        assertEquals("https://dranonex.example/tab", shadowOf(tabView).getLastLoadedUrl());

        Intent open = new Intent(main, ContentLoadWebView.class).putExtra("intent_url", "https://dranonex.example/about")
                .putExtra("intent_title", "About us");
        ContentLoadWebView page = Robolectric.buildActivity(ContentLoadWebView.class, open).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://dranonex.example/about", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("About us"));

        // A subdomain of the company host from the settings stays inside: false means the WebView
        // loads the page itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.dranonex.example/p"));
        // Any other host is handed to another app: true here, and an ACTION_VIEW intent for that
        // address is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/p"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/p", outside.getDataString());

        // The screen's own back action finishes it.
        page.findViewById(R.id.textView_back_action).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void intentFragActivityShowsTheScreenOfEachType() throws Exception {
        // Each row holds the screen type, the tag its fragment is added under, and the class it
        // must be.
        Object[][] types = {
                {IntentFragActivity.TYPE_TIMELINE, IntentFragActivity.TAG_FRAG_TIMELINE, TimelineFrag.class},
                {IntentFragActivity.TYPE_LOCATION, IntentFragActivity.TAG_FRAG_LOCATION, FragmentLocate.class},
                {IntentFragActivity.TYPE_LATEST_NEWS, IntentFragActivity.TAG_FRAG_NEWS_LIST, NativeNewsList.class},
                {IntentFragActivity.TYPE_NOTIFICATION, IntentFragActivity.TAG_FRAG_NOTIFICATION, NotificationList.class},
                {IntentFragActivity.TYPE_SEARCH_PRO, IntentFragActivity.TAG_FRAG_SEARCH_PRO, SearchProducts.class},
                {IntentFragActivity.TYPE_RECORD_LIST, IntentFragActivity.TAG_FRAG_RECORD, RecordGetListPage.class},
        };
        // setUp cleared the name, and these screens are built directly rather than through the
        // splash.
        MainActivity.com_name = "Dranonex Trading";
        for (Object[] type : types) {
            // The same record extras go to every type; only the record list uses them.
            IntentFragActivity activity = Screens.screen((String) type[0],
                    new Intent().putExtra("record_list", 1).putExtra("record_title", "Recent Searches"));
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag((String) type[1]);
            // The type is the failure message, so a missing fragment names its screen.
            assertNotNull((String) type[0], shown);
            assertEquals(type[2], shown.getClass());
        }

        // without a type: an empty screen
        Robolectric.buildActivity(IntentFragActivity.class).setup();
        // recreated, as on rotation: the restored page shows its list, with no second page over it
        ActivityController<IntentFragActivity> rotated = Robolectric.buildActivity(IntentFragActivity.class,
                new Intent().putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION)).setup();
        // recreate restores the fragment from saved state. A count of one means onCreate did not
        // add a second fragment on top of the restored one.
        rotated.recreate();
        assertEquals(1, rotated.get().getSupportFragmentManager().getFragments().size());
        RecyclerView list = rotated.get().findViewById(R.id.recyclerView_item_list);
        // The restored list must still fill itself, up to 10 items.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
    }
}
