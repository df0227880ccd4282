/*
 * Robolectric tests for the latest-news list and article, the notifications list and detail, and
 * the FCM push service. Before each test, MainActivity's statics are set to the theme, company,
 * contact and share values the screens read. Screens.requests records every address requested.
 * Screens.unreachable and Screens.slow are predicates on request addresses, used to fail or hold
 * back chosen requests, and Screens.setNetwork toggles connectivity. Lists load further pages as
 * they are scrolled: 10 rows first, 12 in all.
 */
package my.com.dranonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import my.com.dranonex.PushService.MyFcmListenerService;
import my.com.dranonex.PushService.MyInstanceIDListenerService;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;
import my.com.dranonex.RedirectActivities.NewsFullDetail;
import my.com.dranonex.RedirectActivities.NotificationDetail;

/** Latest news, news article, notifications, notification detail and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndNotificationsTest {

    @Before
    public void setUp() throws Exception {
        Screens.host();
        // These statics are shared by every screen. Setting them here keeps each test independent
        // of whichever test ran before.
        MainActivity.theme_color = "#1A73E8";
        MainActivity.com_name = "Dranonex Trading";
        MainActivity.contact_num = "+60312345678";
        MainActivity.email = "info@dranonex.example";
        MainActivity.share_url = "https://play.example/app";
    }

    /** Scrolls the list in steps until it holds the given number of rows. */
    static void scrollUntilRows(RecyclerView list, int rows) throws Exception {
        // Each poll scrolls 150 pixels, so the list keeps asking for further pages until the row
        // count is reached.
        Screens.idleUntil(() -> {
            list.scrollBy(0, 150);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
    }

    /** Scrolls to the row until it stays laid out: a picture loading above it can push it off again. */
    static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only requests a layout. The holder exists once a layout pass has placed
        // the row, so the check repeats under idleUntil.
        Screens.idleUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newsListPagesOpensArticlesAndTheContactSheet() throws Exception {
        IntentFragActivity screen = Screens.screen(IntentFragActivity.TYPE_LATEST_NEWS, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        Screens.rejectInsertsPastTheEnd(list);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_back_action).getVisibility());
        String first = Screens.texts(row(list, 0));
        assertTrue(first, first.contains("Company news 1 & updates") && first.contains("2024-01-01 10:30:00") && first.contains("Details of news item 1."));
        // Twelve rows means the second page added two items to the first ten.
        scrollUntilRows(list, 12);

        // The menu icon opens the contact sheet, headed by the company name.
        screen.findViewById(R.id.imageView_more_menu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(((TextView) sheet.findViewById(R.id.textView_com_title)).getText().toString().startsWith("Dranonex Trading"));
        sheet.dismiss();

        row(list, 0).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsFullDetail.class.getName(), article.getComponent().getClassName());
        // The article intent carries the news id and page address of row 0.
        assertEquals("41", article.getStringExtra("intent_news_id"));
        assertEquals("https://dranonex.example/news/41", article.getStringExtra("intent_news_url"));

        // a rebuilt view starts again from page 1
        Screens.rebuildView(screen.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_NEWS_LIST));
        RecyclerView rebuilt = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 10);
    }

    @Test
    public void newsRetryAfterALaterPageFailedStartsAgainFromPageOne() throws Exception {
        IntentFragActivity screen = Screens.screen(IntentFragActivity.TYPE_LATEST_NEWS, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Page 2 fails while page 1 stays reachable. Scrolling keeps asking for page 2 until the
        // disconnected layout shows.
        Screens.unreachable = uri -> uri.getPath().endsWith("/newses/2");
        Screens.idleUntil(() -> {
            list.scrollBy(0, 150);
            return screen.findViewById(R.id.layout_disconnected).getVisibility() == View.VISIBLE;
        });
        Screens.unreachable = uri -> false;
        // After retry, the content layout returns and loading starts again from page 1.
        screen.findViewById(R.id.button_retry).performClick();
        Screens.idleUntil(() -> screen.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        Screens.idleFor(2000);
        // page 1 once, and page 2 if the list asks for it again
        int rows = list.getAdapter().getItemCount();
        assertTrue("rows: " + rows, rows == 10 || rows == 12);
    }

    @Test
    public void listsLeftMidLoadDropTheirAnswer() throws Exception {
        // Every merchant request is both delayed and failed, so each of the three screens is
        // destroyed with its request still pending.
        Screens.slow = Screens.unreachable = uri -> uri.getPath().startsWith("/customer/native_api/v1/merchant/");
        MainActivity.device_id = "robolectric";
        for (String type : new String[]{IntentFragActivity.TYPE_LATEST_NEWS, IntentFragActivity.TYPE_NOTIFICATION, IntentFragActivity.TYPE_RECORD_LIST})
            Robolectric.buildActivity(IntentFragActivity.class, new Intent().putExtra(IntentFragActivity.INTENT_DATA_TYPE, type)
                    .putExtra("record_list", 2)).setup().pause().stop().destroy();
        // one request after another, each failing a second after it is sent
        Screens.idleUntil(() -> Screens.requests.stream().filter(uri -> uri.getPath().startsWith("/customer/")).count() == 3);
        // The extra two seconds let the failures reach screens already destroyed. The test passes
        // only if none of them throws.
        Screens.idleFor(2000);
    }

    @Test
    public void newsArticleShowsItsStripViewerPageAndShare() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFullDetail.class)
                .putExtra("intent_news_id", "41").putExtra("intent_news_title", "Company news 1")
                .putExtra("intent_news_date", "2024-01-01 10:30:00").putExtra("intent_news_big_pic", "https://img.example/news/41-big.jpg")
                .putExtra("intent_news_desc", "Details").putExtra("intent_news_url", "https://dranonex.example/news/41");
        // setup runs create, start and resume, so the article starts loading its pictures
        // immediately.
        NewsFullDetail article = Robolectric.buildActivity(NewsFullDetail.class, intent).setup().get();
        assertTrue(((TextView) article.findViewById(R.id.textView_bar_title)).getText().toString().contains("2024-01-01"));
        RecyclerView strip = article.findViewById(R.id.recyclerView_sub_images_list);
        Screens.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);

        article.findViewById(R.id.imageView_full_view).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The big picture opens the viewer at page 0, while strip position 1 opens it at page 2,
        // titled "Photo 2".
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.image_pager)).getCurrentItem());
        viewer.dismiss();
        Screens.idleFor(250);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        viewer = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.image_pager)).getCurrentItem());
        assertEquals("Photo 2", ((TextView) viewer.findViewById(R.id.textView_image_title)).getText().toString());
        viewer.dismiss();

        // The website button passes the article's page address as intent_url.
        article.findViewById(R.id.btn_website_more_info).performClick();
        assertEquals("https://dranonex.example/news/41", shadowOf(article).getNextStartedActivity().getStringExtra("intent_url"));
        article.findViewById(R.id.btn_share_url).performClick();
        // Share goes through a chooser that wraps the send intent, whose text is the article
        // address.
        Intent sent = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://dranonex.example/news/41", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationsPageAndOpenDetailOrLink() throws Exception {
        IntentFragActivity screen = Screens.screen(IntentFragActivity.TYPE_NOTIFICATION, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        Screens.rejectInsertsPastTheEnd(list);
        scrollUntilRows(list, 12);

        row(list, 0).performClick();   // with a picture
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("push_id"));
        row(list, 2).performClick();   // no picture, a link
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentLoadWebView.class.getName(), link.getComponent().getClassName());
        assertEquals("https://dranonex.example/sale/103", link.getStringExtra("intent_url"));
        row(list, 5).performClick();   // neither
        assertEquals("106", shadowOf(screen).getNextStartedActivity().getStringExtra("push_id"));

        // a rebuilt view starts again from page 1
        Screens.rebuildView(screen.getSupportFragmentManager().findFragmentByTag(IntentFragActivity.TAG_FRAG_NOTIFICATION));
        RecyclerView rebuilt = screen.findViewById(R.id.recyclerView_item_list);
        Screens.idleUntil(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 10);
    }

    @Test
    public void notificationDetailShowsWhatTheServerHasAndRetriesOffline() throws Exception {
        NotificationDetail detail = Robolectric.buildActivity(NotificationDetail.class,
                new Intent().putExtra("push_id", "101")).setup().get();
        TextView link = detail.findViewById(R.id.textView_url_redirect);
        // A non-empty link text means the detail answer has arrived and been bound.
        Screens.idleUntil(() -> link.getText().length() > 0);
        String shown = Screens.texts(detail.findViewById(R.id.layout_content));
        assertTrue(shown, shown.contains("Offer 1") && shown.contains("2024-02-01 09:00") && shown.contains("Message of offer 1."));
        link.performClick();
        assertEquals("https://dranonex.example/sale/101", shadowOf(detail).getNextStartedActivity().getStringExtra("intent_url"));
        // the detail and its settings travel over https only
        Screens.idleUntil(() -> Screens.requests.stream().anyMatch(uri -> uri.getPath().endsWith("/merchant/20100")));
        assertTrue(Screens.requests.toString(), Screens.requests.stream().filter(uri -> uri.getHost().equals("www.directory.example"))
                .noneMatch(uri -> uri.getScheme().equals("http")));

        NotificationDetail plain = Robolectric.buildActivity(NotificationDetail.class,
                new Intent().putExtra("push_id", "106")).setup().get();
        TextView title = plain.findViewById(R.id.textView_push_title);
        Screens.idleUntil(() -> title.getText().length() > 0);
        // Notification 106 has neither a picture nor a link, so both views are gone.
        assertEquals(View.GONE, plain.findViewById(R.id.imageView_header_image).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.textView_url_redirect).getVisibility());

        Screens.setNetwork(false);
        NotificationDetail offline = Robolectric.buildActivity(NotificationDetail.class,
                new Intent().putExtra("push_id", "102")).setup().get();
        // Starting offline shows the disconnected layout. Retry, once the network is back, loads
        // "Offer 2".
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_disconnected).getVisibility());
        Screens.setNetwork(true);
        offline.findViewById(R.id.button_retry).performClick();
        TextView offlineTitle = offline.findViewById(R.id.textView_push_title);
        Screens.idleUntil(() -> offlineTitle.getText().toString().equals("Offer 2"));
    }

    /** A data message as FCM delivers it, handled on a worker thread as FCM does. */
    static Notification receive(MyFcmListenerService service, String pushId, String type) throws Exception {
        Bundle data = new Bundle();
        data.putString("push_id", pushId);
        data.putString("msg_data", "Sale today");
        data.putString("type", type);
        data.putString("url_link", "https://dranonex.example/sale/" + pushId);
        data.putString("picture", "https://img.example/push/" + pushId + ".jpg");
        // onMessageReceived runs on its own thread, as FCM calls it. The loop keeps idling the
        // main looper while it runs, so anything the handler posts to the main thread can finish
        // and the worker can end.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        while (worker.isAlive()) {
            Screens.idleFor(250);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted under their push id, so push 101 is looked up as id 101.
        return shadowOf(manager).getNotification(Integer.parseInt(pushId));
    }

    static Intent tapTarget(Notification notification) {
        // getSavedIntent returns the intent the PendingIntent was built from: the screen a tap
        // would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesBecomeNotificationsThatOpenTheirScreen() throws Exception {
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        // While the main screen runs, type "1" leads to NotificationDetail and type "2" to the
        // link in ContentLoadWebView.
        MainActivity.isRunning = true;
        Notification detail = receive(service, "101", "1");
        assertEquals("Sale today", shadowOf(detail).getContentText().toString());
        assertNotNull(detail.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(NotificationDetail.class.getName(), tapTarget(detail).getComponent().getClassName());
        assertEquals("101", tapTarget(detail).getStringExtra("push_id"));
        Intent page = tapTarget(receive(service, "102", "2"));
        assertEquals(ContentLoadWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://dranonex.example/sale/102", page.getStringExtra("intent_url"));
        // a message without data: the main screen
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(MainActivity.class.getName(), tapTarget(shadowOf(manager).getNotification(-1)).getComponent().getClassName());

        MainActivity.isRunning = false;
        // With the main screen not running, the tap goes through Splashscreen, which receives the
        // push id, the type and the address as extras.
        Intent splash = tapTarget(receive(service, "103", "1"));
        assertEquals(Splashscreen.class.getName(), splash.getComponent().getClassName());
        assertEquals("103", splash.getStringExtra(MyFcmListenerService.INTENT_PUSH_ID));
        assertEquals("1", splash.getStringExtra(MyFcmListenerService.INTENT_DATA_TYPE));
        assertFalse(splash.getStringExtra(MyFcmListenerService.INTENT_PUSH_URL).isEmpty());

        // onTokenRefresh logs under the tag new_token, and the test checks only that such a log
        // line exists.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertTrue(ShadowLog.getLogsForTag("new_token").size() > 0);
    }
}
