/*
 * Builds a "more" tab screen. The first load waits until the view exists and the tab has been
 * seen; it then posts a request for the merchant's menu icons on a background task and fills a
 * three-column grid from the JSON reply. When the device is offline or the request throws, the
 * content is swapped for a disconnected panel with a retry button. onCreateView styles the header
 * and contact buttons from static values held by MainActivity, and one click handler dispatches by
 * view identity. Subscription details come back from the news dialog through
 * onPersonalDetailSubmit, and grid taps arrive through onMoreMenuItemClick.
 */
package my.com.dranonex.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.NumberFormat;
import java.util.ArrayList;

import my.com.dranonex.DataObj.MenuIconClass;
import my.com.dranonex.FragmentActivity.Adapter.MoreMenuGridAdapter;
import my.com.dranonex.FragmentActivity.FragmentDistribution.MoreMenuIntent;
import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.GridDividerItemDecoration;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.PublicClassCall.ExternalAppRedirect;
import my.com.dranonex.PublicClassCall.NewsSubscribeDialog;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.IntentFragActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMore2 extends Fragment implements View.OnClickListener, MoreMenuGridAdapter.MoreMenuClick, NewsSubscribeDialog.onDataSubmit {

    /**
     * Set in onAttach and used by every connectivity check, toast, dialog and adapter below, so
     * none of them can run before the fragment is attached.
     */
    Context context;
    ScrollView layout_scrollView;
    RelativeLayout layout_content;
    LinearLayout layout_header_menu;
    TextView textView_title;
    TextView textView_notification;
    TextView textView_search_activity;
    ImageView btn_more_info;
    ImageView imageView_banner_at_more;
    RecyclerView recyclerView_more_menu_list;
    LinearLayout layout_news_subscribe;
    AppCompatButton btn_whatsApp_us;
    AppCompatButton btn_messenger;
    AppCompatButton btn_call_us;
    TextView icon_news_subscribe;
    TextView icon_visitor;
    TextView text_visitor;
    RelativeLayout layout_disconnected;
    Button button_retry;
    LinearLayout sticky_bottom_layout;
    /**
     * Together with mViewCreated, gates the first content load: both must be true, and they may
     * become true in either order.
     */
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mUserSeen flips only once per view lifetime. If the hint arrives before onViewCreated,
        // the flag is stored and the load waits for onViewCreated to call
        // tryViewCreatedFirstSight.
        if(!mUserSeen && isVisibleToUser) {
            mUserSeen = true;
            tryViewCreatedFirstSight();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Covers the other order: the tab was already seen, so creating the view is the last
        // condition and triggers the load here.
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags means a recreated view must be seen again before it loads. It then
        // repeats the request instead of showing stale content.
        mViewCreated = false;
        mUserSeen = false;
    }

    // Load content only once the view exists and the user has seen the tab
    private void tryViewCreatedFirstSight() {
        if(mUserSeen && mViewCreated) {
            onLoadMainContent();
        }
    }

    /**
     * Checks connectivity only up front. Failures that happen after the request starts are handled
     * in GetMoreTabTask.onPostExecute.
     */
    void onLoadMainContent(){
        if (CheckNetworkStatus.isNetworkAvailable(context)){
            layout_disconnected.setVisibility(View.GONE);
            GetMoreTabTask getMoreTabTask = new GetMoreTabTask();
            // The endpoint path is built from MainActivity.company_id. Each call starts a new task
            // that appends to more_menu_list.
            getMoreTabTask.execute("http://www.api-host.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/icons/6/20");
        }else {
            onSetNoWifiVisible();
        }
    }

    Typeface typefaceFa;
    Typeface typefaceIco;
    /**
     * These helpers are built in onCreateView only when an activity is present. The click handlers
     * check getActivity() again before using them.
     */
    ExternalAppRedirect eaRedirect;
    ContactDialog contactDialog;
    NewsSubscribeDialog nsDialog;
    MoreMenuIntent mmIntent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more2, container, false);

        typefaceFa = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);
        // Screen size is captured once per view. For example, on a 1080x1920 display the banner is
        // resized to 1080x480, a full width and a quarter of the height, and the width is also
        // handed to the grid adapter.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SCREEN_WIDTH = displayMetrics.widthPixels;
        SCREEN_HEIGHT = displayMetrics.heightPixels;

        layout_content = view.findViewById(R.id.layout_content);
        layout_header_menu = view.findViewById(R.id.layout_header_menu);
        textView_title = view.findViewById(R.id.textView_title);
        textView_notification = view.findViewById(R.id.textView_notification);
        textView_search_activity = view.findViewById(R.id.textView_search_activity);
        btn_more_info = view.findViewById(R.id.btn_more_info);
        layout_scrollView = view.findViewById(R.id.layout_scrollView);
        imageView_banner_at_more = view.findViewById(R.id.imageView_banner_at_more);
        recyclerView_more_menu_list = view.findViewById(R.id.recyclerView_more_menu_list);
        btn_whatsApp_us = view.findViewById(R.id.btn_whatsApp_us);
        btn_messenger = view.findViewById(R.id.btn_messenger);
        btn_call_us = view.findViewById(R.id.btn_call_us);
        layout_news_subscribe = view.findViewById(R.id.layout_news_subscribe);
        icon_news_subscribe = view.findViewById(R.id.icon_news_subscribe);
        icon_visitor = view.findViewById(R.id.icon_visitor);
        text_visitor = view.findViewById(R.id.text_visitor);
        sticky_bottom_layout = view.findViewById(R.id.sticky_bottom_layout);
        layout_disconnected = view.findViewById(R.id.layout_disconnected);
        button_retry = view.findViewById(R.id.button_retry);

        textView_notification.setTypeface(typefaceFa);
        textView_title.setText(MainActivity.com_name);

        // A fresh list per view; GetMoreTabTask adds one entry per item in the reply's data array.
        more_menu_list = new ArrayList<>();
        recyclerView_more_menu_list.setHasFixedSize(true);
        // Three columns with vertical scrolling switched off, so the grid grows to its full height
        // and the enclosing ScrollView scrolls the whole page.
        glManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_more_menu_list.setLayoutManager(glManager);
        textView_search_activity.setTypeface(typefaceIco);
        icon_news_subscribe.setTypeface(typefaceIco);
        icon_visitor.setTypeface(typefaceIco);
        // theme_color must be a string Color.parseColor accepts, such as "#3F51B5", or this throws
        // IllegalArgumentException while the view is being created.
        icon_news_subscribe.setTextColor(Color.parseColor(MainActivity.theme_color));
        icon_visitor.setTextColor(Color.parseColor(MainActivity.theme_color));

        // Each contact button appears only when its MainActivity value is non-blank. Its content
        // description stores that value, and onClick reads it back as the target.
        if (!MainActivity.whatsApp_num.trim().isEmpty()){
            btn_whatsApp_us.setVisibility(View.VISIBLE);
            SpannableString spannable = new SpannableString(getResources().getString(R.string.fa_whatsapp_ico) + " " + getResources().getString(R.string.btn_text_whatsapp));
            // The three spans cover only index 0 to 1, the icon glyph from the icon font. They
            // render it 1.5 times larger in the brand colour, while the space and label keep the
            // button's style. This assumes the glyph string is one char long.
            spannable.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.whatsApp_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btn_whatsApp_us.setText(spannable);
            btn_whatsApp_us.setContentDescription(MainActivity.whatsApp_num);
        }else {
            btn_whatsApp_us.setVisibility(View.GONE);
        }

        if (!MainActivity.messenger_contact.trim().isEmpty()){
            btn_messenger.setVisibility(View.VISIBLE);
            SpannableString spannable = new SpannableString(getResources().getString(R.string.fa_messenger_ico) + " " + getResources().getString(R.string.btn_text_messenger));
            spannable.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.messenger_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btn_messenger.setText(spannable);
            btn_messenger.setContentDescription(MainActivity.messenger_contact);
        }else {
            btn_messenger.setVisibility(View.GONE);
        }

        if (!MainActivity.contact_num.trim().isEmpty()){
            btn_call_us.setVisibility(View.VISIBLE);
            SpannableString spannable = new SpannableString(getResources().getString(R.string.fa_phone_ico) + " " + getResources().getString(R.string.call_us_text));
            spannable.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.direct_call_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btn_call_us.setText(spannable);
            btn_call_us.setContentDescription(MainActivity.contact_num);
        }else {
            btn_call_us.setVisibility(View.GONE);
        }

        // visitor is parsed as an integer and grouped for the default locale, so "12345" shows as
        // "12,345" in an English locale. A non-numeric value throws NumberFormatException.
        text_visitor.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(MainActivity.visitor)));
        // centerInside keeps the banner's aspect ratio within the width by quarter-height box
        // computed above.
        Picasso.get().load(MainActivity.banner_file).resize(SCREEN_WIDTH, SCREEN_HEIGHT/4).centerInside().into(imageView_banner_at_more);

        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        if (getActivity() != null) {
            contactDialog = new ContactDialog(getActivity(), context);
            eaRedirect = new ExternalAppRedirect(getActivity(), context);
            nsDialog = new NewsSubscribeDialog(context);
            // Registering this fragment routes the dialog's submit to onPersonalDetailSubmit.
            nsDialog.setOnNewsDataSubmit(this);
            mmIntent = new MoreMenuIntent(getActivity(), context);
        }

        // Every listener is this fragment, so onClick must tell the sources apart by reference.
        btn_whatsApp_us.setOnClickListener(this);
        btn_messenger.setOnClickListener(this);
        btn_call_us.setOnClickListener(this);
        textView_notification.setOnClickListener(this);
        textView_search_activity.setOnClickListener(this);
        btn_more_info.setOnClickListener(this);
        layout_news_subscribe.setOnClickListener(this);
        button_retry.setOnClickListener(this);

        return view;
    }

    int SCREEN_HEIGHT;
    int SCREEN_WIDTH;

    @Override
    public void onClick(View view) {
        // Retry repeats the same request as onLoadMainContent. When still offline it only toasts,
        // because the disconnected panel is already showing.
        if (view == button_retry) {
            if (CheckNetworkStatus.isNetworkAvailable(context)){
                layout_disconnected.setVisibility(View.GONE);
                GetMoreTabTask getMoreTabTask = new GetMoreTabTask();
                getMoreTabTask.execute("http://www.api-host.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/icons/6/20");
            }else {
                Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }else if (view == textView_notification) {
            // IntentFragActivity picks which screen to host from the INTENT_DATA_TYPE extra; here
            // the notification list, and in the next branch product search.
            Intent intent = new Intent(context, IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION);
            startActivity(intent);
        }else if (view == textView_search_activity) {
            Intent intent = new Intent(context, IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_SEARCH_PRO);
            startActivity(intent);
        }else if (view == btn_more_info) {
            if (getActivity() != null) {
                contactDialog.onDialogShow();
            }
        }else if (view == btn_whatsApp_us) {
            if (getActivity() != null) {
                // Passes the stored contact, the app's package name and a store link to
                // ExternalAppRedirect, which receives all it needs to open the app or its store
                // page.
                eaRedirect.onExternalAppRedirect(btn_whatsApp_us.getContentDescription().toString(), "com.whatsapp", "market://details?id=com.whatsapp");
            }
        }else if (view == btn_messenger) {
            if (getActivity() != null) {
                eaRedirect.onExternalAppRedirect(btn_messenger.getContentDescription().toString(), "com.facebook.orca", "market://details?id=com.facebook.orca");
            }
        }else if (view == layout_news_subscribe) {
            if (getActivity() != null) {
                nsDialog.show();
            }
        }else if (view == btn_call_us) {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user, so no call permission is used.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + btn_call_us.getContentDescription().toString()));
            context.startActivity(callIntent);
        }
    }

    @Override
    public void onPersonalDetailSubmit(String name, String email) {
        // Connectivity is checked first, then both fields after trimming. A blank name or email
        // gives a toast and sends nothing.
        if (CheckNetworkStatus.isNetworkAvailable(context)) {
            if (!name.trim().isEmpty() && !email.trim().isEmpty()){
                SubscribeNewsTask newsTask = new SubscribeNewsTask();
                // Argument order matters: doInBackground reads the URL from strings[0], the name
                // from strings[1] and the email from strings[2].
                newsTask.execute("https://www.api-host.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/subscribe", name.trim(), email.trim());
            }else {
                Toast.makeText(context, getResources().getString(R.string.edit_text_left_empty), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reversed by GetMoreTabTask.onPostExecute, which makes layout_content visible again on a
     * non-empty reply.
     */
    void onSetNoWifiVisible(){
        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the subscription form. The dialog's progress bar stays visible from onPreExecute until
     * onPostExecute.
     */
    private class SubscribeNewsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nsDialog.progressBar_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            URLConnection urlConnection;
            OutputStreamWriter outputStreamWriter;
            String data = "";
            try {
                MCrypt mCrypt = new MCrypt();
                // The form body is URL-encoded key=value pairs joined by "&". The payload field is
                // the hex of MCrypt's encryption of a fixed string.
                data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("API_PAYLOAD_SECRET")), "UTF-8");
                data += "&" + URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(strings[2], "UTF-8");
                //Adding Post request
                url = new URL(strings[0]);
                // setDoOutput(true) with a written body makes the HTTP request a POST.
                urlConnection = url.openConnection();
                // Connect and read each time out after 20 seconds. A timeout throws, and the catch
                // below turns it into an error string.
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setDoOutput(true);
                outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before JSON parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                // A literal "null" body is mapped to "", so onPostExecute reports it as empty
                // data.
                if (response.toString().equals("null")) {
                    return "" ;
                }else {
                    return response.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
                // Errors are returned as text prefixed with "Exception", which onPostExecute tests
                // with startsWith. Any reply that itself begins with that word takes the failure
                // branch too.
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Hiding the progress bar and dismissing the dialog come before the isAdded check, so
            // the dialog closes even when the fragment has gone.
            nsDialog.progressBar_loading.setVisibility(View.GONE);
            nsDialog.dismiss();
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }

            if (response.trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            }else if (response.startsWith("Exception")) {
                Toast.makeText(context, getResources().getString(R.string.failed_reached_data), Toast.LENGTH_SHORT).show();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status of "1" means success. Otherwise the server's data text is shown as
                    // the toast. A missing key throws JSONException, which lands in the
                    // data_exception toast.
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(context, getResources().getString(R.string.subscription_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException jsonE){
                    jsonE.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    ArrayList<MenuIconClass> more_menu_list;
    MoreMenuGridAdapter mmgAdapter;
    GridDividerItemDecoration gdiDecoration;
    GridLayoutManager glManager;

    /**
     * Fetches the grid's menu icons; its reply drives both the grid contents and whether the
     * disconnected panel shows.
     */
    private class GetMoreTabTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            URLConnection urlConnection;
            OutputStreamWriter outputStreamWriter;
            String data = "";
            try {
                MCrypt mCrypt = new MCrypt();
                data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("API_PAYLOAD_SECRET")), "UTF-8");
                // The second form field tells the endpoint the client platform.
                data += "&" + URLEncoder.encode("os_type", "UTF-8") + "=" + URLEncoder.encode("android", "UTF-8");
                //Adding Post request
                url = new URL(strings[0]);
                urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setDoOutput(true);
                outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                if (response.toString().equals("null")) {
                    return "" ;
                }else {
                    return response.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }
            // An empty reply only toasts and leaves the layout as it is. A thrown request shows
            // the disconnected panel, the same as being offline.
            if (response.trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            }else if (response.startsWith("Exception")){
                onSetNoWifiVisible();
            }else {
                try {
                    // Restores content that onSetNoWifiVisible may have hidden after an earlier
                    // failed attempt.
                    if (layout_content.getVisibility() == View.GONE){
                        layout_content.setVisibility(View.VISIBLE);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // A status other than "1" leaves the grid unchanged and shows nothing.
                    if (jsonObject.getString("status").equals("1")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int dataCount = 0; dataCount < jsonArray.length(); dataCount++) {
                            JSONObject dataObject = jsonArray.getJSONObject(dataCount);
                            MenuIconClass mic = new MenuIconClass();
                            mic.setText_value(dataObject.getString("label"));
                            // The icon image URL uses the file name up to its first dot and asks
                            // for a 120 by 120 image, then appends the full name as a query. For
                            // example, "cart.png" gives path part "cart" and query "cart.png". A
                            // name without a dot is used whole.
                            mic.setImage_file("http://www.api-host.example/customer/native_api/v1/icon/image/"+dataObject.getString("icon").split("\\.", 2)[0]+"/width/120/height/120/?="+dataObject.getString("icon"));
                            mic.setIntent_link(dataObject.getString("url"));
                            Log.i("url", dataObject.getString("url"));
                            more_menu_list.add(mic);
                        }
                        // A new adapter is created for each successful reply over the shared list,
                        // with the captured screen width and theme colour.
                        mmgAdapter = new MoreMenuGridAdapter(context, more_menu_list, SCREEN_WIDTH, MainActivity.theme_color);
                        recyclerView_more_menu_list.setAdapter(mmgAdapter);
                        // The same divider drawable serves both directions, and the 3 matches the
                        // grid's span count.
                        gdiDecoration = new GridDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.line_divider),
                                ContextCompat.getDrawable(context, R.drawable.line_divider), 3);
                        recyclerView_more_menu_list.addItemDecoration(gdiDecoration);
                        // Without this registration, grid taps would never reach
                        // onMoreMenuItemClick.
                        setOnClickEventTrigger(mmgAdapter);
                    }
                }catch (JSONException jsonE){
                    jsonE.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void setOnClickEventTrigger(MoreMenuGridAdapter mgAdapter){
        mgAdapter.setOnMoreMenuItemClick(this);
    }

    /**
     * The link is read back from the tapped item's icon content description, and the label from
     * its text view.
     */
    @Override
    public void onMoreMenuItemClick(View view) {
        ImageView imageView_icon = view.findViewById(R.id.imageView_icon);
        TextView textView_icon_menu = view.findViewById(R.id.textView_icon_menu);
        String icon_link = imageView_icon.getContentDescription().toString();
        if (getActivity() != null){
            // Links with an app scheme, and links containing one of these host strings, go to
            // onClassUrlIntent. Every other link goes to onClassIntent together with the item's
            // label. These are plain substring tests, so a link containing "m.me" anywhere in it
            // takes the first branch.
            if (icon_link.startsWith("fb://")
                    || icon_link.startsWith("twitter://")
                    || icon_link.startsWith("tel:")
                    || icon_link.startsWith("mailto://")
                    || icon_link.startsWith("whatsapp://")
                    || icon_link.contains("tumblr.com")
                    || icon_link.contains("www.instagram.com")
                    || icon_link.contains("m.me")
                    || icon_link.contains("www.youtube.com")) {
                mmIntent.onClassUrlIntent(icon_link);
            }else {
                mmIntent.onClassIntent(icon_link, textView_icon_menu.getText().toString());
            }
        }
    }

}
