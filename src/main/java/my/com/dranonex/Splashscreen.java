/*
 * Shows a splash image and, after a five-second timer, registers the device for push messages and
 * fetches merchant settings before opening the main screen. onCreate reads push data from the
 * launching intent and starts SplashScreenTask. That task asks the server for splash image URLs
 * and keeps only those that answer HTTP 200; without a network, bundled drawables are shown at
 * once. When CountDownProcess finishes, push_AsyncTask posts the token and device details, and its
 * completion starts GetSettingTask, whose JSON result becomes extras for MainActivity. The splash
 * URL fields, the push fields and host_list are shared between these tasks and the UI callbacks,
 * so each step relies on values an earlier step has set.
 */
package my.com.dranonex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.PushService.MyFcmListenerService;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;
import my.com.dranonex.RedirectActivities.NotificationDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each normal exit path calls finish() after starting the next screen, so this activity does not
 * stay in the back stack.
 */
public class Splashscreen extends AppCompatActivity {

    ImageView imgViewSplash;
    CountDownProcess cdProcess;
    /**
     * Holds the HTTP status of the latest splash image probe; it is overwritten for each of the
     * three URLs, so it is only meaningful right after each probe.
     */
    int urlValidity;
    /**
     * device_id, fcm_token and osVer are set in onCreate and first read in onFinish, five seconds
     * later.
     */
    String device_id;
    String fcm_token;
    String osVer;
    /**
     * Created in onCreate and filled by GetSettingTask from the company_host array, then passed
     * whole to MainActivity.
     */
    ArrayList<String> host_list;
    Bundle bundle;
    /**
     * The "0" defaults mean no push payload; intentForMain runs only when data_type differs from
     * "0".
     */
    String push_id = "0";
    String data_type = "0";
    /**
     * URL from the push payload, opened in ContentLoadWebView when data_type is "2".
     */
    String getURL = "";

    /**
     * Each of these public tags is used both as a key in the settings JSON "data" object and as
     * the intent extra key for MainActivity, so renaming one changes both.
     */
    public final static String TAG_BANNER = "pic1";
    public final static String TAG_THEME_COLOR = "mobile_theme";
    final String TAG_TABLET_VERTICAL = "tabletv";
    final String TAG_TABLET_SPLASH = "tablet";
    final String TAG_MOBILE_SPLASH = "mobile";

    public final static String TAG_WHATSAPP = "whatsapp";
    public final static String TAG_MESSENGER = "facebook_messenger";
    public final static String TAG_COMPANY_NAME = "company_name";
    public final static String TAG_EMAIL = "email";
    public final static String TAG_CALL = "directcall";
    public final static String TAG_SHARE_APP_URL = "share_app_download_link";
    public final static String TAG_VISITOR = "visitor";
    public final static String TAG_COM_HOST = "company_host";

    /**
     * An empty string means "use the bundled drawable"; SplashScreenTask writes these on its
     * background thread, and onPostExecute and onConfigurationChanged read them on the UI thread.
     */
    String mobile = "", tablet_horizontal = "", tablet_vertical = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        bundle = getIntent().getExtras();

