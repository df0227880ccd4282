/*
 * Robolectric tests for the product search screen and the record lists, each shown in an
 * IntentFragActivity built by Screens.screen. setUp calls Screens.host before every test, so
 * requests pass through its recording proxy selector, and tests can set Screens.slow or
 * Screens.unreachable to delay or fail chosen paths. Search results begin with one head row, so a
 * first page of ten products gives 11 rows. Records mode 1 lists recent searches and any other
 * mode lists recent inquiries, and neither has a head row.
 */
package my.com.dranonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;

/** Product search, recent searches and recent inquiries. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndRecordsTest {

    /**
     * A device_id built from System.nanoTime differs in every test, so lists kept per device start
     * empty, as the first checks in both record tests expect.
     */
    @Before
    public void setUp() throws Exception {
        Screens.host();
        // Only IntentFragActivity is launched, so the static fields of MainActivity that the
        // screens use are set directly.
        MainActivity.theme_color = "#1A73E8";
        MainActivity.com_name = "Dranonex Trading";
        MainActivity.device_id = "device-" + System.nanoTime();
    }

    /**
     * A null query passes no extras, so the screen opens with nothing searched, as the retry test
     * needs.
     */
    static IntentFragActivity search(String query) {
        return Screens.screen(IntentFragActivity.TYPE_SEARCH_PRO, query == null ? null : new Intent().putExtra("intent_query", query));
    }

    /**
     * Mode 1 gets the title "Recent Searches", and every other mode gets "Recent Inquiries".
     */
    static IntentFragActivity records(int mode) {
        return Screens.screen(IntentFragActivity.TYPE_RECORD_LIST, new Intent().putExtra("record_list", mode)
                .putExtra("record_title", mode == 1 ? "Recent Searches" : "Recent Inquiries"));
    }

    /**
     * Gives 0 until an adapter is set, so the conditions polled by idleUntil can run before the
     * first load.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchListsMatchingProductsWithPagingAndOpensOne() throws Exception {
        IntentFragActivity screen = search("pump");
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        // the placeholder row heads the ten products of page 1
        Screens.idleUntil(() -> rows(list) == 11);
        // The observer is registered after page 1, so the inserts from page 2 are checked against
        // the adapter's count.
        Screens.rejectInsertsPastTheEnd(list);
        NewsAndNotificationsTest.scrollUntilRows(list, 14);

        View product = NewsAndNotificationsTest.row(list, 1);
        assertEquals("Water Pump X0", ((TextView) product.findViewById(R.id.textView_title)).getText().toString());
        // Clicking a product opens ContentLoadWebView with the product's address in intent_url.
        product.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentLoadWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://dranonex.example/products/200", page.getStringExtra("intent_url"));

        // a rebuilt view searches again from page 1
        Screens.rebuildView(screen.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_SEARCH_PRO));
        RecyclerView rebuilt = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rows(rebuilt) == 11);

        // words with a space between them
        SearchView box = screen.findViewById(R.id.searchView_keyword);
        // Submitting runs a new search; 2 rows means the head row plus a single match.
        box.setQuery("water pump", true);
        Screens.idleUntil(() -> rows(rebuilt) == 2);
        assertEquals("Water Pump X0", ((TextView) NewsAndNotificationsTest.row(rebuilt, 1).findViewById(R.id.textView_title)).getText().toString());
        box.setQuery("nothing-like-this", true);
        // A query with no matches shows the no-data layout instead of rows.
        Screens.idleUntil(() -> screen.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewSearchReplacesAPageStillLoading() throws Exception {
        IntentFragActivity screen = search("pump");
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rows(list) == 11);
        // Only the request for page 2 of "pump" waits a second, so that page is still loading when
        // the new query is submitted.
        Screens.slow = uri -> uri.getPath().endsWith("/pump/2");
        NewsAndNotificationsTest.scrollUntilRows(list, 12);   // with the loading row
        ((SearchView) screen.findViewById(R.id.searchView_keyword)).setQuery("valve", true);
        // Two seconds is longer than the one-second delay, so the late page has arrived; 2 rows
        // shows it was not added to the "valve" results.
        Screens.idleFor(2000);
        assertEquals(2, rows(list));
        assertEquals("Valve Set X9", ((TextView) NewsAndNotificationsTest.row(list, 1).findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void retryAfterAFailedFirstSearchStartsAfresh() throws Exception {
        IntentFragActivity screen = search(null);
        SearchView box = screen.findViewById(R.id.searchView_keyword);
        // Every search request fails, so the first search ends on the disconnected layout.
        Screens.unreachable = uri -> uri.getPath().contains("/products/search/");
        box.setQuery("pump", true);
        Screens.idleUntil(() -> screen.findViewById(R.id.layout_disconnected).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_retry).performClick();
        // Retry hides the disconnected layout at once, before the repeated request fails and shows
        // it again.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_disconnected).getVisibility());
        Screens.idleUntil(() -> screen.findViewById(R.id.layout_disconnected).getVisibility() == View.VISIBLE);

        // After the failures, a new query must still fill the list and show the content layout.
        Screens.unreachable = uri -> false;
        box.setQuery("valve", true);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rows(list) == 2 && screen.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recentSearchesAreTheDevicesNewestFirstAndRunAgain() throws Exception {
        IntentFragActivity empty = records(1);
        Screens.idleUntil(() -> empty.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);

        // Each search is made on this test's device and waits for its single result before the
        // next starts.
        for (String query : new String[]{"hose", "valve"}) {
            RecyclerView results = search(query).findViewById(R.id.recyclerView_item_list);
            Screens.idleUntil(() -> rows(results) == 2);
        }
        IntentFragActivity screen = records(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rows(list) == 2);
        // Row 0 is the newest entry, and "valve" was searched last.
        View newest = NewsAndNotificationsTest.row(list, 0);
        assertEquals("valve", ((TextView) newest.findViewById(R.id.textView_keyword)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.textView_type)).getText().toString().contains("Product"));

        newest.performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        // Clicking a recent search reopens the product search with the same query.
        assertEquals(IntentFragActivity.TYPE_SEARCH_PRO, again.getStringExtra(IntentFragActivity.INTENT_DATA_TYPE));
        assertEquals("valve", again.getStringExtra("intent_query"));
    }

    @Test
    public void recentInquiriesOfTheDevicePage() throws Exception {
        IntentFragActivity none = records(2);
        Screens.idleUntil(() -> none.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(none.findViewById(R.id.layout_no_data)).contains("No recent inquiries"));

        // This switches to a device id that does have inquiries; the per-test id has none, as the
        // first check showed.
        MainActivity.device_id = "robolectric";
        IntentFragActivity screen = records(2);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        // Inquiries arrive ten per page with no head row, and scrolling to 12 rows loads the next
        // page.
        Screens.idleUntil(() -> rows(list) == 10);
        Screens.rejectInsertsPastTheEnd(list);
        String first = Screens.texts(NewsAndNotificationsTest.row(list, 0));
        assertTrue(first, first.contains("Customer 1") && first.contains("Client Co 1") && first.contains("Quotation request 1"));
        NewsAndNotificationsTest.scrollUntilRows(list, 12);

        // a rebuilt view starts again from page 1
        Screens.rebuildView(screen.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_RECORD));
        RecyclerView rebuilt = screen.findViewById(R.id.recyclerView_item_list);
        // The first row is again "Customer 1", which shows the list was loaded from page 1 once
        // more.
        Screens.idleUntil(() -> rows(rebuilt) == 12);
        assertTrue(Screens.texts(NewsAndNotificationsTest.row(rebuilt, 0)).contains("Customer 1"));
    }
}
