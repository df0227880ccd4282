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

/**
 * Turns a menu entry into navigation, either to an in-app screen through IntentFragActivity or to
 * another app or a web page.
 */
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
     * Tags here repeat the FragLocate constants as literals. Any unknown value, such as a plain
     * URL, opens ContentLoadWebView with the given title.
     */
    public void onClassIntent(String classUrl, String title) {
        switch (classUrl) {
            case "tl_1":
                Intent intent = new Intent(activity, IntentFragActivity.class);
                // IntentFragActivity picks its screen from data_type, so these strings must match
                // the values it checks for.
                intent.putExtra("data_type", "timeline_intent");
                context.startActivity(intent);
                break;

            case "more_func":
                new ContactDialog(activity, context).onDialogShow();
                break;

            case "rsl_1":
                Intent intent1 = new Intent(activity, IntentFragActivity.class);
                intent1.putExtra("data_type", "record_list_intent");
                intent1.putExtra("record_list", 1);
                intent1.putExtra("record_title", context.getResources().getString(R.string.recent_search_title));
                context.startActivity(intent1);
                break;
            case "ril_1":
                Intent intent2 = new Intent(activity, IntentFragActivity.class);
                intent2.putExtra("data_type", "record_list_intent");
                intent2.putExtra("record_list", 2);
                intent2.putExtra("record_title", context.getResources().getString(R.string.recent_inquiry_title));
                context.startActivity(intent2);
                break;

            case "ll_1":
                Intent intent3 = new Intent(context, IntentFragActivity.class);
                intent3.putExtra("data_type", "location_intent");
                context.startActivity(intent3);
                break;

            case "nl_1":
                Intent intent4 = new Intent(context, IntentFragActivity.class);
                intent4.putExtra("data_type", "notification_intent");
                context.startActivity(intent4);
                break;

            case "ln_1":
            case "https://m.dranonex.com.my/m_apps.php?ws=latestnews":
                Intent intent5 = new Intent(context, IntentFragActivity.class);
                intent5.putExtra("data_type", "latest_news_intent");
                context.startActivity(intent5);
                break;

            default:
                Intent webIntent = new Intent(context, ContentLoadWebView.class);
                webIntent.putExtra("intent_url", classUrl);
                webIntent.putExtra("intent_title", title);
                context.startActivity(webIntent);
                break;

        }
    }

    /**
     * Branches are tried in order and the first match wins. Later checks use contains, so a URL
     * that holds several hosts goes to the earliest matching app. A URL that matches nothing does
     * nothing.
     */
    public void onClassUrlIntent(String url){

        if (url.startsWith("fb://")) {
            eaRedirect.onExternalAppRedirect(url, "com.facebook.katana", "market://details?id=com.facebook");
        } else if(url.startsWith("twitter://")){
            eaRedirect.onExternalAppRedirect(url, "com.twitter.android", "market://details?id=com.twitter");
        } else if(url.startsWith("tel:")){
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
