/*
 * Shows a paged, pull-to-refresh list of posts fetched as JSON from a remote timeline feed, and
 * sends taps on those posts to a detail screen, an in-app web view or another app. Loading starts
 * only once the view exists and the page has been shown to the user. TimeLinePostGet then fetches
 * one page on a background thread. Back on the main thread it turns each JSON entry into a Post
 * subclass chosen by its "type" number and appends it to arrayOfPost, a list the adapter shares,
 * so every add or remove is followed by an adapter notification. Further pages are requested from
 * the adapter's load-more callback, with loadedPage counting pages and isPageContinueLoaded
 * stopping requests after an error or an empty reply.
 */
package my.com.dranonex.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import my.com.dranonex.FragmentActivity.Adapter.TimeLineAdapter;
import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.GetScreenSize;
import my.com.dranonex.MainActivity;
import my.com.dranonex.Posts.AppPost;
import my.com.dranonex.Posts.CareerPost;
import my.com.dranonex.Posts.DownloadPost;
import my.com.dranonex.Posts.HomeBannerPost;
import my.com.dranonex.Posts.ManualPost;
import my.com.dranonex.Posts.NewsPost;
import my.com.dranonex.Posts.PhotoPost;
import my.com.dranonex.Posts.Post;
import my.com.dranonex.Posts.ProductPost;
import my.com.dranonex.Posts.ServicePost;
import my.com.dranonex.Posts.TopBannerPost;
import my.com.dranonex.Posts.VideoPost;
import my.com.dranonex.ProductDetail.PostDetail;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's item clicks, the retry and up buttons, and the swipe refresh all call back into
 * this one instance.
 */
