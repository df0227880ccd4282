/*
 * Shows one news article passed in through the launching Intent's extras, then fetches that
 * article's sub-news items from a web endpoint and lists them in a horizontal strip. onCreate
 * reads the extras, styles the header and buttons with the theme color and icon fonts, puts the
 * main picture into all_sub_img_list, and starts GetSubNewImageTask only when a network is
 * available. The task posts an encoded payload and parses the JSON reply on the UI thread. It
 * appends each item to both subNewsList, for the adapter, and all_sub_img_list, for the
 * full-screen viewer. Tapping the main picture opens the viewer at index 0, and tapping a sub item
 * opens it at its position plus one.
 */
package my.com.dranonex.RedirectActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.ImageDialogViewHelper.ImageDialogViewHelper;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.Adapter.SubNewsListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header, picture and buttons, and as the item listener of
 * the sub-news adapter once that adapter exists.
 */
public class NewsFullDetail extends AppCompatActivity implements View.OnClickListener, SubNewsListAdapter.OnItemClickListener
{
    /**
     * Extra keys the caller must fill; onCreate reads all six, and the date, picture and title are
     * dereferenced without null checks.
     */
    public static final String INTENT_NEWS_ID = "intent_news_id";
    public static final String INTENT_NEWS_TITLE = "intent_news_title";
    public static final String INTENT_NEWS_DESC = "intent_news_desc";
    public static final String INTENT_NEWS_FULL_DATE = "intent_news_date";
    public static final String INTENT_NEWS_FULL_IMAGE = "intent_news_big_pic";
    public static final String INTENT_NEWS_URL = "intent_news_url";
    /**
     * JSON keys read from each element of the reply's "data" array, reused as the keys of each
     * subNewsList map.
     */
    public static final String TAG_SUB_NEWS_ID = "id";//sub news id
    public static final String TAG_SUB_NEWS_TITLE = "title";
    public static final String TAG_SUB_NEWS_THUMBNAIL = "thumbnail";//thumbnail image
    public static final String TAG_SUB_NEWS_PICTURE = "picture";//big image
    public static final String TAG_SUB_NEWS_URL = "url";

    StatusBarCustom sbCustom;
    ContactDialog contactDialog;

    Bundle bundle;

    String news_id, news_title, news_post_date, news_full_pic, news_desc, news_url;
     /**
      * Viewer list shared by both click paths: index 0 always holds the main picture added in
      * onCreate, and sub-news images follow in reply order, so adapter position p maps to index p
      * + 1.
      */
     List<Image> all_sub_img_list;

    /**
     * One map per sub-news item, in the same order as the images after index 0 of
     * all_sub_img_list.
     */
    ArrayList<HashMap<String, String>> subNewsList;
    SubNewsListAdapter snlAdapter;

    Typeface typefaceFA, typefaceIco;

    //UI
    RelativeLayout layout_header_menu, layout_disconnected;
    ScrollView layout_scrollView;
    ProgressBar progressBar_loading_sub_news;
    TextView textView_back_action, textView_bar_title, textView_news_title, textView_news_full_date, textView_description_full;
    ImageView imageView_more_menu, imageView_full_view;
    AppCompatTextView textView_header_icon;
    Button btn_website_more_info, btn_share_url, button_retry;
    RecyclerView recyclerView_sub_images_list;

