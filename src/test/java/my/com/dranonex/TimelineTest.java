/*
 * Robolectric tests of the timeline feed opened through IntentFragActivity, of the post-detail,
 * photo-grid and image-viewer screens it leads to, and of the links on its cards. openTimeline
 * fills the shared activity, timeline and list fields and waits for the first page of 8 posts. The
 * other helpers read those fields: posts counts the adapter's items and scrollUntil scrolls while
 * polling. Any test that rebuilds the fragment's view must look the list up again.
 */
package my.com.dranonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import my.com.dranonex.FragmentActivity.TimelineFrag;
import my.com.dranonex.Posts.ProductPost;
import my.com.dranonex.ProductDetail.PhotoGrid;
import my.com.dranonex.ProductDetail.PostDetail;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;

/** Timeline feed, post detail, photo grid, image viewer and the cards' links. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Set by openTimeline, or directly by a test that opens the screen another way.
     */
    IntentFragActivity activity;
    TimelineFrag timeline;
    /**
     * Points at one RecyclerView; after the fragment's view is rebuilt it must be fetched again.
     */
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Screens.host();
        MainActivity.theme_color = "#1A73E8";
        // Static, and read for the feed's title and its activity lines, as the first test checks.
        MainActivity.com_name = "Dranonex Trading";
    }

    void openTimeline() throws Exception {
        activity = Screens.screen(IntentFragActivity.TYPE_TIMELINE, null);
        timeline = (TimelineFrag) activity.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_TIMELINE);
        list = activity.findViewById(R.id.recyclerView_timeline);
        // 8 is one page of posts; the feed counts below grow in the same steps.
        Screens.idleUntil(() -> posts() == 8);
        // Applied after the first page has arrived and before any scrolling.
        Screens.rejectInsertsPastTheEnd(list);
    }

    int posts() {
        // Returns 0 while no adapter is set, so a wait can poll from the very start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls down in steps, as a finger would, until the condition holds. */
    void scrollUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // Each poll scrolls another 200 px before checking, so later pages get their chance to
        // load between checks.
        Screens.idleUntil(() -> {
            list.scrollBy(0, 200);
            return condition.getAsBoolean();
        });
    }

    View row(int position) throws Exception {
        // Shares the row lookup of the news and notification tests.
        return NewsAndNotificationsTest.row(list, position);
    }

    @Test
    public void feedShowsEveryCardKindAndPagesToItsEnd() throws Exception {
        openTimeline();
        assertEquals("Dranonex Trading", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());
        TextView activityLine = row(0).findViewById(R.id.textView_activity);
        // Row 0 is a single product post by the company, as its activity line shows.
        assertTrue(activityLine.getText().toString().startsWith("Dranonex Trading posted 1 product"));

        // 26 posts are three full pages of 8 plus a last page of 2. The toast marks that no more
        // pages exist.
        scrollUntil(() -> posts() >= 26 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timeline_no_more_plus_text), ShadowToast.getTextOfLatestToast());
        // Exactly 26, so nothing was loaded past the end.
        assertEquals(26, posts());

        Set<Integer> viewTypes = new TreeSet<>();
        for (int i = 0; i < posts(); i++)
            viewTypes.add(list.getAdapter().getItemViewType(i));
        Set<Integer> all = new TreeSet<>();
        // All 22 card kinds, numbered 1 to 22, must appear among the 26 posts.
        for (int type = 1; type <= 22; type++)
            all.add(type);
        assertEquals(all, viewTypes);

        // the up button shows once scrolled and brings the first card back
        FloatingActionButton up = activity.findViewById(R.id.floating_btn_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        Screens.idleFor(1000);
        // Checked after 1000 ms of clock, to give the scroll back to the first card time to
        // complete.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void refreshAndARebuiltViewReloadTheFirstPage() throws Exception {
        openTimeline();
        scrollUntil(() -> posts() >= 16);
        // A refresh drops the pages loaded so far; after it the feed again holds only the first 8.
        timeline.onRefresh();
        Screens.idleFor(5000);
        Screens.idleUntil(() -> posts() == 8);

        scrollUntil(() -> posts() >= 16);
        // A rebuilt view creates a new RecyclerView, so the list is looked up again before it is
        // counted.
        Screens.rebuildView(timeline);
        list = activity.findViewById(R.id.recyclerView_timeline);
        Screens.idleUntil(() -> posts() == 8);
    }

    @Test
    public void offlineFeedRetriesWhenBackOnline() throws Exception {
        Screens.setNetwork(false);
        activity = Screens.screen(IntentFragActivity.TYPE_TIMELINE, null);
        list = activity.findViewById(R.id.recyclerView_timeline);
        // Offline, the disconnected layout replaces the feed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_disconnected).getVisibility());

        Screens.setNetwork(true);
        // Retry after the network returns loads the first page and shows the content again.
        activity.findViewById(R.id.button_retry).performClick();
        Screens.idleUntil(() -> posts() == 8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void postDetailPhotoGridAndImageViewer() throws Exception {
        openTimeline();
        // Tapping the activity line of a card opens PostDetail, with the post as the serialized
        // data extra.
        row(0).findViewById(R.id.textView_activity).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetail.class.getName(), open.getComponent().getClassName());
        PostDetail detail = Robolectric.buildActivity(PostDetail.class, open).setup().get();
        assertEquals("Dranonex Trading", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = detail.findViewById(R.id.post_detail_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // 250 ms of clock lets the list lay out, so findViewHolderForAdapterPosition has a holder
        // to return.
        Screens.idleFor(250);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        String shown = Screens.texts(first);
        // The shown text doubles as the failure message.
        assertTrue(shown, shown.contains("Widget 0") && shown.contains("Widget 0 description") && shown.contains("RM 12.50"));

        first.findViewById(R.id.btn_share_post).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        // The started intent wraps the send intent in EXTRA_INTENT, so the shared text is read
        // from the inner one.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(((ProductPost) open.getSerializableExtra("data")).getShareUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));

        // the photo grid holds the product picture and its two sub-images under one header row
        detail.findViewById(R.id.photo_grid_btn).performClick();
        PhotoGrid grid = (PhotoGrid) Screens.open(detail);
        GridView cells = grid.findViewById(R.id.photo_grid_view);
        Screens.idleFor(250);
        // The grid shows three pictures after its header cells, and the header fills whole rows of
        // 3. For example, a count of 6 gives 3 header cells, pictures at 3, 4 and 5, and
        // headerCells + 2 picks the third picture.
        int headerCells = cells.getAdapter().getCount() - 3;
        assertEquals(headerCells % 3, 0);
        cells.getAdapter().getView(headerCells + 2, null, cells).performClick();

        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pages = viewer.findViewById(R.id.image_pager);
        // The viewer opens on the tapped picture, index 2, and titles each page by its picture.
        assertEquals(2, pages.getCurrentItem());
        assertEquals("Back", ((TextView) viewer.findViewById(R.id.textView_image_title)).getText().toString());
        pages.setCurrentItem(1);
        assertEquals("Side", ((TextView) viewer.findViewById(R.id.textView_image_title)).getText().toString());

        // save asks for the storage permission, explains after a refusal, saves once granted
        View save = viewer.findViewById(R.id.btn_save_image);
        save.performClick();
        // The first save only asks for the storage permission.
        assertNotNull(shadowOf(grid).getLastRequestedPermission());
        // With a rationale due, a second save opens an explanation dialog, separate from the
        // viewer.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        save.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != viewer && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "s0_1.jpg");
        // Retried until the file has bytes, because the save needs the picture loaded first.
        Screens.idleUntil(() -> {   // once the picture has loaded
            save.performClick();
            return saved.length() > 0;
        });

        // The viewer's link opens the product page in the app's own web screen.
        viewer.findViewById(R.id.btn_open_link).performClick();
        Intent page = shadowOf(grid).getNextStartedActivity();
        assertEquals(ContentLoadWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.listing-portal.example/en/company/728956/product/3/900/index.html", page.getStringExtra("intent_url"));
    }

    @Test
    public void cardLinksOpenVideoDownloadsAndStore() throws Exception {
        openTimeline();
        // video (row 4): the watch page in another app
        row(4).findViewById(R.id.textView_activity).performClick();
        // The video card opens the watch page as a plain address for another app to handle.
        assertEquals("https://www.youtube.com/watch?v=abcdefghijk", shadowOf(activity).getNextStartedActivity().getDataString());
        // downloads (row 5): each row opens its file in another app
        RecyclerView downloads = row(5).findViewById(R.id.recyclerView_service_list);
        // 250 ms of clock lets the nested download list lay out its rows first.
        Screens.idleFor(250);
        downloads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView_service_item).performClick();
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        // Row 1 of the download list opens its file path, which holds the file name and its title.
        assertTrue(file.getDataString(), file.getDataString().contains("/download/price.pdf/Price list"));
        // the download card's own link opens the web page screen
        row(5).findViewById(R.id.textView_activity).performClick();
        assertEquals(ContentLoadWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 8 belongs to the second page, so that page must load before it can be reached.
        scrollUntil(() -> posts() >= 16);
        row(8).findViewById(R.id.button_redirect_app_store).performClick();
        assertEquals("https://play.example/store/apps/details?id=my.com.dranonex", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
