/*
 * Routes a chosen menu item either to an in-app screen or to an outside app. onClassIntent
 * switches on FragLocate's tag strings and starts IntentFragActivity with a type extra, adding a
 * list mode and bar title for the two record lists; any other value opens ContentLoadWebView.
 * onClassUrlIntent picks a handler from the URL's scheme prefix or a host substring, testing them
 * in a fixed order where the first match wins. The ExternalAppRedirect is built once in the
 * constructor and reused by every call.
 */
package my.com.dranonex.FragmentActivity.FragmentDistribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.PublicClassCall.ExternalAppRedirect;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.IntentFragActivity;
import my.com.dranonex.RedirectActivities.RecordGetListPage;

public class MoreMenuIntent {

    private Activity activity;
    private Context context;
    private ExternalAppRedirect eaRedirect;

    public MoreMenuIntent(Activity act, Context ctx){
        this.activity = act;
        this.context = ctx;
        this.eaRedirect = new ExternalAppRedirect(activity, context);
    }

    /**
     * Tags are the FragLocate constants. Any unknown value, such as a plain URL, opens
     * ContentLoadWebView with the given title.
     */
    public void onClassIntent(String classUrl, String title) {
        switch (classUrl) {
            case FragLocate.TAG_TIMELINE_PAGE:
                Intent intent = new Intent(activity, IntentFragActivity.class);
                // IntentFragActivity picks its screen from the type extra.
                intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_TIMELINE);
                context.startActivity(intent);
                break;

            // Shows a dialog instead of starting an activity; FragLocate has no tab for this tag.
            case FragLocate.TAG_CONTACT_DIALOG:
                new ContactDialog(activity, context).onDialogShow();
                break;

            case FragLocate.TAG_RECENT_SEARCH_VIEW:
                Intent recentSearchIntent = new Intent(activity, IntentFragActivity.class);
                recentSearchIntent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_RECORD_LIST);
                // These extras use the same keys and values as the Bundle FragLocate builds for
                // this tag: mode 1 with the recent search title here, and mode 2 with the inquiry
                // title below.
                recentSearchIntent.putExtra(RecordGetListPage.INTENT_LIST_MODE, 1);
                recentSearchIntent.putExtra(RecordGetListPage.INTENT_BAR_TITLE, context.getResources().getString(R.string.recent_search_title));
                context.startActivity(recentSearchIntent);
                break;
            case FragLocate.TAG_RECENT_INQUIRY:
                Intent recentInquiryIntent = new Intent(activity, IntentFragActivity.class);
                recentInquiryIntent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_RECORD_LIST);
                recentInquiryIntent.putExtra(RecordGetListPage.INTENT_LIST_MODE, 2);
                recentInquiryIntent.putExtra(RecordGetListPage.INTENT_BAR_TITLE, context.getResources().getString(R.string.recent_inquiry_title));
                context.startActivity(recentInquiryIntent);
                break;

            case FragLocate.TAG_LOCATION_PAGE:
                Intent locationIntent = new Intent(context, IntentFragActivity.class);
                locationIntent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_LOCATION);
                context.startActivity(locationIntent);
                break;

            case FragLocate.TAG_NOTIFICATION:
                Intent notificationIntent = new Intent(context, IntentFragActivity.class);
                notificationIntent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION);
                context.startActivity(notificationIntent);
                break;

            case FragLocate.TAG_NEWS_LIST:
            // As in FragLocate, the full latest-news page address is treated like the news tag.
            case "https://m.dranonex.com.my/m_apps.php?ws=latestnews":
                Intent newsIntent = new Intent(context, IntentFragActivity.class);
                newsIntent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_LATEST_NEWS);
                context.startActivity(newsIntent);
                break;

            default:
                Intent webIntent = new Intent(context, ContentLoadWebView.class);
                // The extra keys are literal strings, not shared constants.
                webIntent.putExtra("intent_url", classUrl);
                webIntent.putExtra("intent_title", title);
                context.startActivity(webIntent);
                break;

        }
    }

    /**
     * The scheme checks use startsWith, while the host checks use contains and so also match text
     * inside a path or query. Checks run in order and the first match wins. A URL matching none of
     * them does nothing, and a null url throws NullPointerException.
     */
    public void onClassUrlIntent(String url){

        if (url.startsWith("fb://")) {
            eaRedirect.onExternalAppRedirect(url, "com.facebook.katana", "market://details?id=com.facebook");
        } else if(url.startsWith("twitter://")){
            eaRedirect.onExternalAppRedirect(url, "com.twitter.android", "market://details?id=com.twitter");
        } else if(url.startsWith("tel:")){
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else if(url.startsWith("mailto://")){
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url.replace("//", "")));
            context.startActivity(intent);
        } else if(url.startsWith("whatsapp://")){
            eaRedirect.onExternalAppRedirect(url, "com.whatsapp", "market://details?id=com.whatsapp");
        } else if(url.contains("tumblr.com")){
            eaRedirect.onExternalAppRedirect(url, "com.tumblr", "market://details?id=com.tumblr");
        } else if(url.contains("www.youtube.com")){
            eaRedirect.onExternalAppRedirect(url, "com.google.android.youtube", "market://details?id=com.google.android.youtube");
        } else if(url.contains("www.instagram.com")){
            eaRedirect.onExternalAppRedirect(url, "com.instagram.android", "market://details?id=com.instagram.android");
        } else if(url.contains("m.me")){
            eaRedirect.onExternalAppRedirect(url, "com.facebook.orca", "market://details?id=com.facebook.orca");
        }
    }
}
