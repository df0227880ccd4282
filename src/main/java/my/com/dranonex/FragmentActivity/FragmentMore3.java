/*
 * Builds a tab that shows the shop name, a banner, a visitor count and contact buttons from static
 * fields of MainActivity, then fetches a menu list over the network and shows it in a
 * RecyclerView. Loading starts only once the view exists and the tab has been shown to the user,
 * tracked by two flags that onDestroyView resets. GetMoreTabTask posts a form body, turns the JSON
 * reply into MenuIconClass entries and registers this fragment as the adapter's click listener.
 * Menu clicks go to MoreMenuIntent either as a URL or as an in-app target. The subscribe dialog
 * calls back into onPersonalDetailSubmit, which runs SubscribeNewsTask and reports the outcome by
 * toast.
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
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import my.com.dranonex.FragmentActivity.Adapter.MoreMenuVerticalAdapter;
import my.com.dranonex.FragmentActivity.FragmentDistribution.MoreMenuIntent;
import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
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

public class FragmentMore3 extends Fragment implements View.OnClickListener, MoreMenuVerticalAdapter.MoreMenuClick,
        NewsSubscribeDialog.onDataSubmit {

    /**
     * Captured in onAttach and used for toasts, fonts, layout managers and intents, including from
     * the task callbacks.
     */
    Context context;

    RelativeLayout layout_content;
    LinearLayout layout_header_menu;
    ScrollView layout_scrollView;
    TextView textView_title, textView_notification, textView_search_activity;
    ImageView btn_more_info;
    ImageView imageView_banner_at_more;

    RecyclerView recyclerView_more_menu_list;
    ArrayList<MenuIconClass> more_menu_list;
    LinearLayoutManager llManager;
    MoreMenuVerticalAdapter mmvAdapter;

    RelativeLayout layout_disconnected;
    Button button_retry;

    AppCompatButton btn_whatsApp_us, btn_messenger, btn_call_us;
    ContactDialog contactDialog;
    ExternalAppRedirect eaRedirect;

    MoreMenuIntent mmIntent;

    LinearLayout layout_news_subscribe;
    TextView icon_news_subscribe, icon_visitor, text_visitor;
    NewsSubscribeDialog nsDialog;

    LinearLayout sticky_bottom_layout;

    Typeface typefaceFa, typefaceIco;

    /**
     * Screen size in pixels, read in onCreateView. The width goes to the menu adapter, and the
     * banner is resized to full width by a quarter of the height, e.g. 1080x1920 gives 1080x480.
     */
    int SCREEN_WIDTH, SCREEN_HEIGHT;

    // allow class fragment to work between multi tabs structure.
    private boolean mUserSeen = false;
    /**
     * Together with mUserSeen, this gates onLoadMainContent so it runs once per view lifetime,
     * whichever of the two events comes last.
     */
    private boolean mViewCreated = false;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.context = mContext;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mUserSeen && isVisibleToUser) {
            mUserSeen = true;
            tryViewCreatedFirstSight();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mUserSeen = false;
    }

    /**
     * Example: if the visible hint comes first, mUserSeen is true and mViewCreated is false, so
     * nothing happens. The later onViewCreated then completes the pair and loads.
     */
    private void tryViewCreatedFirstSight() {
        if (mUserSeen && mViewCreated) {
            onLoadMainContent();
        }
    }

    /**
     * Needs the views bound in onCreateView, since layout_disconnected is touched. When offline,
     * the disconnected panel is shown instead of starting the request for the current company id.
     */
    void onLoadMainContent() {
        if (CheckNetworkStatus.isNetworkAvailable(context)) {
            layout_disconnected.setVisibility(View.GONE);
            new GetMoreTabTask().execute("http://www.merchant-api.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/icons/6/20");
        } else {
            onSetNoWifiVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more3, container, false);

        // new typeface
        typefaceFa = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen metrics used to size the banner and the menu items.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        SCREEN_WIDTH = displaymetrics.widthPixels;
        SCREEN_HEIGHT = displaymetrics.heightPixels;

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

        // more menu vertical list setup
        more_menu_list = new ArrayList<>();
        recyclerView_more_menu_list.setHasFixedSize(true);
        // This layout manager refuses vertical scrolling, so the list lays out all its rows and
        // the enclosing ScrollView does the scrolling.
        llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_more_menu_list.setLayoutManager(llManager);

        textView_search_activity.setTypeface(typefaceIco);
        icon_news_subscribe.setTypeface(typefaceIco);
        icon_visitor.setTypeface(typefaceIco);
        icon_news_subscribe.setTextColor(Color.parseColor(MainActivity.theme_color));
        icon_visitor.setTextColor(Color.parseColor(MainActivity.theme_color));

        // Each contact button is shown only when its value is non-blank. The contact value is kept
        // in contentDescription, which onClick reads back.
        if (!MainActivity.whatsApp_num.trim().isEmpty()) {
            btn_whatsApp_us.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(
                    getResources().getString(R.string.fa_whatsapp_ico) + " " + getResources().getString(R.string.btn_text_whatsapp));
            // Both spans cover index 0 to 1, only the first character, which is the icon from the
            // resource string. It gets the icon font at 1.5x size, while the label after the space
            // keeps the button's own font.
            ss.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // new typeface
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // must set span here to make footer icon bigger.

            btn_whatsApp_us.setText(ss);
            btn_whatsApp_us.setContentDescription(MainActivity.whatsApp_num);
        } else {
            btn_whatsApp_us.setVisibility(View.GONE);
        }

        if (!MainActivity.messenger_contact.trim().isEmpty()) {
            btn_messenger.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(
                    getResources().getString(R.string.fa_messenger_ico) + " " + getResources().getString(R.string.btn_text_messenger));
            ss.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // new typeface
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // must set span here to make footer icon bigger.

            btn_messenger.setText(ss);
            btn_messenger.setContentDescription(MainActivity.messenger_contact);
        } else {
            btn_messenger.setVisibility(View.GONE);
        }

        if (!MainActivity.contact_num.trim().isEmpty()) {
            btn_call_us.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(
                    getResources().getString(R.string.fa_phone_ico) + " " + getResources().getString(R.string.call_us_text));
            ss.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // new typeface
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // must set span here to make footer icon bigger.

            btn_call_us.setText(ss);
            btn_call_us.setContentDescription(MainActivity.contact_num);
        } else {
            btn_call_us.setVisibility(View.GONE);
        }

        // The visitor string is parsed as an int and formatted with locale grouping, e.g. "12345"
        // shows as "12,345" in an English locale. A non-numeric value throws
        // NumberFormatException.
        text_visitor.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(MainActivity.visitor)));

        // load banner file
        Picasso.get()
                .load(MainActivity.banner_file)
                .resize(SCREEN_WIDTH, SCREEN_HEIGHT / 4)
                .centerInside()
                .into(imageView_banner_at_more);

        // Header colour comes from the same theme string as the icons, so it carries the same
        // parse rule.
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        // These helpers need an Activity, so they are created only when one is attached. The click
        // handlers check getActivity again before using them.
        if (getActivity() != null) {
            contactDialog = new ContactDialog(getActivity(), context);
            eaRedirect = new ExternalAppRedirect(getActivity(), context);
            nsDialog = new NewsSubscribeDialog(context);
            nsDialog.setOnNewsDataSubmit(this);
            mmIntent = new MoreMenuIntent(getActivity(), context);
        }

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

    @Override
    public void onClick(View v) {
        if (v == button_retry) {
            if (CheckNetworkStatus.isNetworkAvailable(context)) {
                layout_disconnected.setVisibility(View.GONE);
                new GetMoreTabTask().execute("http://www.merchant-api.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/icons/6/20");
            } else {
                Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (v == textView_notification) {
            Intent intent = new Intent(context, IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION);
            startActivity(intent);
        } else if (v == textView_search_activity) {
            Intent intent = new Intent(context, IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_SEARCH_PRO);
            startActivity(intent);
        } else if (v == btn_more_info) {
            if (getActivity() != null) {
                contactDialog.onDialogShow();
            }
        } else if (v == btn_whatsApp_us) {
            if (getActivity() != null) {
                // Hands ExternalAppRedirect the stored contact value, a package name and a market
                // URI for that package.
                eaRedirect.onExternalAppRedirect(btn_whatsApp_us.getContentDescription().toString(),
                        "com.whatsapp", "market://details?id=com.whatsapp");
            }
        } else if (v == btn_messenger) {
            if (getActivity() != null) {
                eaRedirect.onExternalAppRedirect(btn_messenger.getContentDescription().toString(),
                        "com.facebook.orca", "market://details?id=com.facebook.orca");
            }
        } else if (v == layout_news_subscribe) {
            if (getActivity() != null) {
                nsDialog.show();
            }
        } else if (v == btn_call_us) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // The number is the contentDescription set in onCreateView.
            Intent sendIntent = new Intent(Intent.ACTION_DIAL);
            sendIntent.setData(Uri.parse("tel:" + btn_call_us.getContentDescription().toString()));
            context.startActivity(sendIntent);
        }
    }

    @Override
    public void onPersonalDetailSubmit(String user_name, String email) {
        if (CheckNetworkStatus.isNetworkAvailable(context)) {
            if (!user_name.trim().isEmpty() && !email.trim().isEmpty()) {
                new SubscribeNewsTask().execute("https://www.merchant-api.example/customer/native_api/v1/merchant/"
                        + MainActivity.company_id + "/subscribe", user_name.trim(), email.trim());

            } else {
                Toast.makeText(context, getResources().getString(R.string.edit_text_left_empty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the main content and shows the retry panel. Content becomes visible again only when a
     * later fetch reaches the parsing branch.
     */
    void onSetNoWifiVisible() {
        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called for each new adapter, since a fresh adapter has no click receiver.
     */
    void setOnClickEventTrigger(MoreMenuVerticalAdapter moreMenuVerticalAdapter) {
        moreMenuVerticalAdapter.setOnMoreMenuItemClick(this);
    }

    @Override
    public void onMoreMenuItemClick(View view) {

        ImageView imageView_icon = view.findViewById(R.id.imageView_icon);
        TextView textView_icon_menu = view.findViewById(R.id.textView_icon_menu);

        String text_link = imageView_icon.getContentDescription().toString();

        if (getActivity() != null) {
            if (text_link.startsWith("fb://") || text_link.startsWith("twitter://") || text_link.startsWith("tel:")
                    || text_link.startsWith("mailto://") || text_link.startsWith("whatsapp://") || text_link.contains("tumblr.com")
                    || text_link.contains("www.instagram.com") || text_link.contains("m.me") || text_link.contains("www.youtube.com")) {
                mmIntent.onClassUrlIntent(text_link);
            } else {
                mmIntent.onClassIntent(text_link, textView_icon_menu.getText().toString());
            }
        }
    }

    /**
     * Expects the URL as params[0]. The returned string encodes three outcomes: "" for an empty or
     * literal "null" body, a text starting with "Exception" for any failure, and otherwise the raw
     * body.
     */
    private class GetMoreTabTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MCrypt mCrypt = new MCrypt();
                // The payload field is a fixed string encrypted by MCrypt and hex-encoded, then
                // URL-encoded like the other form values.
                String hexBytes = mCrypt.bytesToHex(mCrypt.encrypt("YOUR_PAYLOAD_SECRET"));
                // Create data variable for sent values to server
                String data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(hexBytes, "UTF-8");
                // get which os type
                data += "&" + URLEncoder.encode("os_type", "UTF-8") + "=" + URLEncoder.encode("android", "UTF-8");

                URL url = new URL(params[0]);
                URLConnection URLconn = url.openConnection();
                // 20-second connect and read limits. A timeout throws and so ends up as the
                // "Exception" result.
                URLconn.setConnectTimeout(20000);
                URLconn.setReadTimeout(20000);
                // setDoOutput makes the connection send the body, which for HTTP turns the request
                // into a POST of the form pairs joined with "&".
                URLconn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(URLconn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(URLconn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                // A body that is exactly "null" is treated like an empty reply.
                return sb.toString().equals("null") ? "" : sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute tests this prefix with startsWith. A null message still gives
                // "Exception: null", which matches.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }
            if (result.trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            } else if (result.startsWith("Exception")) {
                onSetNoWifiVisible();
            } else {
                try {
                    // setup widget
                    if (layout_content.getVisibility() == View.GONE) {
                        layout_content.setVisibility(View.VISIBLE);
                    }

                    JSONObject jsObj = new JSONObject(result);

                    String status = jsObj.getString("status");
                    // Only status "1" builds the list. Any other status leaves the list and
                    // adapter as they were.
                    if (status.equals("1")) {   // success
                        // get data from key (data)
                        JSONArray jsArray = jsObj.getJSONArray("data");

                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject obj = jsArray.getJSONObject(i);

                            MenuIconClass mic = new MenuIconClass();
                            mic.setText_value(obj.getString("label"));
                            // The image URL uses the icon name up to its first dot in the path and
                            // the full name at the end. For example, "shop.png" gives "shop" in
                            // the path and "shop.png" after "?=", at 120x120.
                            mic.setImage_file("http://www.merchant-api.example/customer/native_api/v1/icon/image/" +
                                    obj.getString("icon").split("\\.", 2)[0] +
                                    "/width/120/height/120/?=" + obj.getString("icon"));
                            mic.setIntent_link(obj.getString("url"));
                            // Appends to the list created in onCreateView.
                            more_menu_list.add(mic);
                        }

                        // A new adapter is built on each successful fetch, then wired for clicks.
                        mmvAdapter = new MoreMenuVerticalAdapter(context, more_menu_list,
                                SCREEN_WIDTH, MainActivity.theme_color);
                        recyclerView_more_menu_list.setAdapter(mmvAdapter);
                        setOnClickEventTrigger(mmvAdapter);

                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key lands here. The content stays visible and an
                    // error toast is shown.
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    // submit news subscription
    private class SubscribeNewsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog's own loading bar while the request runs. This touches nsDialog
            // directly, so the dialog must already exist.
            nsDialog.progressBar_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MCrypt mCrypt = new MCrypt();
                String hexBytes = mCrypt.bytesToHex(mCrypt.encrypt("YOUR_PAYLOAD_SECRET"));
                // Create data variable for sent values to server
                String data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(hexBytes, "UTF-8");

                // Name and email are URL-encoded, so for example a space becomes "+" and "@"
                // becomes "%40".
                data += "&" + URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8");


                URL url = new URL(params[0]);
                URLConnection URLconn = url.openConnection();
                URLconn.setConnectTimeout(20000);
                URLconn.setReadTimeout(20000);
                URLconn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(URLconn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(URLconn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString().equals("null") ? "" : sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading bar is hidden and the dialog dismissed before the isAdded check, so the
            // dialog closes even if the fragment has left.
            nsDialog.progressBar_loading.setVisibility(View.GONE);
            nsDialog.dismiss();
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }
            if (result.trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            } else if (result.startsWith("Exception")) {
                Toast.makeText(context, getResources().getString(R.string.failed_reached_data), Toast.LENGTH_SHORT).show();
            } else {
                // Logs the raw reply under the tag "subscribe" before parsing.
                Log.i("subscribe", result);

                try {
                    JSONObject jsObj = new JSONObject(result);

                    if (jsObj.getString("status").equals("1")) {   // success
                        Toast.makeText(context, getResources().getString(R.string.subscription_successfully), Toast.LENGTH_SHORT).show();
                    } else {        // failed
                        // On a non-"1" status, the reply's "data" string is shown as the toast
                        // text. A missing "data" key throws and falls to the catch below.
                        Toast.makeText(context, jsObj.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
