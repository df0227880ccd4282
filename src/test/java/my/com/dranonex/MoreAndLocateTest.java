/*
 * Robolectric tests for the More tab pages, the contact sheet, the newsletter form, the Locate Us
 * branch list and the single-branch map. Each test starts from a main screen with tabs, built by
 * SplashAndMainTest.mainWithTabs after Screens.host(). A test checks what a tap launched by
 * reading the next started activity from the application shadow. Packages installed in the shadow
 * package manager, and resolve entries added to it, decide whether an external link reaches an app
 * or its store page. Location permissions, provider states and simulated fixes on the shadow
 * location manager drive the location screens, and Screens.idleUntil and idleFor let asynchronous
 * loads finish before assertions run.
 */
package my.com.dranonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import my.com.dranonex.FragmentActivity.FragmentDistribution.FragLocate;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;
import my.com.dranonex.RedirectActivities.MapAndLocation;

/** More pages, menu navigation, contact sheet, newsletter, Locate Us and the branch map. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndLocateTest {

    /**
     * Main screen rebuilt before every test. Pages attach to it, and its string resources supply
     * the expected toast and dialog texts.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Screens.host();
        // MainActivity's static fields outlive a single test in the same JVM. The company name is
        // cleared before the main screen is built, so the title asserted later must come from this
        // build rather than from an earlier test.
        MainActivity.com_name = null;
        main = SplashAndMainTest.mainWithTabs();
    }

    /**
     * Removes and returns the oldest started activity not yet read, or null when none is queued.
     * Each assertion therefore reads the intent of the tap just before it.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registers a package in the shadow package manager, so code that looks for an installed app
     * finds it for the rest of the test.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A More page as its tab shows it, its menu loaded. */
    Fragment morePage(String tag) throws Exception {
        // Asks FragLocate for the fragment of the single tab tag. commitNow attaches it
        // synchronously, so its view exists for the lookups below.
        Fragment page = new FragLocate(main).onSetFragmentToTab(Arrays.asList(tag)).get(0);
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, page).commitNow();
        // Marks the page as visible to the user, as a tab switch would.
        page.setUserVisibleHint(true);
        RecyclerView menu = page.getView().findViewById(R.id.recyclerView_more_menu_list);
        ImageView banner = page.getView().findViewById(R.id.imageView_banner_at_more);
        // Waits for the full 17-entry menu and the banner picture, so tests never read rows from a
        // partly loaded list.
        Screens.idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 17 && banner.getDrawable() != null);
        return page;
    }

    /** The menu row at the position, bound as the list binds it. */
    static View menuItem(Fragment page, int position) {
        RecyclerView menu = page.getView().findViewById(R.id.recyclerView_more_menu_list);
        // createViewHolder and bindViewHolder are called on the adapter directly. The row exists
        // and is bound even when the RecyclerView has not laid that position out on screen.
        RecyclerView.ViewHolder holder = menu.getAdapter().createViewHolder(menu, menu.getAdapter().getItemViewType(position));
        menu.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void morePagesShowHeaderBannerMenuAndContacts() throws Exception {
        // The same header title, first menu row and messenger button are checked under tags ml_1,
        // ml_2 and ml_3. The visitor count is asserted only for ml_2 and ml_3.
        for (String tag : new String[]{"ml_1", "ml_2", "ml_3"}) {
            View page = morePage(tag).getView();
            assertEquals("Dranonex Trading", ((TextView) page.findViewById(R.id.textView_title)).getText().toString());
            // A second morePage call attaches a fresh page. menuItem reads the row from that page,
            // while the header checks keep using the first one.
            View first = menuItem(morePage(tag), 0);
            assertEquals("Timeline", ((TextView) first.findViewById(R.id.textView_icon_menu)).getText().toString());
            assertNotNull(((ImageView) first.findViewById(R.id.imageView_icon)).getColorFilter());
            assertEquals(View.VISIBLE, page.findViewById(R.id.btn_messenger).getVisibility());
            if (!tag.equals("ml_1"))
                assertEquals("12,345", ((TextView) page.findViewById(R.id.text_visitor)).getText().toString());
        }

        // the header shortcuts
        View page = morePage("ml_1").getView();
        page.findViewById(R.id.textView_notification).performClick();
        // Each header shortcut starts a screen whose data_type extra names what it shows.
        assertEquals(IntentFragActivity.TYPE_NOTIFICATION, started().getStringExtra("data_type"));
        page.findViewById(R.id.textView_search_activity).performClick();
        assertEquals(IntentFragActivity.TYPE_SEARCH_PRO, started().getStringExtra("data_type"));

        // WhatsApp: the chat when the app is there, its store page otherwise
        page.findViewById(R.id.btn_whatsApp).performClick();
        // With the messaging app absent and nothing able to open its store page, the tap only
        // shows this toast.
        assertEquals("Google Play Not found on this Device", ShadowToast.getTextOfLatestToast());
        // Once the package is installed, the same button starts a smsto: intent to the configured
        // number, aimed at that package.
        install("com.whatsapp");
        page.findViewById(R.id.btn_whatsApp).performClick();
        Intent chat = started();
        assertEquals("smsto:+60123456789", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
        page.findViewById(R.id.btn_call_us).performClick();
        assertEquals("tel:+60312345678", started().getDataString());
    }

    @Test
    public void contactButtonsHideWithoutContacts() throws Exception {
        MainActivity.whatsApp_num = "";
        MainActivity.messenger_contact = "";
        MainActivity.contact_num = "";
        for (String tag : new String[]{"ml_1", "ml_2"}) {
            View page = morePage(tag).getView();
            // The messaging button has a different id on each layout: btn_whatsApp under ml_1 and
            // btn_whatsApp_us under ml_2. The id is therefore picked per tag.
            assertEquals(View.GONE, page.findViewById(tag.equals("ml_1") ? R.id.btn_whatsApp : R.id.btn_whatsApp_us).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.btn_messenger).getVisibility());
        }
        // The call button is checked only on the ml_2 page.
        assertEquals(View.GONE, morePage("ml_2").getView().findViewById(R.id.btn_call_us).getVisibility());
    }

    @Test
    public void menuEntriesGoToTheirScreenAppOrPage() throws Exception {
        // Rows are addressed by their position in the ml_3 menu, with the trailing comments naming
        // the entry at each position. Reordering the menu data served to the page breaks these
        // positions.
        Fragment page = morePage("ml_3");
        menuItem(page, 0).performClick();   // tl_1
        assertEquals(IntentFragActivity.TYPE_TIMELINE, started().getStringExtra("data_type"));
        menuItem(page, 2).performClick();   // rsl_1
        Intent records = started();
        assertEquals(IntentFragActivity.TYPE_RECORD_LIST, records.getStringExtra("data_type"));
        // record_list says which record list to open; the entry at row 2 asks for list 1.
        assertEquals(1, records.getIntExtra("record_list", 0));
        menuItem(page, 1).performClick();   // more_func: the contact sheet
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The sheet is dismissed before the next tap, so it does not stay over the page.
        ShadowDialog.getLatestDialog().dismiss();

        menuItem(page, 7).performClick();   // fb:// without the app and without a store
        // With neither the app installed nor anything able to open a market: address, the tap
        // starts no activity and the queue stays empty.
        assertNull(started());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // A resolver is registered for exactly this market intent. The next tap can then find a
        // store and opens the entry's store page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        menuItem(page, 7).performClick();   // its store page
        assertEquals("market://details?id=com.facebook", started().getDataString());
        install("com.facebook.katana");
        menuItem(page, 7).performClick();
        // With the package installed, the app link itself is started.
        assertEquals("fb://page/123456789", started().getDataString());
        menuItem(page, 9).performClick();   // tel:
        Intent dial = started();
        // Phone rows use ACTION_DIAL, which opens the dialler with the number and needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        menuItem(page, 10).performClick();  // mailto://
        assertEquals("mailto:info@dranonex.example", started().getDataString());
        install("com.google.android.youtube");
        menuItem(page, 13).performClick();
        // With the video app installed, the entry opens its vnd.youtube: link.
        assertEquals("vnd.youtube:abcdefghijk", started().getDataString());
        menuItem(page, 16).performClick();  // any other address
        Intent web = started();
        // An address that matches none of the other entries opens in ContentLoadWebView, with the
        // row's label as the header title.
        assertEquals(ContentLoadWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://dranonex.example/about", web.getStringExtra("intent_url"));
        assertEquals("Website", web.getStringExtra("intent_title"));
    }

    @Test
    public void contactSheetCallsMailsAndShares() throws Exception {
        // On the ml_1 page, btn_more_info opens the contact sheet as a dialog.
        morePage("ml_1").getView().findViewById(R.id.btn_more_info).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.textView_com_title)).getText().toString().startsWith("Dranonex Trading"));
        sheet.findViewById(R.id.textView_call_us).performClick();
        assertEquals("tel:+60312345678", started().getDataString());
        sheet.findViewById(R.id.textView_email_us).performClick();
        assertEquals("mailto:info@dranonex.example", started().getDataString());
        sheet.findViewById(R.id.textView_share_apps_url).performClick();
        // Sharing goes through a chooser. The started intent wraps the send intent under
        // EXTRA_INTENT, and that intent's text is the app's share address.
        Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MainActivity.share_url, sent.getStringExtra(Intent.EXTRA_TEXT));
        sheet.findViewById(R.id.button_cancel).performClick();
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void newsletterRefusesEmptyFieldsAndShowsTheServersAnswer() throws Exception {
        View page = morePage("ml_2").getView();
        // Tapping subscribe with both fields empty shows a toast and leaves the form open.
        page.findViewById(R.id.layout_news_subscribe).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_news_subscribe).performClick();
        assertEquals(main.getString(R.string.edit_text_left_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        // The address is unique to each run. The first round is a new subscription, and the second
        // round, using the same address, receives the "Already subscribed" reply.
        String email = "reader" + System.nanoTime() + "@client.example";
        for (String expected : new String[]{main.getString(R.string.subscription_successfully), "Already subscribed"}) {
            // The fields are filled on the dialog captured before the loop, so this relies on the
            // layout tap reshowing that same dialog.
            page.findViewById(R.id.layout_news_subscribe).performClick();
            ((EditText) form.findViewById(R.id.editText_name)).setText("Reader");
            ((EditText) form.findViewById(R.id.editText_email)).setText(email);
            form.findViewById(R.id.btn_news_subscribe).performClick();
            // The form closes once the answer arrives, and only then is the latest toast the
            // answer being checked.
            Screens.idleUntil(() -> !form.isShowing());
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        // the name and e-mail travel over https only
        assertEquals(Arrays.asList("https", "https"), Screens.requests.stream()
                .filter(uri -> uri.getPath().endsWith("/subscribe")).map(URI::getScheme).collect(Collectors.toList()));
    }

    static IntentFragActivity locate() {
        // Opens the Locate Us screen through Screens.screen with TYPE_LOCATION and no second
        // argument.
        return Screens.screen(IntentFragActivity.TYPE_LOCATION, null);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static Location at(double lat, double lng) {
        return at(LocationManager.NETWORK_PROVIDER, lat, lng);
    }

    static Location at(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A new Location carries time 0, so the fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void branchesShowWithDistancesOnceTheDeviceIsLocated() throws Exception {
        // Both location permissions are granted and the network provider is enabled before the
        // screen starts, so it can request updates as soon as it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        IntentFragActivity screen = locate();
        RecyclerView list = screen.findViewById(R.id.recyclerView_all_location);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(main.getString(R.string.getting_gps_data), ShadowToast.getTextOfLatestToast());
        Screens.idleFor(250);
        // The branch at position 0 carries the HQ badge and a contact number. The branch at
        // position 2 has neither badge nor number.
        View hq = list.findViewHolderForAdapterPosition(0).itemView, depot = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, hq.findViewById(R.id.textView_hq_state).getVisibility());
        assertEquals(View.GONE, depot.findViewById(R.id.textView_hq_state).getVisibility());
        assertEquals(View.GONE, depot.findViewById(R.id.textView_contact_number).getVisibility());
        assertEquals("+60312345678", ((TextView) hq.findViewById(R.id.textView_contact_number)).getText().toString());

        // The simulated fix at 3.0, 101.0 goes to every listener on the network provider.
        // Distances appear in the rows only after this fix.
        shadowOf(locationManager()).simulateLocation(at(3.0, 101.0));
        Screens.idleFor(10_500);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_distance)).getText().toString().endsWith(" km"));
        // The expected text is built the same way the row's is: Location.distanceTo gives metres,
        // divided by 1000 and formatted with two decimals. From 3.0, 101.0 to 3.1390, 101.6869
        // this is about 77.8 km, the figure the map test shows with one decimal.
        Location device = at(3.0, 101.0);
        float km = device.distanceTo(at(3.1390, 101.6869)) / 1000;
        assertEquals(String.format("%.2f km", km), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_distance)).getText().toString());

        // Tapping a branch row hands its coordinates and name to MapAndLocation as extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent map = started();
        assertEquals(MapAndLocation.class.getName(), map.getComponent().getClassName());
        assertEquals(3.1390, map.getDoubleExtra("latitude_value", 0), 1e-9);
        assertEquals("HQ Kuala Lumpur", map.getStringExtra("title"));
    }

    @Test
    public void leavingLocateUsMidLoadStopsLocationAndDropsTheAnswer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Screens.slow holds back the branch list answer, so the screen is destroyed while that
        // request is still out.
        Screens.slow = uri -> uri.getPath().equals("/menu/location.php");
        ActivityController<IntentFragActivity> screen = Robolectric.buildActivity(IntentFragActivity.class,
                new Intent().putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_LOCATION)).setup();
        // One location listener is registered while the screen runs, and none may remain after
        // destroy.
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        // Idling past the delayed answer lets it arrive after destroy. The test passes only if
        // handling it on the dead screen throws nothing.
        Screens.idleFor(2000);
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the text view in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void locationOffOrRefusedPrompts() throws Exception {
        IntentFragActivity refused = locate();
        // No permission has been granted, so the screen asks for them when it starts. The request
        // is then answered with both permissions denied, which leads to the rationale dialog.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.location_rationale_prompting), message(ShadowDialog.getLatestDialog()));
        // a request cut short answers nothing; approximate location alone serves the network provider
        Fragment page = refused.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_LOCATION);
        // The support FragmentActivity packs a fragment index into the upper bits of a fragment's
        // permission request code. Masking with 0xffff gives back the code the fragment itself
        // used. The empty results array stands for a request that was cut short.
        page.onRequestPermissionsResult(request.requestCode & 0xffff, request.requestedPermissions, new int[0]);
        // Only the coarse permission is granted here, and the second result reports it granted.
        // The screen then listens on the network provider alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        page.onRequestPermissionsResult(request.requestCode & 0xffff, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the network provider off, the screen shows the location-disabled dialog. Its
        // negative button declines, which then shows a toast.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locate();
        android.support.v7.app.AlertDialog off = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.location_disable_notice), message(off));
        off.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idleFor(250);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.decline_enabling_gps)));

        // Starting offline shows the disconnected layout. Retry, once the network is back, loads
        // all three branches.
        Screens.setNetwork(false);
        IntentFragActivity offline = locate();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_disconnected).getVisibility());
        Screens.setNetwork(true);
        offline.findViewById(R.id.button_retry).performClick();
        RecyclerView list = offline.findViewById(R.id.recyclerView_all_location);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void branchMapShowsTheBranchDistanceAndActions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The map screen takes the branch's title, address, phone number and coordinates as intent
        // extras.
        Intent intent = new Intent(main, MapAndLocation.class).putExtra("title", "HQ Kuala Lumpur")
                .putExtra("address", "No. 1, Jalan Demo").putExtra("tel", "+60312345678")
                .putExtra("latitude_value", 3.1390).putExtra("longitude_value", 101.6869);
        ActivityController<MapAndLocation> controller = Robolectric.buildActivity(MapAndLocation.class, intent).setup();
        MapAndLocation map = controller.get();
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // mMap is private, so reflection reads the GoogleMap the activity holds, in order to check
        // its marker and camera.
        Field mapField = MapAndLocation.class.getDeclaredField("mMap");
        mapField.setAccessible(true);
        GoogleMap shown = (GoogleMap) mapField.get(map);
        assertNotNull(fragment.getView());
        assertEquals("HQ Kuala Lumpur", shown.getMarkers().get(0).getTitle());
        assertEquals(3.1390, shown.getCameraTarget().latitude, 1e-9);
        assertEquals(15f, shown.getCameraZoom(), 0);
        String texts = Screens.texts(map.getWindow().getDecorView());
        assertTrue(texts, texts.contains("No. 1, Jalan Demo") && texts.contains("+60312345678"));

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A GPS fix at 3.0, 101.0 is about 77.8 km from the branch, and the screen shows it with
        // one decimal.
        shadowOf(locationManager()).simulateLocation(at(LocationManager.GPS_PROVIDER, 3.0, 101.0));
        Screens.idleFor(250);
        assertEquals("77.8 km", ((TextView) map.findViewById(R.id.textView_distance)).getText().toString());

        map.findViewById(R.id.textView_redirect_to_map).performClick();
        // Directions go out as a maps.google.com daddr address. The latitude 3.1390 appears as
        // 3.139 because a double is printed without trailing zeros.
        assertEquals("http://maps.google.com/maps?&daddr=3.139,101.6869", started().getDataString());
        map.findViewById(R.id.text_tap_call).performClick();
        assertEquals("tel:+60312345678", started().getDataString());
        map.findViewById(R.id.textView_un_menu).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.textView_send_sms).performClick();
        // The share dialog's SMS and e-mail entries both begin their text with "Find me at: " and
        // the branch name.
        assertTrue(started().getStringExtra("sms_body").startsWith("Find me at: HQ Kuala Lumpur"));
        share.findViewById(R.id.textView_send_email).performClick();
        assertEquals("Find me at: HQ Kuala Lumpur", started().getStringExtra(Intent.EXTRA_SUBJECT));
        map.findViewById(R.id.textView_back_action).performClick();
        assertTrue(map.isFinishing());
        // Destroying the activity must remove its GPS listener.
        controller.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        // approximate location only: GPS needs the precise one, which is asked for first
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapAndLocation approximate = Robolectric.buildActivity(MapAndLocation.class, intent).setup().get();
        Screens.idleFor(250);
        assertTrue(Arrays.asList(shadowOf(approximate).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }
}
