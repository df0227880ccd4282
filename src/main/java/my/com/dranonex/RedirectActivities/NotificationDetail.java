/*
 * Shows the detail of one push notification whose push_id comes from the launching intent, fetched
 * from a merchant API and rendered into a scrollable layout. onCreate wires the views and starts
 * GetDetailTask if the network is up; otherwise it shows the disconnected panel. When the detail
 * result arrives, GetDetailTask fills the header image, date, title, link and message, then starts
 * GetSettingTask. GetSettingTask recolours the status bar and header and feeds contact data into
 * the shared ContactDialog. The retry button repeats the detail request, the link opens
 * ContentLoadWebView, and the menu icon shows the dialog.
 */
package my.com.dranonex.RedirectActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick tells the four clickable views apart by reference.
 */
public class NotificationDetail extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout layout_header_menu,layout_disconnected;
    ImageView imageView_more_menu,imageView_header_image;
    TextView textView_back_action,textView_push_title,textView_desc,textView_url_redirect;
    AppCompatTextView textView_date;
    ScrollView layout_scrollView;
    LinearLayout layout_content;
    ProgressBar progressBar_push;
    Button button_retry;
    /**
     * typefaceFa styles the back arrow; typefaceIco is kept as a field because GetDetailTask
     * applies it to the date icon long after onCreate returns.
     */
    Typeface typefaceFa,typefaceIco;

    private final String TAG_MESSAGE = "message";

    /**
     * Merchant id placed in both request paths: the push detail path and the merchant settings
     * path.
     */
    private String company_id = "20100";
    /**
     * push_id is read once in onCreate and reused by every retry; image_url is set each time a
     * detail response with status "1" is parsed.
     */
    String push_id,image_url;

    Bundle bundle;
    ContactDialog contactDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_detail);
        bundle = getIntent().getExtras();
        // Without extras, push_id stays null and is concatenated into the request path as the text
        // "null".
        if(bundle != null){
            push_id = bundle.getString("push_id");
        }
        // Created before any settings arrive, so the menu can open before GetSettingTask has given
        // it company data and a colour.
        contactDialog = new ContactDialog(this, NotificationDetail.this);
        layout_header_menu = findViewById(R.id.layout_header_menu);
        textView_back_action = findViewById(R.id.textView_back_action);
        imageView_more_menu = findViewById(R.id.imageView_more_menu);
        layout_scrollView = findViewById(R.id.layout_scrollView);
        layout_content = findViewById(R.id.layout_content);
        imageView_header_image = findViewById(R.id.imageView_header_image);
        textView_push_title = findViewById(R.id.textView_push_title);
        textView_date = findViewById(R.id.textView_date);
        textView_url_redirect = findViewById(R.id.textView_url_redirect);
        textView_desc = findViewById(R.id.textView_desc);
        progressBar_push = findViewById(R.id.progressBar_push);
        layout_disconnected = findViewById(R.id.layout_disconnected);
        button_retry = findViewById(R.id.button_retry);

        typefaceFa = FontManager.getTypeface(this, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(this, FontManager.ICOFONT);

        textView_back_action.setTypeface(typefaceFa);

        // The first request is sent only when CheckNetworkStatus reports a connection; otherwise
        // the content and header are hidden and the retry panel is shown.
        if(CheckNetworkStatus.isNetworkAvailable(this)){
            new GetDetailTask().execute("https://www.directory.example/customer/native_api/v1/merchant/"+company_id+"/push/"+push_id);
        }else{
            onSetDisconnectedVisible();
        }

        button_retry.setOnClickListener(this);
        textView_url_redirect.setOnClickListener(this);
        textView_back_action.setOnClickListener(this);
        imageView_more_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == button_retry){
            if(CheckNetworkStatus.isNetworkAvailable(this)){
                // Only the disconnected panel is hidden here; the scroll view and header are made
                // visible again in GetDetailTask.onPostExecute once a non-empty, non-exception
                // result arrives.
                layout_disconnected.setVisibility(View.GONE);
                new GetDetailTask().execute("https://www.directory.example/customer/native_api/v1/merchant/"+company_id+"/push/"+push_id);
            }else{
                Toast.makeText(NotificationDetail.this,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }else if(v == textView_url_redirect){
            Intent intent = new Intent(this, my.com.dranonex.RedirectActivities.ContentLoadWebView.class);
            // Passes the link exactly as displayed, which is the raw "link" value set by
            // GetDetailTask.
            intent.putExtra("intent_url",textView_url_redirect.getText().toString());
            startActivity(intent);
        }else if(v == textView_back_action){
            finish();
        }else if(v == imageView_more_menu){
            contactDialog.onDialogShow();
        }
    }

    /**
     * Sends the push detail request off the main thread and renders the JSON response. Its results
     * go back through onPostExecute as one of three string cases: empty, exception text, or a JSON
     * body.
     */
    private class GetDetailTask extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner appears before the request starts and is hidden first thing in
            // onPostExecute, whatever the outcome.
            progressBar_push.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String data = "";
                MCrypt mcrypt = new MCrypt();
                // Builds a form-encoded body with a single field, payload, whose value is the
                // encrypted text passed through MCrypt.bytesToHex and then URL-encoded.
                data += URLEncoder.encode("payload","UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mcrypt.encrypt("PAYLOAD_SECRET_PLACEHOLDER")),"UTF-8");

                URL url = new URL(params[0]);

                URLConnection connection = url.openConnection();

                // The connect and read timeouts are each 20000 ms, so a stalled server ends in a
                // timeout exception, which is returned as "Exception: …" text.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                // Enabling output on an HTTP connection makes it send the body as a POST instead
                // of a GET.
                connection.setDoOutput(true);

                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                // The body must be written and the writer closed before getInputStream, which
                // sends the request and waits for the reply.
                outputStreamWriter.close();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String json_data;
                // readLine drops line terminators, so a multi-line response is joined into one
                // string with no newlines; JSON parsing is unaffected.
                while((json_data = bufferedReader.readLine()) != null){
                    stringBuilder.append(json_data);
                }
                bufferedReader.close();
                // A body that is exactly "null" becomes "", which onPostExecute reports with the
                // data_empty message.
                return stringBuilder.toString().equals("null") ? "" : stringBuilder.toString();
            }catch(Exception e){
                e.printStackTrace();
                // The "Exception" prefix is the only signal onPostExecute uses to tell a network
                // or IO failure from a server reply.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar_push.setVisibility(View.GONE);
            // Case order matters: the empty check runs first, then the exception prefix, then JSON
            // parsing. A failure shows the retry panel, while an empty reply only shows a toast.
            if(s.trim().isEmpty()){
                Toast.makeText(NotificationDetail.this,getResources().getString(R.string.data_empty),Toast.LENGTH_SHORT).show();
            }else if(s.startsWith("Exception")){
                onSetDisconnectedVisible();
            }else{
                try {
                    // Restores views that onSetDisconnectedVisible may have hidden during an
                    // earlier failed attempt.
                    if(layout_scrollView.getVisibility() == View.GONE){layout_scrollView.setVisibility(View.VISIBLE);}
                    if(layout_header_menu.getVisibility() == View.GONE){layout_header_menu.setVisibility(View.VISIBLE);}

                    JSONObject jsonObject = new JSONObject(s);

                    String status = jsonObject.getString("status");
                    // Any status other than "1" leaves the views unchanged and shows no message.
                    if(status.equals("1")){
                        JSONObject object_status = jsonObject.getJSONObject("data");

                        image_url = object_status.getString("pic");
                        // An empty pic value hides the header image, so a stale image from a
                        // previous load does not remain.
                        if(!image_url.trim().isEmpty()){
                            imageView_header_image.setVisibility(View.VISIBLE);
                            Picasso.get().load(image_url).into(imageView_header_image);
                        }else{
                            imageView_header_image.setVisibility(View.GONE);
                        }

                        SpannableString spannableString = new SpannableString(NotificationDetail.this.getResources().getString(R.string.fa_clock_ico) + " " + object_status.getString("date"));
                        // The span covers only index 0, the first character of the fa_clock_ico
                        // string, which is drawn in typefaceIco. The space and the date keep the
                        // view's normal font.
                        spannableString.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView_date.setText(spannableString);

                        // Before API 24, the one-argument fromHtml is used. In both branches,
                        // toString drops the spans, so tags are removed and only plain text is
                        // shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textView_push_title.setText(Html.fromHtml(object_status.getString("title"), Html.FROM_HTML_MODE_LEGACY).toString());
                        } else {
                            textView_push_title.setText(Html.fromHtml(object_status.getString("title")).toString());
                        }

                        // The link view is shown only for a non-blank link, so a click on it never
                        // starts the web view with blank text.
                        if(object_status.getString("link").trim().isEmpty()){
                            textView_url_redirect.setVisibility(View.GONE);
                        }else{
                            textView_url_redirect.setVisibility(View.VISIBLE);
                            textView_url_redirect.setText(object_status.getString("link"));
                        }

                        if(object_status.getString("message").trim().isEmpty()){
                            textView_desc.setVisibility(View.GONE);
                        }else{
                            textView_desc.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textView_desc.setText(Html.fromHtml(object_status.getString("message"), Html.FROM_HTML_MODE_LEGACY).toString());
                            } else {
                                textView_desc.setText(Html.fromHtml(object_status.getString("message")).toString());
                            }
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    Toast.makeText(NotificationDetail.this,getResources().getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                }
            }
            // The settings request runs after every detail result, including empty or failed ones,
            // as long as a connection is present at that moment.
            if(CheckNetworkStatus.isNetworkAvailable(NotificationDetail.this)) {
                new GetSettingTask().execute("https://www.directory.example/customer/native_api/v1/merchant/" + company_id);
            }
        }
    }

    /**
     * Fetches merchant settings with the same encrypted payload and POST handling as
     * GetDetailTask, then applies the theme colour and contact data.
     */
    private class GetSettingTask extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String data = "";
                MCrypt mcrypt = new MCrypt();
                data += URLEncoder.encode("payload","UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mcrypt.encrypt("PAYLOAD_SECRET_PLACEHOLDER")),"UTF-8");

                URL url = new URL(params[0]);

                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                connection.setDoOutput(true);

                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String json_data;
                while((json_data = bufferedReader.readLine()) != null){
                    stringBuilder.append(json_data);
                }
                bufferedReader.close();
                return stringBuilder.toString().equals("null") ? "" : stringBuilder.toString();
            }catch(Exception e){
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Logs the raw response, including exception text, under the splash_setting tag.
            Log.i("splash_setting", s);
            String mobileTheme, company_name, email, directcall, share_app_download_link;
            // Empty and exception results are ignored silently, so the screen keeps its default
            // colours and the dialog keeps whatever data it had.
            if(!s.trim().isEmpty() && !s.startsWith("Exception")){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if(status.equals("1")) {
                        JSONObject object_data = jsonObject.getJSONObject("data");
                        mobileTheme = object_data.getString("mobile_theme");
                        company_name = object_data.getString("company_name");
                        email = object_data.getString("email");
                        directcall = object_data.getString("directcall");
                        share_app_download_link = object_data.getString("share_app_download_link");
                        // From KitKat onward, the translucent status bar flag is cleared so that a
                        // solid colour can be drawn behind the status bar.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            final Window win= getWindow();
                            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        // Drawing the system bar background is required before setStatusBarColor
                        // takes effect; both calls exist only from Lollipop onward.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            final Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor(mobileTheme));
                        }
                        layout_header_menu.setBackgroundColor(Color.parseColor(mobileTheme));
                        // Pushes the company name, direct call number, email and share link into
                        // the dialog that imageView_more_menu opens, then applies the same theme
                        // colour to it.
                        contactDialog.onPreSetDataOnView(company_name,directcall,email,share_app_download_link);
                        contactDialog.onSetSelfColor(mobileTheme);
                    }
                }catch(JSONException e){
                    // A malformed settings response is only printed; the user sees nothing.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the content and header and shows the retry panel. It is called when there is no
     * network at startup or when a detail request returns exception text.
     */
    void onSetDisconnectedVisible(){
        layout_scrollView.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
        layout_header_menu.setVisibility(View.GONE);
    }
}
