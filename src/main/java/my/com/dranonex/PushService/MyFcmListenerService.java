/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * reads the data payload into fields, fills in defaults and hands them to sendNotification.
 * sendNotification picks a target activity from MainActivity.isRunning and the type value, wraps
 * it in a PendingIntent and posts the notification, with a downloaded big picture when one is
 * given. Messages carrying no data get a fixed fallback notification instead. The fields are
 * overwritten on each message, so values such as NOTIFICATION_ID can carry over from one message
 * to the next.
 */
package my.com.dranonex.PushService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import my.com.dranonex.MainActivity;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.NotificationDetail;
import my.com.dranonex.Splashscreen;

public class MyFcmListenerService extends FirebaseMessagingService{

    NotificationManager mNotificationManager;
    /**
     * Channel id used on Android O and later; setChannelId replaces the "default" id passed to the
     * builder.
     */
    final String CHANNEL_ID = "tme_app";

    public static String INTENT_PUSH_ID = "intent_push_id";
    public static String INTENT_DATA_TYPE = "intent_data_type";
    public static String INTENT_PUSH_URL = "intent_url";
    Intent intent_msgNotification;

    String msg_Title = "", url_link = "", msg_ID = "", picture = "";
    String data_type = "";
    PendingIntent pendingIntent;
    CharSequence name;
    String pic;
    /**
     * Holds the last parsed push_id and starts at 0; a later message without push_id reuses it, so
     * its notification replaces the earlier one.
     */
    int NOTIFICATION_ID = 0;


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        //            log the logs to see notification and data
        if (message.getNotification() != null){
            Log.i("title", "" + message.getNotification().getTitle());
            Log.i("body", "" + message.getNotification().getBody());
        }else {
            Log.i("notification", "empty");
        }
        if(message.getData().size() > 0){
            Log.i("payload","" + message.getData());
        }else {
            Log.i("data","empty");
        }

        // Only a non-empty data map takes this route; a notification-only message falls to the
        // fixed fallback below.
        if(message.getData() != null && message.getData().size() > 0){
//            check the data
            Map<String, String> data = message.getData();

            msg_Title = data.get("msg_data");
            url_link = data.get("url_link");
            msg_ID = data.get("push_id");
            picture = data.get("picture");
            data_type = data.get("type");

            //check the msg_ID in string
            if(msg_ID != null && !msg_ID.trim().isEmpty()){
                // A push_id that is not a plain integer throws NumberFormatException here, before
                // anything is posted; "42" gives id 42, which also becomes the PendingIntent
                // request code.
                NOTIFICATION_ID = Integer.parseInt(msg_ID);
            }

            // A missing or empty picture becomes the sentinel "0", which sendNotification reads as
            // no big picture.
            if(picture != null) {
                if (picture.equals("")) {
                    pic = "0";
                } else {
                    pic = picture;
                }
            }else {
                pic = "0";
            }

            // Without a type the message counts as type "2", so a running app opens the url in
            // ContentLoadWebView.
            if(data_type == null){
                data_type = "2";
            }

            sendNotification(data_type, msg_ID, msg_Title, url_link, NOTIFICATION_ID, pic);


        }else {
            // Fallback values: type "0", push id "-1", the app name as text and no picture, posted
            // under notification id -1.
            String data_name = "0";
            String data_msg_ID = "-1";
            String data_msg_Title = getResources().getString(R.string.app_name);
            String data_picture = "0";
            String data_url_link = "https://m.racinghub.example";
            int data_NOTIFICATION_ID = -1;
            sendNotification(data_name, data_msg_ID, data_msg_Title, data_url_link, data_NOTIFICATION_ID, data_picture);
        }
    }

    private void sendNotification(String dataType, String pushId, String msgText, String url, int notificationId, String picUrl){
        name = getResources().getString(R.string.app_name);
        // Start at once, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
        long[] vibratePattern = new long[]{
                0,
                100,
                200,
                300
        };
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // With MainActivity not running, every type goes through Splashscreen with push id, type
        // and url as extras.
        if(!MainActivity.isRunning){
            intent_msgNotification = new Intent(this, Splashscreen.class);
            intent_msgNotification.putExtra(INTENT_PUSH_ID, pushId);
            intent_msgNotification.putExtra(INTENT_DATA_TYPE, dataType);
            intent_msgNotification.putExtra(INTENT_PUSH_URL, url);
            intent_msgNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }else{
            // With the app running, a type other than "1" or "2" ("0" for a message without data)
            // opens the main screen, as Splashscreen does.
            if(dataType.equals("1")){
                intent_msgNotification = new Intent(this, NotificationDetail.class);
                intent_msgNotification.putExtra("push_id", pushId);
                intent_msgNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }else if(dataType.equals("2")){
                intent_msgNotification = new Intent(this, ContentLoadWebView.class);
                intent_msgNotification.putExtra("intent_url", url);
                intent_msgNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }else{
                intent_msgNotification = new Intent(this, MainActivity.class);
                intent_msgNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        // Using the notification id as request code keeps PendingIntents for different ids apart;
        // FLAG_UPDATE_CURRENT refreshes the extras of one with the same id.
        pendingIntent = PendingIntent.getActivity(this, notificationId, intent_msgNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, name, importance);
            mBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(msgText)
                    .setAutoCancel(true)
                    .setVibrate(vibratePattern)
                    .setChannelId(CHANNEL_ID)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Creating a channel whose id already exists makes no new one, so doing this on each
            // message keeps a single channel.
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            mBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(msgText)
                    .setAutoCancel(true)
                    .setVibrate(vibratePattern)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if(!picUrl.equals("0")){
            try{
                // Picasso get() downloads synchronously and scales to fit within the screen width
                // and 30% of its height, keeping aspect ratio; a 1080x1920 screen gives a 1080x576
                // box. On IOException the notification goes out without the picture.
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(Picasso.get()
                                .load(picUrl)
                                .resize(getResources().getDisplayMetrics().widthPixels,(int) (getResources().getDisplayMetrics().heightPixels * 0.3)).centerInside()
                                .get()).setSummaryText(msgText));
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        mBuilder.setContentIntent(pendingIntent);
        // Posting under an id already shown replaces that notification rather than adding another.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