public class TimelineFrag extends Fragment implements TimeLineAdapter.OnItemClickListener,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //UI Declare
    RelativeLayout layout_content, layout_disconnected;
    RecyclerView recyclerView_timeline;
    SwipeRefreshLayout layout_swipe_refresh;
    FloatingActionButton floating_btn_up;
    LinearLayout layout_header;
    ProgressBar progressBar_loading;
    Button button_retry;
    TextView textView_title;

    //Android Basic Tools
    DisplayMetrics displayMetrics;
    /**
     * Set in onAttach and used for network checks, intents and toasts; it stays null until the
     * fragment is attached.
     */
    Context context;
    /**
     * Recreated by each fetch that starts while posts are already shown, and used to post the
     * footer insertion to the main thread.
     */
    Handler handler;

    //Data Send Intent KEY
    public static final String KEY_DATA_INTENT = "data";
    /**
     * Extra keys for the detail screen; onIntentToDetail puts one value under each of these keys
     * and under KEY_DATA_INTENT.
     */
    public static final String TIME_INFO_DATA_INTENT = "time_info";
    public static final String LOGO_DATA_INTENT = "logo_info";
    public static final String VIEW_DATA_INTENT = "view_info";
    public static final String POST_ACTIVITY_DATA_INTENT = "activity_info";


    //TimeLine Temporary Storage and Variable Max Width
    int width;
    /**
     * Sent as the company_id query parameter of every timeline request.
     */
    String new_company_id = "728956";
    /**
     * Shared with the adapter; a null entry at the end stands for the loading footer while a
     * further page is being fetched.
     */
    ArrayList<Post> arrayOfPost;
    TimeLineAdapter tlAdapter;
    LinearLayoutManager llManager;

    //TimeLine Paging & Loading to limit Loading JSON while Scrolling
    int loadedPage = 1;
    /**
     * Cleared after a failed or empty reply so that scrolling stops asking for pages, and set
     * again once a reply yields at least one entry; loadedPage above is the 1-based page last
     * requested.
     */
    boolean isPageContinueLoaded = true;

    //Android GUI Custom Objects
    Typeface typefaceFA;
    /**
     * Builds rectangular text drawables in the FontAwesome font; txtDrawUp is the up-arrow icon
     * made with it.
     */
    TextDrawable.IBuilder iBuilder;
    TextDrawable txtDrawUp;

    // Store instance variables
    private boolean mUserSeen = false;
    /**
     * Together with mUserSeen, this gates the first load: onLoadMainContent runs only when both
     * are true, and onDestroyView clears both so that a rebuilt view loads again.
     */
    private boolean mViewCreated = false;

    @Override
    public void onAttach(Context superContext) {
        super.onAttach(superContext);

        // Keeps the host context for later use; it is not cleared when the fragment detaches.
        context = superContext;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //save that we have been shown to the user
        if(!mUserSeen && isVisibleToUser) {
            // Only the first change to visible counts, and later hints do nothing until
            // onDestroyView resets the flag; if the view doesn't exist yet, the load waits for
            // onViewCreated.
            mUserSeen = true;
            tryViewCreatedFirstSight();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        //we are now initialized
        mViewCreated = true;
        // Either the visibility hint or view creation can come second, so both call the check and
        // whichever completes the pair triggers the load.
        tryViewCreatedFirstSight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mUserSeen = false;
    }

    /**
     * If the hint arrives first, mUserSeen is true but mViewCreated is false and nothing happens;
     * when onViewCreated follows, both are true and content loads once.
     */
    private void tryViewCreatedFirstSight() {

        if(mUserSeen && mViewCreated) {

            onLoadMainContent();
        }
    }

    /**
     * Restarts from page 1 when the network check passes and shows the offline panel otherwise;
     * TimeLinePostGet appends "&page=" plus its second argument to the URL.
     */
    void onLoadMainContent () {

        //Check Internet Connection
        if (CheckNetworkStatus.isNetworkAvailable(context)) {
            layout_disconnected.setVisibility(View.GONE);

            //Load Content and Listener
            loadedPage = 1;
            new TimeLinePostGet().execute("https://json.feedhost.example/timeline2.php?mobile=1&newpages=appuser&on_event=1&company_id=" + new_company_id + "&on_ad=1", "1");

        } else {
            onSetNoWifiLayout();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View currentView = inflater.inflate(R.layout.timeline_fragment, container, false);
        GetScreenSize gs = new GetScreenSize(context);

        typefaceFA = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        int smallFAFontSize;

        // Large and extra-large screens size the icon font at 4% of the screen width value and
        // others at 6.7%, rounded; for example 1080 gives round(72.36) = 72 on a phone, and 1600
        // gives 64 on a tablet.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            smallFAFontSize = Math.round(gs.ScreenWidthValue() * 0.04F);
        } else {
            smallFAFontSize = Math.round(gs.ScreenWidthValue() * 0.067F);
        }

        iBuilder = TextDrawable.builder()
                .beginConfig()
                .useFont(typefaceFA)
                .fontSize(smallFAFontSize)
                .textColor(Color.WHITE)
                .endConfig()
                .rect();

        // The arrow glyph comes from a string resource; the second argument is the drawable's
        // background colour, here 0.
        txtDrawUp = iBuilder.build(context.getResources().getString(R.string.fa_arrow_up), 0);

        //Init and Set UI Objects
        layout_content = currentView.findViewById(R.id.layout_content);
        layout_header = currentView.findViewById(R.id.layout_header);
        layout_disconnected = currentView.findViewById(R.id.layout_disconnected);
        button_retry = currentView.findViewById(R.id.button_retry);
        textView_title = currentView.findViewById(R.id.textView_title);
        layout_swipe_refresh = currentView.findViewById(R.id.layout_swipe_refresh);
        recyclerView_timeline = currentView.findViewById(R.id.recyclerView_timeline);
        progressBar_loading = currentView.findViewById(R.id.progressBar_loading);
        floating_btn_up = currentView.findViewById(R.id.floating_btn_up);

        floating_btn_up.setImageDrawable(txtDrawUp);
        // theme_color must be a colour string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        floating_btn_up.setBackgroundColor(Color.parseColor(MainActivity.theme_color)); //Theme Button
        floating_btn_up.hide();
        layout_header.setBackgroundColor(Color.parseColor(MainActivity.theme_color)); //Theme Header
        textView_title.setText(MainActivity.com_name);

        //Android LinearLayout Manager
        llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_timeline.setLayoutManager(llManager);

        //Get Screen Default Metrics
        displayMetrics = new DisplayMetrics();
        // Needs the fragment to be attached to an activity; the pixel width read here is handed to
        // the adapter when it is created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        // Construct the data source; a rebuilt view gets a new adapter for it
        arrayOfPost = new ArrayList<>();
        // Leaving this null makes the first successful onPostExecute create the adapter and attach
        // it to the list.
        tlAdapter = null;

        //Listener
        //On RecyclerView Scrolling
        recyclerView_timeline.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll event gives the adapter a new load-more listener, which reads the
                // layout manager at the moment it is called rather than at the moment it was set.
                super.onScrolled(recyclerView, dx, dy);

                //If screen Scrolls to last Item then fire load more Listener
                tlAdapter.setOnLoadMoreListener(new TimeLineAdapter.OnLoadMoreListener() {
                    @Override
                    public void ScrollMore() {

                        //Last Visible Item == Last Item on Adapter Item List
                        int lastRow = llManager.findFirstVisibleItemPosition() + llManager.getChildCount();

                        // lastRow is the first visible position plus the number of visible
                        // children. For example, first 7 with 4 children gives 11, which matches a
                        // list of 12 items (12 − 1), so the next page is requested.
                        if (lastRow == tlAdapter.getItemCount() -1 ) {
                            if (CheckNetworkStatus.isNetworkAvailable(context) && isPageContinueLoaded) {
                                // Incremented before the request so the URL carries the next page
                                // number; after page 1 the request ends with "&page=2".
                                loadedPage++;
                                new TimeLinePostGet().execute("https://json.feedhost.example/timeline2.php?mobile=1&newpages=appuser&on_event=1&company_id=" + new_company_id + "&on_ad=1",
                                        String.valueOf(loadedPage));
                            }
                        } else {
                            // When the end of the list isn't reached, the adapter's loading_status
                            // is reset instead of fetching.
                            tlAdapter.loading_status = false;
                        }
                    }
                });

                //Scroll for Button Up
                if (llManager.findFirstVisibleItemPosition() + llManager.findLastVisibleItemPosition() == llManager.findLastVisibleItemPosition()) {
                    // First plus last visible equals last visible only when the first visible
                    // position is 0. First 0 and last 3 gives 3 == 3, so the button hides; first 2
                    // and last 5 gives 7 ≠ 5, so it shows.
                    floating_btn_up.hide();
                } else {
                    floating_btn_up.show();
                }
            }
        });

        //On SwipeLayout Swipe Refresh
        layout_swipe_refresh.setOnRefreshListener(this);

        //Button Listener
        button_retry.setOnClickListener(this);
        floating_btn_up.setOnClickListener(this);

        return currentView;
    }

    /**
     * Emptying the list and notifying means the next load sees an empty list, so onPreExecute
     * shows the full-screen progress bar rather than a footer row.
     */
    void onSetNoWifiLayout() {

        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);

        if (tlAdapter != null && tlAdapter.getItemCount() > 0 && arrayOfPost.size() > 0) {
            arrayOfPost.clear();
            tlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == button_retry) {

            if (CheckNetworkStatus.isNetworkAvailable(context)) {

                // Retry starts a page-1 fetch the same way onLoadMainContent does; loadedPage is
                // reset afterwards, but the request already uses the literal "1".
                layout_disconnected.setVisibility(View.GONE);

                //Load Content and Listener
                new TimeLinePostGet().execute("https://json.feedhost.example/timeline2.php?mobile=1&newpages=appuser&on_event=1&company_id=" + new_company_id + "&on_ad=1", "1");
                loadedPage = 1;
            }else{
                Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (v == floating_btn_up) {

            // The smooth scroll below starts at once; 200 ms later a direct scrollToPosition(0)
            // puts the list at the top wherever the animation has got to.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView_timeline.scrollToPosition(0); //scroll to first item
                }
            }, 200);

            //Smooth Scroll
            recyclerView_timeline.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner shows for 5000 ms before the list is emptied and reloaded from page 1. A
        // non-empty list implies the adapter exists, because posts are only added by
        // onPostExecute, which creates the adapter on the first one.
        layout_swipe_refresh.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                layout_swipe_refresh.setRefreshing(false);

                if (arrayOfPost.size() > 0) {
                    arrayOfPost.clear();
                    tlAdapter.notifyDataSetChanged();
                }

                onLoadMainContent();
            }
        }, 5000);
    }

    /**
     * Routes the adapter's item-click callbacks to this fragment; it is called once, right after
     * the adapter is created.
     */
    void onSetAdapterData (TimeLineAdapter tAdapter) {
        tAdapter.setOnClickItemListener(this);
    }

    void onAppRedirect(String app_link) {

        Intent link_intent = new Intent(Intent.ACTION_VIEW);
        link_intent.setData(Uri.parse(app_link));
        startActivity(link_intent);
    }

    @Override
    public void onItemActivityClick(View itemView, int position) {

        // The post type is the integer in the content description of the row's textView_activity;
        // Integer.valueOf throws NumberFormatException if that text isn't a number.
        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);
            TextView textView_url_string_data = itemView.findViewById(R.id.textView_url_string);

            //Verify Activity Type
            int post_type = Integer.valueOf(post_activity.getContentDescription().toString());

            // Types 16 and 17 open the row's URL text, types rejected by onVerifyPostType do
            // nothing, 21 opens the link held in the view's tag, and anything else opens the
            // detail screen. For example, 17 goes to the web, 15 is ignored, 21 goes to another
            // app and 3 opens detail.
            if (post_type >= 16 && post_type <= 17) {
                onRedirectWebDetails(textView_url_string_data.getText().toString());
            } else if (onVerifyPostType(post_type)) {

                if (post_type == 21) {
                    onAppRedirect(post_activity.getTag().toString());
                } else {
                    onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
                }
            }
        }
    }

    @Override
    public void onItem1stImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);
            TextView textView_url_string_data = itemView.findViewById(R.id.textView_url_string);

            //Verify Activity Type
            int post_type = Integer.valueOf(post_activity.getContentDescription().toString());

            // Same routing as onItemActivityClick except there is no app-link case, so type 21
            // also opens the detail screen here.
            if (post_type >= 16 && post_type <= 17) {
                onRedirectWebDetails(textView_url_string_data.getText().toString());
            } else if (onVerifyPostType(post_type)) {

                onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
            }
        }
    }

    @Override
    public void onItem2ndImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            // The second to sixth images and the sub image open the detail screen without checking
            // the post type.
            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onItem3rdImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onItem4thImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onItem5thImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onItem6thImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onItemSubImgClick(View itemView, int position) {

        if (tlAdapter != null) {

            TextView post_activity = itemView.findViewById(R.id.textView_activity);

            onIntentToDetail(tlAdapter.getPostListData(position), post_activity.getText().toString());
        }
    }

    @Override
    public void onAppButtonClick(View itemView, int position) {

        if (tlAdapter != null) {
            Button button_redirect_app_store = itemView.findViewById(R.id.button_redirect_app_store);

            // The store link travels in the button's content description rather than in the Post
            // object.
            String link_str_data = button_redirect_app_store.getContentDescription().toString();

            onAppRedirect(link_str_data);
        }
    }

    /**
     * The whole Post goes under KEY_DATA_INTENT, which putExtra accepts only for Serializable or
     * Parcelable types; time, logo link, visit count (as text) and the activity label are also
     * sent separately.
     */
    private void onIntentToDetail (Post post_current_data, String activity_type) {

        Intent intent_card_to_product_detail = new Intent(context, PostDetail.class);
        intent_card_to_product_detail.putExtra(KEY_DATA_INTENT, post_current_data);
        intent_card_to_product_detail.putExtra(TIME_INFO_DATA_INTENT, post_current_data.getTime());
        intent_card_to_product_detail.putExtra(LOGO_DATA_INTENT, post_current_data.getLOGO_LINK());
        intent_card_to_product_detail.putExtra(VIEW_DATA_INTENT, String.valueOf(post_current_data.getVisit()));
        intent_card_to_product_detail.putExtra(POST_ACTIVITY_DATA_INTENT, activity_type);

        startActivity(intent_card_to_product_detail);
    }

    private void onRedirectWebDetails (String url_link) {

        //Check URL whether from YouTube
        if (url_link.startsWith("https://www.youtube.com/")) {
            // URLs with the YouTube prefix go to whatever app handles ACTION_VIEW for them; all
            // others load in ContentLoadWebView under the "intent_url" key.
            Intent link_intent = new Intent(Intent.ACTION_VIEW);
            link_intent.setData(Uri.parse(url_link));
            startActivity(link_intent);
        } else {
            Intent url_intent = new Intent(context, ContentLoadWebView.class);
            url_intent.putExtra("intent_url", url_link);
            startActivity(url_intent);
        }
    }

    /**
     * Returns false for 14, 15, 18, 19 and 20, so clicks on those types do nothing; every other
     * value passes, including types the parser never builds.
     */
    boolean onVerifyPostType (int type) {

        switch (type) {
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
                return false;
            default:
                return true;
        }
    }

    //TimeLine JSON Loading Class
    private class TimeLinePostGet extends AsyncTask<String, Void, String>{

        /**
         * Runs on the main thread before the fetch. With posts already shown it appends a null
         * footer and posts its insertion notice; on an empty list it shows the full-screen
         * progress bar instead.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (arrayOfPost.size() > 0) {
                arrayOfPost.add(null);
                handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        // The index size − 1 is read when the runnable runs, not when it is
                        // posted.
                        tlAdapter.notifyItemInserted(arrayOfPost.size() - 1);
                    }
                };

                handler.post(r);
            }else{
                progressBar_loading.setVisibility(View.VISIBLE);
            }
        }

        /**
         * params[0] is the base URL and params[1] the page number. The body is read line by line
         * and joined without newlines, and any exception becomes a string starting with
         * "Exception: ".
         */
        @Override
        protected String doInBackground(String... params) {

            String result;

            try {
                //Create Connection
                URL url = new URL(params[0] + "&page=" + params[1]);

                URLConnection myConnection = url.openConnection();
                myConnection.setConnectTimeout(20000);
                myConnection.setReadTimeout(20000);
                myConnection.setDoOutput(true);

                BufferedReader in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                //Write Outputs
                String inputLine;

                while ((inputLine = in.readLine()) != null)
                    sb.append(inputLine);
                in.close();

                result = sb.toString();
                // A body of exactly "null" becomes empty, which onPostExecute treats as the end of
                // the feed.
                if(result.equals("null"))
                    result = "";
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded())
                return;

            // Undoes onPreExecute: a non-empty list ends with the null footer, which is removed
            // here, and an empty one had the progress bar showing.
            if (arrayOfPost.size() > 0) {
                arrayOfPost.remove(arrayOfPost.size() - 1);
                // After removal, the footer's old index equals the new size: 10 posts plus the
                // footer is 11 entries, index 10 is removed, the size becomes 10, and removal is
                // notified at 10.
                tlAdapter.notifyItemRemoved(arrayOfPost.size());

                tlAdapter.loading_status = false;
            } else {
                progressBar_loading.setVisibility(View.GONE);
            }

            // There are three outcomes: an error string shows the offline layout and stops paging,
            // a blank reply shows the no-more toast and stops paging, and anything else is parsed
            // as a JSON array.
            if (s != null && !s.trim().isEmpty()) {
                if (s.startsWith("Exception")) {
                    onSetNoWifiLayout();
                    isPageContinueLoaded = false;
                } else {

                    if (layout_content.getVisibility() == View.GONE)
                        layout_content.setVisibility(View.VISIBLE);

                    try{
                        // Each element needs an int "type"; if that is missing or the text isn't
                        // an array, a JSONException stops the loop, keeps the entries parsed so
                        // far and shows the data_exception toast.
                        JSONArray timeline_array_item = new JSONArray(s);

                        for (int i = 0; i < timeline_array_item.length(); i++) {
                            JSONObject time_object = timeline_array_item.getJSONObject(i);
                            int post_type = time_object.getInt("type");

                            //Verify type of each post's to decide the right Model Object
                            switch (post_type) {
                                case 1:
                                    ProductPost productPost = new ProductPost(time_object);
                                    // Only product posts record an index, and it is their position
                                    // within this page's array, not within arrayOfPost.
                                    productPost.setPosition(i);
                                    arrayOfPost.add(productPost);
                                    break;
                                case 2:
                                    arrayOfPost.add(new PhotoPost(time_object));
                                    break;
                                case 3:
                                    arrayOfPost.add(new NewsPost(time_object));
                                    break;
                                case 4:
                                    arrayOfPost.add(new ServicePost(time_object));
                                    break;
                                case 5:
                                    arrayOfPost.add(new VideoPost(time_object));
                                    break;
                                case 6:
                                    arrayOfPost.add(new DownloadPost(time_object));
                                    break;
                                case 7:
                                    arrayOfPost.add(new CareerPost(time_object));
                                    break;
                                case 10:
                                    arrayOfPost.add(new HomeBannerPost(time_object));
                                    break;
                                case 12:
                                    arrayOfPost.add(new AppPost(time_object));
                                    break;
                                case 13:
                                    arrayOfPost.add(new TopBannerPost(time_object));
                                    break;
                                case 14:
                                    arrayOfPost.add(new ManualPost(time_object));
                                    break;
                            }

                            // The adapter is created while handling the first element of the first
                            // successful reply and wraps arrayOfPost itself; after that, each
                            // element triggers a full data-set refresh.
                            if (tlAdapter != null) {
                                tlAdapter.notifyDataSetChanged();
                            } else {
                                tlAdapter = new TimeLineAdapter(context, arrayOfPost, width);
                                recyclerView_timeline.setAdapter(tlAdapter);
                                onSetAdapterData(tlAdapter);
                            }

                            // Set inside the loop, so a reply of "[]" leaves the flag as it was.
                            isPageContinueLoaded = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Reached for an empty or blank reply, including the "null" body that
                // doInBackground turned into an empty string.
                Toast.makeText(context, getResources().getString(R.string.timeline_no_more_plus_text),
                        Toast.LENGTH_SHORT).show();
                isPageContinueLoaded = false;
            }
        }
    }
}