        // Notification channels exist only from API 26, so older devices skip this; recreating the
        // same channel id on each launch does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel("tme_app", "shop-app.example", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

        }



        // A bundle with the INTENT_PUSH_ID key takes its three values from the
        // MyFcmListenerService keys. Otherwise every extra is scanned, and only push_id, type and
        // url_link are copied; other keys are just logged.
        if ( bundle != null){
            if (bundle.containsKey(MyFcmListenerService.INTENT_PUSH_ID)) {
                // The null defaults mean a missing key overwrites the "0" defaults with null, not
                // leaving them in place.
                push_id = bundle.getString(MyFcmListenerService.INTENT_PUSH_ID, null);
                data_type = bundle.getString(MyFcmListenerService.INTENT_DATA_TYPE, null);
                getURL = bundle.getString(MyFcmListenerService.INTENT_PUSH_URL, null);
            }else{
                for (String key : bundle.keySet()) {
                    // Bundle.getString returns null for an extra that is not a String, so such
                    // keys log "null" and copy null.
                    String value = getIntent().getExtras().getString(key);
                    Log.i("payload", "Key: " + key + " Value: " + value);

                    switch (key){
                        case "push_id":
                            push_id = value;
                            break;

                        case "type":
                            data_type = value;
                            break;

                        case "url_link":
                            getURL = value;
                            break;
                    }

                }
            }

        }

        imgViewSplash = findViewById(R.id.splash_screen);
        host_list = new ArrayList<String>();

        // With a network, the server splash is tried first, and onPostExecute falls back to
        // drawables on failure; offline, the drawables are shown immediately.
        if (CheckNetworkStatus.isNetworkAvailable(this)){
            new SplashScreenTask().execute("http://apps.vendor-one.example/menu/apps_splash.php?company_id="+ MainActivity.company_id + "&newpages=client");
        }else{
            runOnWithoutServerSplash();
        }

        // These values are set after the tasks are started but are only consumed by the timer
        // callback, which fires on the UI thread after onCreate returns.
        osVer = Build.VERSION.RELEASE;
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        fcm_token = FirebaseInstanceId.getInstance().getToken();
        // Appending "" keeps the message non-null when no token is available yet, since Log
        // rejects a null message.
        Log.i("splash_at_token", fcm_token + "");

        // 5000 ms total with 1000 ms ticks. Only onFinish does work, so the splash stays up five
        // seconds whether or not SplashScreenTask has finished.
        cdProcess = new CountDownProcess(5000,1000);
        cdProcess.start();

    }

    /**
     * The mask keeps only the size bits of screenLayout. Small and normal screens get the mobile
     * drawable, and large and xlarge get the vertical tablet drawable. An undefined size matches
     * neither branch and loads nothing.
     */
    private void runOnWithoutServerSplash(){

        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            Picasso.get().load(R.drawable.msplash728956).fit().into(imgViewSplash);
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            Picasso.get().load(R.drawable.tvsplash728956).fit().into(imgViewSplash);
        }
    }

    /**
     * Returns true only when the config request answered 200, its JSON held a "splash" object, and
     * every image probe finished without throwing. Any exception returns false, and onPostExecute
     * then uses the bundled images.
     */
    private class SplashScreenTask extends AsyncTask<String, Void, Boolean> {

        HttpURLConnection urlConnectionSplash;
        URL urlSplash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            HttpURLConnection urlConnectionSP = null;
            StringBuilder jsonResultsSP = new StringBuilder();
            BufferedReader bufferedReader = null;

            try {
                urlConnectionSP = (HttpURLConnection) new URL(params[0]).openConnection();
                urlConnectionSP.setConnectTimeout(30*1000);
                urlConnectionSP.setReadTimeout(30*1000);

                // The body is read before the status is checked. HttpURLConnection.getInputStream
                // throws for 4xx and 5xx statuses, so those end in the IOException catch rather
                // than the else branch.
                urlConnectionSP.connect();
                InputStream in = urlConnectionSP.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    jsonResultsSP.append(line);
                }

                if (urlConnectionSP.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(jsonResultsSP.toString());
                    // getJSONObject throws JSONException when "splash" is absent, which turns the
                    // whole result into false.
                    JSONObject splash = jsonObject.getJSONObject("splash");

                    // Each splash URL is only used if it answers with HTTP 200 and is not the default logo path
                    if (splash.has("mobile")){
                        // getResponseCode sends a GET to the image URL just to learn its status.
                        // No timeouts are set on these probes, and the connection is dropped
                        // straight after.
                        urlSplash = new URL(splash.getString("mobile"));
                        urlConnectionSplash = (HttpURLConnection) urlSplash.openConnection();
                        urlValidity = urlConnectionSplash.getResponseCode();
                        urlConnectionSplash.disconnect();

                        // A URL is kept only if it is non-empty, answered 200, and is not the
                        // placeholder logo path. For example, a 404 or that exact path leaves
                        // mobile as "" so the drawable is used.
                        if (!splash.getString("mobile").isEmpty() && urlValidity == HttpURLConnection.HTTP_OK && !splash.getString("mobile").equals("http://vendor-two.example/m/logo/")) {
                            mobile = splash.getString("mobile");
                        } else {
                            mobile = "";
                        }
                    }else{
                        mobile = "";
                    }

                    if (splash.has("tablet")){
                        urlSplash = new URL(splash.getString("tablet"));
                        urlConnectionSplash = (HttpURLConnection) urlSplash.openConnection();
                        urlValidity = urlConnectionSplash.getResponseCode();
                        urlConnectionSplash.disconnect();

                        // Same test as for mobile; tablet_horizontal is only shown when a normal
                        // or large screen turns to landscape in onConfigurationChanged.
                        if (!splash.getString("tablet").isEmpty() && urlValidity == HttpURLConnection.HTTP_OK && !splash.getString("tablet").equals("http://vendor-two.example/m/logo/")) {
                            tablet_horizontal = splash.getString("tablet");
                        } else {
                            tablet_horizontal = "";
                        }
                    }else{
                        tablet_horizontal = "";
                    }

                    if (splash.has("tabletv")){
                        urlSplash = new URL(splash.getString("tabletv"));
                        urlConnectionSplash = (HttpURLConnection) urlSplash.openConnection();
                        urlValidity = urlConnectionSplash.getResponseCode();
                        urlConnectionSplash.disconnect();

                        // The vertical tablet image is the one large screens show first in
                        // onPostExecute.
                        if (!splash.getString("tabletv").isEmpty() && urlValidity == HttpURLConnection.HTTP_OK && !splash.getString("tabletv").equals("http://vendor-two.example/m/logo/")) {
                            tablet_vertical = splash.getString("tabletv");
                        } else {
                            tablet_vertical = "";
                        }
                    }else{
                        tablet_vertical = "";
                    }

                    // True even when all three fields ended up empty; onPostExecute then shows
                    // drawables exactly as on failure.
                    return true;

                } else {
                    return false;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // The finally block runs after the return value is computed, so the config
                // connection and reader are released on success and on every caught exception.
                if (urlConnectionSP != null)
                    urlConnectionSP.disconnect();
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);

            // False sends the same drawable choice as the offline path.
            if (s){
                int screenSize = getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK;

                //small and normal for mobile
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    try {
                        if (mobile.equals("")) {
                            // The cache policies skip reads from Picasso's disk and memory caches
                            // and skip disk writes, so a changed image or drawable is loaded
                            // fresh.
                            Picasso.get().load(R.drawable.msplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                        } else {
                            Picasso.get().load(mobile).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                        }
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        Picasso.get().load(R.drawable.msplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                    }
                }else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    try {
                        //only vertical
                        if (tablet_vertical.equals("")) {
                            Picasso.get().load(R.drawable.tvsplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                        } else {
                            Picasso.get().load(tablet_vertical).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                        }
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        Picasso.get().load(R.drawable.tvsplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                    }
                }
            }else{
                runOnWithoutServerSplash();
            }
        }
    }

    /**
     * Reloads the splash when Android delivers a configuration change to this activity. Normal
     * screens show the mobile image in portrait and the horizontal tablet image, or its drawable,
     * in landscape. Large screens switch between the vertical and horizontal tablet images. Small
     * and xlarge screens match neither branch and keep whatever is displayed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // The size is read from the current resources, while orientation comes from newConfig.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            //normal for mobile
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //load mobile splash screen
                //mobile
                if (!mobile.equals("")) {
                    Picasso.get().load(mobile).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                }else {
                    Picasso.get().load(R.drawable.msplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //tablet
                if (!tablet_horizontal.equals("")) {
                    Picasso.get().load(tablet_horizontal).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                }else {
                    Picasso.get().load(R.drawable.tsplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);

                }
            }

        }

        //large
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //vertical
                if (!tablet_vertical.equals("")) {
                    Picasso.get().load(tablet_vertical).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                }else{
                    Picasso.get().load(R.drawable.tvsplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);

                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //horizontal
                if (!tablet_horizontal.equals("")) {
                    Picasso.get().load(tablet_horizontal).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);
                }else {
                    Picasso.get().load(R.drawable.tsplash728956).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(imgViewSplash);

                }
            }

        }

    }

    /**
     * Counts down once; onTick does nothing, and onFinish starts the push-then-settings chain or
     * opens MainActivity directly.
     */
    private class CountDownProcess extends CountDownTimer {

        CountDownProcess(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }


        @Override
        public void onFinish() {

            // The network is checked again at the end of the countdown. Offline, MainActivity
            // opens with no settings extras and no push registration.
            if (CheckNetworkStatus.isNetworkAvailable(Splashscreen.this)) {
                // Arguments are positional and must match push_AsyncTask's indexes: URL, tagged
                // token, company id, device id, OS version.
                new push_AsyncTask().execute("http://www.vendor-two.example/customer/android_push.php", "fcm:" + fcm_token, MainActivity.company_id, device_id, osVer);
            }else{
                Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }


    /**
     * Posts the push token and device details as a form body. Its completion, successful or not,
     * is what triggers GetSettingTask.
     */
    private class push_AsyncTask extends AsyncTask<String, String, String> {

        HttpURLConnection urlConnection = null;

        @Override
        protected String doInBackground(String... strings) {
            try {

                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Each name and value is URL-encoded separately. For example, token "abc" becomes
                // "fcm:abc" and is sent as myGCMID=fcm%3Aabc.
                String data = URLEncoder.encode("myGCMID", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
                data += "&" + URLEncoder.encode("myCompanyID", "UTF-8") + "=" +URLEncoder.encode(strings[2], "UTF-8");
                data += "&" + URLEncoder.encode("myDeviceID", "UTF-8") + "=" + URLEncoder.encode(strings[3], "UTF-8");
                data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(strings[4], "UTF-8");

                // The body must be fully written and the writer closed before getInputStream,
                // which sends the request and waits for the reply.
                OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                writer.write(data);
                writer.flush();
                writer.close();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                return sb.toString();
            } catch (Exception e) {
                // Failures become a string beginning with "Exception", which onPostExecute checks,
                // so no exception leaves the task.
                return "Exception: " + e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The welcome toast shows only when the post returned a body without the error prefix;
            // the settings request follows either way while a network is available.
            if (s != null && !s.startsWith("Exception")){
                Toast.makeText(Splashscreen.this, "Welcome", Toast.LENGTH_SHORT).show();
            }

            if (CheckNetworkStatus.isNetworkAvailable(Splashscreen.this)) {
                new GetSettingTask().execute("http://www.vendor-two.example/customer/native_api/v1/merchant/" + MainActivity.company_id);
            }
        }
    }


    /**
     * Posts an encrypted payload and the OS type to the merchant endpoint, then turns the JSON
     * answer into extras for MainActivity.
     */
    private class GetSettingTask extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                MCrypt mCrypt = new MCrypt();
                // MCrypt encrypts the payload string and bytesToHex turns the bytes into hex text,
                // which is then URL-encoded as the payload field.
                String encryptStr = MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_PAYLOAD_SECRET"));
                String postData = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(encryptStr, "UTF-8");
                postData += "&" + URLEncoder.encode("os_type", "UTF-8") + "=" + URLEncoder.encode("android", "UTF-8");

                URL url = new URL(strings[0]);
                URLConnection conn = url.openConnection();
                // 20-second connect and read limits; a timeout surfaces as an exception and the
                // "Exception: " result.
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();

                response = sb.toString();

                // A literal "null" body is treated like an empty one, so onPostExecute takes its
                // blank branch.
                if (response.equals("null")){
                    response = "";
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }


        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);

            Log.i("splash_setting", result);

            // An empty or error result only swaps the splash image; the isFinishing check at the
            // end then opens MainActivity without extras.
            if (result.trim().isEmpty()){
                Picasso.get().load(R.drawable.msplash728956).fit().into(imgViewSplash);
            }else {
                if (result.startsWith("Exception")) {
                    Picasso.get().load(R.drawable.msplash728956).fit().into(imgViewSplash);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Any status other than "1" starts nothing here and leaves the work to the
                        // fallback at the end.
                        if (jsonObject.getString("status").equals("1")) {

                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            // Every key read here is required: getString and getJSONArray throw
                            // JSONException when one is missing, which also ends in the fallback.
                            String pic1 = jsonData.getString(TAG_BANNER);
                            String mobileTheme = jsonData.getString(TAG_THEME_COLOR);
                            String whatsapp = jsonData.getString(TAG_WHATSAPP);
                            String messenger = jsonData.getString(TAG_MESSENGER);
                            String companyName = jsonData.getString(TAG_COMPANY_NAME);
                            String email = jsonData.getString(TAG_EMAIL);
                            String directCall = jsonData.getString(TAG_CALL);
                            String share = jsonData.getString(TAG_SHARE_APP_URL);
                            String visitor = jsonData.getString(TAG_VISITOR);
                            JSONArray com_host = jsonData.getJSONArray(TAG_COM_HOST);

                            // Hosts are appended in array order; host_list is not cleared first.
                            for (int index = 0; index < com_host.length(); index++){
                                host_list.add(com_host.getString(index));
                            }


                            Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                            intent.putExtra(TAG_BANNER, pic1);
                            intent.putExtra(TAG_THEME_COLOR, mobileTheme);
                            intent.putExtra(TAG_WHATSAPP, whatsapp);
                            intent.putExtra(TAG_MESSENGER, messenger);
                            intent.putExtra(TAG_COMPANY_NAME, companyName);
                            intent.putExtra(TAG_EMAIL, email);
                            intent.putExtra(TAG_CALL, directCall);
                            intent.putExtra(TAG_SHARE_APP_URL, share);
                            intent.putExtra(TAG_VISITOR, visitor);
                            intent.putStringArrayListExtra(TAG_COM_HOST, host_list);
                            startActivity(intent);
                            // After finish(), isFinishing() returns true, so the fallback below
                            // does not start MainActivity a second time.
                            finish();

                            // The push target is started after MainActivity, so it opens on top of
                            // it.
                            if (!data_type.equals("0")){
                                intentForMain(push_id, data_type, getURL);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            }

            // Without the settings the main screen opens with no data, as it does offline.
            if (!isFinishing()) {
                // This runs only when no branch above called finish(): an empty or error result, a
                // non-"1" status, or a JSON error.
                startActivity(new Intent(Splashscreen.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Type "1" opens NotificationDetail with the push id, and type "2" opens ContentLoadWebView
     * with the push URL. Any other type starts nothing.
     */
    private void intentForMain(String push_id, String data_type, String url) {

        switch (data_type) {
            case "1":
                Intent intent = new Intent(Splashscreen.this, NotificationDetail.class);
                intent.putExtra("push_id", push_id);
                startActivity(intent);

                break;

            case "2":
                Intent intentWebView = new Intent(Splashscreen.this, ContentLoadWebView.class);
                intentWebView.putExtra("intent_url", url);
                startActivity(intentWebView);

                break;


        }

    }

    /**
     * super finishes this activity. Cancelling the timer stops onFinish from later registering
     * push or opening MainActivity after the user has left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cdProcess != null){
            cdProcess.cancel();
        }
    }
}