    LinearLayoutManager llManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);

        //get bundle
        bundle = getIntent().getExtras();

        // Without extras every news_* field stays null, and the later substring, trim and span
        // calls would throw.
        if(bundle != null)
        {
            news_id = bundle.getString(NewsFullDetail.INTENT_NEWS_ID);
            news_title = bundle.getString(NewsFullDetail.INTENT_NEWS_TITLE);
            news_post_date = bundle.getString(NewsFullDetail.INTENT_NEWS_FULL_DATE);
            news_full_pic = bundle.getString(NewsFullDetail.INTENT_NEWS_FULL_IMAGE);
            news_desc = bundle.getString(NewsFullDetail.INTENT_NEWS_DESC);
            news_url = bundle.getString(NewsFullDetail.INTENT_NEWS_URL);
        }

        // Both helpers are built before any view lookup; contactDialog is only used when the
        // more-menu icon is tapped.
        sbCustom = new StatusBarCustom(this);
        contactDialog = new ContactDialog(this, this);
        all_sub_img_list = new ArrayList<>();
        subNewsList = new ArrayList<>();

        //UI
        layout_header_menu = findViewById(R.id.layout_header_menu);
        layout_disconnected = findViewById(R.id.layout_disconnected);

        textView_back_action = findViewById(R.id.textView_back_action);
        textView_bar_title = findViewById(R.id.textView_bar_title);
        textView_header_icon = findViewById(R.id.textView_header_icon);

        textView_news_title = findViewById(R.id.textView_news_title);
        textView_news_full_date = findViewById(R.id.textView_news_full_date);
        textView_description_full = findViewById(R.id.textView_description_full);

        imageView_more_menu = findViewById(R.id.imageView_more_menu);
        imageView_full_view = findViewById(R.id.imageView_full_view);

        btn_website_more_info = findViewById(R.id.btn_website_more_info);
        btn_share_url = findViewById(R.id.btn_share_url);
        button_retry = findViewById(R.id.button_retry);

        layout_scrollView = findViewById(R.id.layout_scrollView);

        recyclerView_sub_images_list = findViewById(R.id.recyclerView_sub_images_list);

        progressBar_loading_sub_news = findViewById(R.id.progressBar_loading_sub_news);

        //icon fonts
        typefaceFA = FontManager.getTypeface(this, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(this, FontManager.ICOFONT);

        //layout manager
        llManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal orientation makes the sub-news list scroll sideways inside the vertical
        // ScrollView.
        recyclerView_sub_images_list.setLayoutManager(llManager);

        Drawable circleB = ContextCompat.getDrawable(this, R.drawable.circle_shape);
        if(circleB != null)
        {
            // SRC_IN keeps the shape's alpha but replaces its color with the theme color, so the
            // circle takes the theme hue.
            circleB.setColorFilter(new PorterDuffColorFilter(Color.parseColor(MainActivity.theme_color), PorterDuff.Mode.SRC_IN));
            textView_header_icon.setBackgroundDrawable(circleB);
        }

        //font icon
        textView_header_icon.setTypeface(typefaceIco);

        //header menu bar
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));
        textView_back_action.setTypeface(typefaceFA);

        //action bar title
        textView_bar_title.setText(String.format(getResources().getString(R.string.latest_news_title_with_date),
                news_post_date.substring(0, (news_post_date.length() - 8))));

        textView_news_title.setText(news_title);
        btn_website_more_info.setContentDescription(news_url);

        //news post date (icon - Fa)
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.fa_time) + " " + news_post_date);
        ss1.setSpan(new CustomTypefaceSpan("", typefaceFA), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_news_full_date.setText(ss1);

        // An empty or blank picture path skips loading and leaves the ImageView as laid out; a
        // null path would throw here.
        if(!news_full_pic.trim().isEmpty())
        {
            // Scales into a box of full screen width by one third of screen height while keeping
            // the aspect ratio; on a 1080x1920 screen the box is 1080x640.
            Picasso.get()
                    .load(news_full_pic)
                    .resize(getResources().getDisplayMetrics().widthPixels, (getResources().getDisplayMetrics().heightPixels / 3))
                    .centerInside()
                    .into(imageView_full_view);
        }

        textView_description_full.setText(news_desc);

        //website more info (icon - Ico)
        SpannableString ss2 = new SpannableString(getResources().getString(R.string.fa_info_ico) + " " + getResources().getString(R.string.btn_text_more_details));
        // Same one-glyph span as the date, using the icon font, and enlarged 1.2 times so the icon
        // stands out next to the label.
        ss2.setSpan(new CustomTypefaceSpan("",typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_website_more_info.setText(ss2);

        //share link (icon - Ico)
        SpannableString ss3 = new SpannableString(getResources().getString(R.string.fa_share_ico) + " " + getResources().getString(R.string.btn_text_share));
        ss3.setSpan(new CustomTypefaceSpan("",typefaceIco), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_share_url.setText(ss3);
        // Both buttons carry the article URL in their content description, and onClick reads it
        // back from there.
        btn_share_url.setContentDescription(news_url);

        //background for both button - change to theme color
        Drawable btnBg = ContextCompat.getDrawable(this, R.drawable.border_slight_radius);
        if(btnBg != null)
        {
            // Replacing "#" with "#E0" turns #RRGGBB into #E0RRGGBB, an alpha of 224/255, so the
            // buttons are slightly see-through; a theme color already holding alpha would not
            // parse this way.
            btnBg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(MainActivity.theme_color.replace("#", "#E0")), PorterDuff.Mode.SRC_IN));
            // One Drawable instance is set on both buttons, so they share its state and color
            // filter.
            btn_website_more_info.setBackground(btnBg);
            btn_share_url.setBackground(btnBg);
        }

        // Seeds index 0 of the viewer list with the main article before any sub items arrive,
        // which the position + 1 offset in onItemClick depends on.
        Image img = new Image(
                news_title,
                news_full_pic,
                news_url
        );
        all_sub_img_list.add(img);

        //click events
        textView_back_action.setOnClickListener(this);
        imageView_more_menu.setOnClickListener(this);
        imageView_full_view.setOnClickListener(this);
        btn_website_more_info.setOnClickListener(this);
        btn_share_url.setOnClickListener(this);

        // Offline, only a toast shows and the sub-news strip stays empty; the progress bar is
        // never shown.
        if(CheckNetworkStatus.isNetworkAvailable(this))
        {
            GetSubNewImageTask gsnit = new GetSubNewImageTask();
            // The endpoint path is built from the company id held in MainActivity and this
            // article's id.
            gsnit.execute(
                    "https://www.newsportal.example/customer/native_api/v1/merchant/"
                            + MainActivity.company_id
                            + "/newses/"
                            + news_id
                            + "/subs"
            );
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by reference against the fields bound in onCreate.
        if(v == textView_back_action)
        {
            finish();
        }
        else if(v ==imageView_more_menu)
        {
            contactDialog.onDialogShow();
        }
        else if(v == imageView_full_view)
        {
            // Starts the viewer at index 0, the main picture, with all sub images after it
            // reachable in the same dialog.
            ImageDialogViewHelper idvHelper = new ImageDialogViewHelper(this, all_sub_img_list, 0);
            idvHelper.show();
        }
        else if(v == btn_website_more_info)
        {
            // Opens the article URL stored on the button under the "intent_url" extra key.
            Intent webIntent = new Intent(NewsFullDetail.this, ContentLoadWebView.class);
            webIntent.putExtra(
                    "intent_url",
                    btn_website_more_info.getContentDescription().toString()
            );
            startActivity(webIntent);
        }
        else if(v == btn_share_url)
        {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Concatenation with "" makes shareBody a String.
            String shareBody = "" + btn_share_url.getContentDescription().toString();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // A chooser lets the user pick any app that accepts plain-text sends.
            startActivity(Intent.createChooser(sharingIntent, "Choose an app:"));
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Adds 1 to skip the main picture at index 0, so adapter item 0 opens the first sub image.
        ImageDialogViewHelper idvHelper = new ImageDialogViewHelper(this, all_sub_img_list, position + 1);
        idvHelper.show();
    }

    /**
     * Registers this activity as the adapter's item listener; it is called right after each new
     * adapter is created, so no earlier taps are routed.
     */
    void onClickActionCapture(SubNewsListAdapter snl_adapter)
    {
        snl_adapter.setOnItemClickListener(this);
    }

    //network task
    private class GetSubNewImageTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Runs on the UI thread before the request, so showing the progress bar here is safe.
            progressBar_loading_sub_news.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls)
        {
            try
            {
                MCrypt mc = new MCrypt();
                // Builds a form body of the single field payload, whose value is the hex form of
                // mc.encrypt's output; both name and value are URL-encoded.
                String payload = URLEncoder.encode("payload", "UTF-8")
                        + "=" + URLEncoder.encode(MCrypt.bytesToHex(mc.encrypt("YOUR_PAYLOAD_SECRET")), "UTF-8");

                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                // Connecting and reading each time out after 20 seconds; a timeout throws and is
                // reported as an "Exception: " string.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                // Enabling output makes the HTTP connection send the body as a POST.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(payload);
                wr.flush();
                wr.close();

                // Lines are joined with no separators, which is harmless for JSON but loses any
                // line breaks in the reply.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();

                // A literal "null" reply becomes an empty string, which onPostExecute shows as the
                // data-empty toast.
                if(sb.toString().equals("null"))
                {
                    return "";
                }
                else
                {
                    return sb.toString();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Errors are returned as text with an "Exception" prefix instead of being thrown,
                // and onPostExecute checks for that prefix.
                return "Exception: " + ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Logs the raw reply or error text under the tag sub_news_list.
            Log.i("sub_news_list", result);

            progressBar_loading_sub_news.setVisibility(View.GONE);

            // Checked in order: empty reply, then "Exception" prefix, then JSON; a server reply
            // that itself began with "Exception" would also be shown as a connection problem.
            if(result.trim().isEmpty())
            {
                Toast.makeText(NewsFullDetail.this, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            }
            else
            {
                if(result.startsWith("Exception"))
                {
                    Toast.makeText(NewsFullDetail.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "1" is treated as success; any other value shows the
                        // failed-to-reach toast, and a missing status key throws into the
                        // JSONException branch.
                        if(jsonObject.getString("status").equals("1"))
                        {
                            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                            // An empty data array with status "1" shows nothing, neither a toast
                            // nor an adapter.
                            if(jsonArrayData.length() > 0)
                            {
                                for(int i = 0; i < jsonArrayData.length(); i++)
                                {
                                    JSONObject objInfoArticle = jsonArrayData.getJSONObject(i);

                                    HashMap<String, String> subNewsMap = new HashMap<>();
                                    // getString throws if any of the five keys is missing, which
                                    // aborts the loop; items added before that stay in both lists,
                                    // but no adapter is set.
                                    subNewsMap.put(TAG_SUB_NEWS_ID, objInfoArticle.getString(TAG_SUB_NEWS_ID));
                                    subNewsMap.put(TAG_SUB_NEWS_TITLE, objInfoArticle.getString(TAG_SUB_NEWS_TITLE));
                                    subNewsMap.put(TAG_SUB_NEWS_THUMBNAIL, objInfoArticle.getString(TAG_SUB_NEWS_THUMBNAIL));
                                    subNewsMap.put(TAG_SUB_NEWS_PICTURE, objInfoArticle.getString(TAG_SUB_NEWS_PICTURE));
                                    subNewsMap.put(TAG_SUB_NEWS_URL, objInfoArticle.getString(TAG_SUB_NEWS_URL));

                                    subNewsList.add(subNewsMap);

                                    Image img = new Image(
                                            objInfoArticle.getString(TAG_SUB_NEWS_TITLE),
                                            objInfoArticle.getString(TAG_SUB_NEWS_PICTURE),
                                            objInfoArticle.getString(TAG_SUB_NEWS_URL)
                                    );
                                    // Appended in step with subNewsList so adapter position p and
                                    // viewer index p + 1 refer to the same item.
                                    all_sub_img_list.add(img);
                                }

                                // The adapter is created only after the whole array is parsed, so
                                // the list appears in one step.
                                snlAdapter = new SubNewsListAdapter(NewsFullDetail.this, subNewsList);
                                recyclerView_sub_images_list.setAdapter(snlAdapter);

                                onClickActionCapture(snlAdapter);
                            }
                        }
                        else
                        {
                            Toast.makeText(NewsFullDetail.this, getResources().getString(R.string.failed_reached_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // Malformed JSON or a missing key ends here with a data-exception toast;
                        // the progress bar has already been hidden above.
                        Toast.makeText(NewsFullDetail.this, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
