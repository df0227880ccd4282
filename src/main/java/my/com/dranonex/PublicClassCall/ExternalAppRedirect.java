/*
 * Opens a link in a given installed app, or sends the user to a store page when that app is
 * missing. onExternalAppRedirect first checks installation through onCheckAppInstalled. It then
 * maps the package name to a small code and builds an Intent for that code. Most codes just view
 * the URL, while WhatsApp, Messenger and YouTube get special handling. Any exception while
 * launching is logged and reported with a toast.
 */
package my.com.dranonex.PublicClassCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import my.com.dranonex.R;

public class ExternalAppRedirect {
    private Context context;
    private Activity activity;

    public ExternalAppRedirect(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * URL is the target link or, for WhatsApp, possibly a phone number. playstore_app_url is used
     * only when package_name is not installed.
     */
    public void onExternalAppRedirect(String URL, String package_name, String playstore_app_url){
        if (onCheckAppInstalled(package_name)){
            // Stays -1 for a package not in the list, so the second switch matches nothing and the
            // call does nothing visible.
            int redirect_app = -1;
            try {
                switch (package_name){
                    case "com.instagram.android":
                        redirect_app = 4;
                        break;

                    case "com.whatsapp":
                        redirect_app = 0;
                        break;

                    case "com.facebook.orca":
                        redirect_app = 5;
                        break;

                    case "com.twitter.android":
                        redirect_app = 2;
                        break;

                    case "com.tumblr":
                        redirect_app = 3;
                        break;

                    case "com.facebook.katana":
                        redirect_app = 6;
                        break;

                    case "com.waze":
                        redirect_app = 1;
                        break;

                    case "com.google.android.youtube":
                        redirect_app = 7;
                        break;
                }

                switch (redirect_app){
                    case 0:
                        // A value starting with + is treated as a phone number and opened as an
                        // smsto chat pinned to WhatsApp's package. Anything else is viewed as a
                        // plain URI.
                        if (URL.startsWith("+")){
                            Intent send_WhatsApp_intent = new Intent(Intent.ACTION_SENDTO);
                            send_WhatsApp_intent.setData(Uri.parse("smsto:"+URL));
                            send_WhatsApp_intent.setPackage(package_name);
                            context.startActivity(send_WhatsApp_intent);
                        }
                        else
                        {
                            // No package is set here, so the system may resolve the URI to another
                            // app or offer a chooser.
                            Intent whatsapp_intent = new Intent(Intent.ACTION_VIEW);
                            whatsapp_intent.setData(Uri.parse(URL));
                            context.startActivity(whatsapp_intent);
                        }
                        break;

                    case 1: //case waze
                        Intent waze_intent = new Intent(Intent.ACTION_VIEW);
                        waze_intent.setData(Uri.parse(URL));
                        context.startActivity(waze_intent);
                        break;

                    case 2: //case Twitter
                        Intent twitter_intent = new Intent(Intent.ACTION_VIEW);
                        twitter_intent.setData(Uri.parse(URL));
                        context.startActivity(twitter_intent);
                        break;

                    case 3: //case Tumblr
                        Intent tumblr_intent = new Intent(Intent.ACTION_VIEW);
                        tumblr_intent.setData(Uri.parse(URL));
                        context.startActivity(tumblr_intent);
                        break;

                    case 4: //case instagram
                        Intent instagram_intent = new Intent(Intent.ACTION_VIEW);
                        instagram_intent.setData(Uri.parse(URL));
                        context.startActivity(instagram_intent);
                        break;

                    // Unlike the other cases, this one pins the package and starts from the
                    // activity rather than the context.
                    case 5: //case fb-messaging
                        Intent fb_messaging_intent = new Intent(Intent.ACTION_VIEW);
                        fb_messaging_intent.setPackage(package_name);
                        fb_messaging_intent.setType("text/plain");
                        fb_messaging_intent.setData(Uri.parse(URL));
                        activity.startActivity(fb_messaging_intent);
                        break;

                    case 6: //case fb
                        Intent facebook_intent = new Intent(Intent.ACTION_VIEW);
                        facebook_intent.setData(Uri.parse(URL));
                        context.startActivity(facebook_intent);
                        break;

                    case 7: //case youtube
                        // Rewrites the link into the app's scheme using its v query parameter. For
                        // example, a URI whose query is v=abc123 becomes vnd.youtube:abc123.
                        Uri video_uri = Uri.parse(URL);
                        String videoId = video_uri.getQueryParameter("v");
                        Uri appUri = Uri.parse("vnd.youtube:"+videoId);

                        Intent youtube_intent = new Intent(Intent.ACTION_VIEW, appUri);
                        context.startActivity(youtube_intent);
                        break;
                }
            }
            catch (Exception ex){
                // Catches ActivityNotFoundException from startActivity and any other failure while
                // building the intent, so a bad URL ends in a toast instead of a crash.
                Log.i("exception", "Error/n"+ex.toString());
                Toast.makeText(context, context.getResources().getString(R.string.redirect_app_invalid_text), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Uri uri = Uri.parse(playstore_app_url);
            Intent playstore_intent = new Intent(Intent.ACTION_VIEW, uri);

            // resolveActivity returns null when no installed app can view the store URI, so
            // startActivity is called only when a handler exists.
            if (playstore_intent.resolveActivity(context.getPackageManager()) != null){
                context.startActivity(playstore_intent);
            }
            else
                Toast.makeText(context, "Google Play Not found on this Device", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false. The returned info itself is not used.
     */
    private boolean onCheckAppInstalled(String package_name) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
