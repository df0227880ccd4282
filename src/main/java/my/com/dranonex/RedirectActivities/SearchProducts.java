/*
 * Implements a product search screen that posts a query to the merchant search endpoint and shows
 * the results as a paged list. A query comes from the fragment arguments, the search box or the
 * retry button, and each path builds the same URL and runs a `GetSearchResult` task. The task's
 * `onPreExecute` and `onPostExecute` share `search_list`, `slAdapter`, `loadPage` and
 * `isPageContinueLoaded` with the scroll listener. Together these decide whether to show the
 * spinner or a trailing loading row, whether to append or reset the rows, and whether further
 * pages are requested. Tapping a row opens its URL in `ContentLoadWebView`.
 */
package my.com.dranonex.RedirectActivities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.Adapter.SearchListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the row-click listener for `SearchListAdapter` and the click listener for the
 * retry button; see `onItemClick` and `onClick`.
 */
public class SearchProducts extends Fragment implements SearchListAdapter.OnItemClickListener,View.OnClickListener {

    StatusBarCustom sbCustom;
    Context context;

    SearchView searchView_keyword;
    RecyclerView recyclerView_item_list;
    LinearLayout layout_header_menu;
    ProgressBar progressBar_loading;
    RelativeLayout layout_content,layout_disconnected,layout_no_data;
    Button button_retry;
    TextView textView_font_sign,textView_data_plain;

    Typeface typefaceIco;

    LinearLayoutManager llManager;
    DividerItemDecoration diDecoration;
    SearchListAdapter slAdapter;

    /**
     * Rows backing the adapter. Index 0 holds a row whose values are all "-1", search results
     * follow it, and a trailing null marks a page being loaded.
     */
    ArrayList<HashMap<String,String>> search_list;

    public static final String TAG_PRO_ID       = "promotion_id";
    public static final String TAG_PRO_TITLE    = "title";
    public static final String TAG_PRO_PIC      = "pic";
    public static final String TAG_PRO_URL      = "url";

    /**
     * Argument key under which a caller passes a query to run as soon as the view is built.
     */
    public static final String INTENT_QUERY     = "intent_query";

    Handler handler;
    /**
     * Cleared on an empty body, a request exception, a non-"1" status or an empty page, and set
     * again by a non-empty page; it gates every load-more request.
     */
    boolean isPageContinueLoaded = true;
    /**
     * Page number sent as the last path segment; page 1 is the first page.
     */
    int loadPage = 1;
    String current_query = "";
    // The request in flight, cancelled by a new query so its rows never mix with the new ones.
    AsyncTask<String,Void,String> searchTask;

    /**
     * Both flags are reset in `onDestroyView`, and `tryViewCreatedFirstSight` runs the initial
     * query only while both are true.
     */
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Arguments are read here, before any view exists, so `onCreateView` already has the query
        // when it calls `onSetInitialQuery`.
        if(getArguments()!=null){
            this.current_query = getArguments().getString(INTENT_QUERY);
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

    private void tryViewCreatedFirstSight() {
        if (mUserSeen && mViewCreated) {
            onSetInitialQuery();
        }
    }

    void onSetInitialQuery(){
        // A blank query does nothing. No request is made, and the disconnected layout stays as it
        // was.
        if(!this.current_query.trim().isEmpty()) {
            if (CheckNetworkStatus.isNetworkAvailable(context)) {
                // The query is shown in the box without submitting it (false), so the listener's
                // `onQueryTextSubmit` does not run a second request.
                searchView_keyword.setQuery(current_query, false);

                // The query is encoded as one path segment, followed by the page number, and the
                // same URL pattern is built in onLoadContent and in the load-more listener.
                searchTask = new GetSearchResult().execute("https://www.shopfront.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/products/search/" + Uri.encode(this.current_query) + "/" + loadPage);
            } else {
                // No network: the content is swapped for the disconnected layout, and the retry
                // button can run the query later.
                layout_disconnected.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated from the stored `context` rather than the given inflater, but it
        // is still attached to nothing (false), as a fragment view requires.
        View view = LayoutInflater.from(context).inflate(R.layout.search_layout,container,false);

        // Without an activity, `typefaceIco` stays null and the icon text below falls back to the
        // default font.
        if(getActivity()!=null){
            sbCustom = new StatusBarCustom(getActivity());
            typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);
        }

        layout_header_menu      = view.findViewById(R.id.layout_header_menu);

        searchView_keyword      = view.findViewById(R.id.searchView_keyword);
        recyclerView_item_list  = view.findViewById(R.id.recyclerView_item_list);
        progressBar_loading     = view.findViewById(R.id.progressBar_loading);
        layout_content          = view.findViewById(R.id.layout_content);
        layout_disconnected     = view.findViewById(R.id.layout_disconnected);
        button_retry            = view.findViewById(R.id.button_retry);
        layout_no_data          = view.findViewById(R.id.layout_no_data);

        textView_font_sign      = view.findViewById(R.id.textView_font_sign);
        textView_data_plain     = view.findViewById(R.id.textView_data_plain);
        textView_data_plain.setText(getResources().getString(R.string.no_search_result_from_search_view));
        textView_font_sign.setText(getResources().getString(R.string.fa_folder_search_ico));
        textView_font_sign.setTypeface(typefaceIco);

        llManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView_item_list.setLayoutManager(llManager);

        // `Color.parseColor` throws `IllegalArgumentException` unless `theme_color` is a colour
        // string such as "#RRGGBB".
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        if(searchManager!=null) {
            // `SearchManager` is nullable here, so the searchable configuration is only set when
            // the service exists.
            searchView_keyword.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        // Removes the default width cap so the box spans the header.
        searchView_keyword.setMaxWidth(Integer.MAX_VALUE);

        //expand the search view by default instead of requiring a tap on the icon
        searchView_keyword.onActionViewExpanded();
        // Dropping focus after expanding keeps the soft keyboard closed until the user taps the
        // box.
        searchView_keyword.clearFocus();

        //change the search view text and hint color
        SearchView.SearchAutoComplete textView = searchView_keyword.findViewById(R.id.search_src_text);
        textView.setHintTextColor(Color.WHITE);
        textView.setTextColor(Color.WHITE);
        textView.setHint(getResources().getString(R.string.search_product_hint));

        searchView_keyword.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.searchview_box);

        //change close icon drawable
        ImageView imgClose = searchView_keyword.findViewById(R.id.search_close_btn);
        imgClose.setImageResource(R.drawable.ic_close_black_24dp);
        imgClose.setColorFilter(ContextCompat.getColor(context, R.color.default_snow));

        // A new list on each rebuilt view means rows from an earlier view are not carried over.
        search_list = new ArrayList<>();
        // A rebuilt view gets a new adapter for the new list, from page 1.
        slAdapter = null;
        loadPage = 1;

        searchView_keyword.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is kept in the field so that retry and load-more repeat the
                // same query.
                current_query = query;
                if(CheckNetworkStatus.isNetworkAvailable(context)){
                    onLoadContent(current_query);
                }else{
                    Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    layout_content.setVisibility(View.GONE);
                    layout_disconnected.setVisibility(View.VISIBLE);
                }
                searchView_keyword.clearFocus();
                // Returning true marks the submit as handled, so `SearchView` does not also fire
                // its own search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; returning false leaves any default behaviour of the
                // view in place.
                return false;
            }
        });

        recyclerView_item_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The load-more listener is set anew on every scroll event, and it reads
                // `loadPage` and `current_query` from the fragment when it fires.
                slAdapter.setOnLoadMoreListener(new SearchListAdapter.OnLoadMoreListener() {
                    @Override
                    public void ScrollMore() {
                        // Asks for the next page when the last visible position reaches the row
                        // before the end. Example: first visible 5, 5 children, 11 items gives 5+5
                        // == 11-1, so page 2 is requested.
                        if(llManager.findFirstVisibleItemPosition()+llManager.getChildCount() == slAdapter.getItemCount()-1){
                            if(isPageContinueLoaded) {
                                // loadPage goes up before the request and is reset to 1 by
                                // onLoadContent and by a rebuilt view.
                                loadPage += 1;
                                searchTask = new GetSearchResult().execute("https://www.shopfront.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/products/search/" + Uri.encode(current_query) + "/" + loadPage);
                            }
                        }else{
                            // Clears the adapter's loading flag when the end has not been reached.
                            slAdapter.loading_status = false;
                        }
                    }
                });
            }
        });

        //trigger search view first time viewed from other source with query string
        onSetInitialQuery();

        button_retry.setOnClickListener(this);
        return view;
    }

    /**
     * Starts a fresh search from page 1, discarding the current rows and any request still
     * running.
     */
    void onLoadContent(String current_query){
        loadPage = 1;
        if(searchTask!=null){
            // A cancelled `AsyncTask` gets `onCancelled` instead of `onPostExecute`, so the old
            // page's rows are never appended to the new list.
            searchTask.cancel(true);
        }
        //reset current recyclerview content before execute a new query
        search_list.clear();
        // The adapter exists only after a first non-empty page, so there may be nothing to notify.
        if(slAdapter!=null){
            slAdapter.notifyDataSetChanged();
        }
        //hide the network disconnected layout
        if(layout_disconnected.getVisibility() == View.VISIBLE){
            layout_disconnected.setVisibility(View.GONE);
        }

        searchTask = new GetSearchResult().execute("https://www.shopfront.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/products/search/" + Uri.encode(current_query) + "/" + loadPage);
    }

    /**
     * Used when the request threw. It shows the same toast and disconnected layout as an offline
     * submit.
     */
    void onSetNoWifiNotice(){
        Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Retry runs the last query from page 1, or only shows a toast if still offline.
        if(v == button_retry){
            if(CheckNetworkStatus.isNetworkAvailable(context)){
                onLoadContent(current_query);
            }else{
                Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registers this fragment with the adapter it was given. It is called once, right after the
     * adapter is created.
     */
    void setOnClickAction(SearchListAdapter slAdapter){
        slAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // The target URL is read from the content description of the row's title view, not from
        // `search_list`.
        TextView textView_title = view.findViewById(R.id.textView_title);

        Intent intent = new Intent(context,ContentLoadWebView.class);
        intent.putExtra("intent_url", textView_title.getContentDescription().toString());
        startActivity(intent);
    }

    /**
     * Runs one search request. Its string result is either the body, "" for an empty or literal
     * "null" body, or "Exception: …" when the request failed.
     */
    private class GetSearchResult extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-empty list means a page is already shown, so a null footer row stands in for
            // the spinner. An empty list means a first load, so the full-screen progress bar is
            // used.
            if(search_list.size()>0){
                search_list.add(null);
                // Created in `onPreExecute`, which runs on the main thread, so the runnable is
                // posted to the main looper.
                handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than called directly so the insert notification reaches
                        // the adapter on a later pass of the main thread, at the footer position.
                        slAdapter.notifyItemInserted(search_list.size() - 1);
                    }
                };
                handler.post(run);
            }else {
                progressBar_loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String data;
                // The form body sends a hex string of the encrypted page key as "payload" plus the
                // device id. Both are URL-encoded as application/x-www-form-urlencoded pairs.
                MCrypt mCrypt = new MCrypt();
                data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_PAGE_KEY")), "UTF-8");
                data += "&" + URLEncoder.encode("device_id", "UTF-8") + "=" + URLEncoder.encode(MainActivity.device_id, "UTF-8");

                URL url = new URL(params[0]);

                URLConnection conn = url.openConnection();
                // Either timeout (20 s each) throws, and that is turned into the "Exception: "
                // result below.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                // Enabling output makes the connection send the form as a POST body.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // `readLine` drops line breaks, so a multi-line body is joined into one line. JSON
                // parsing is unaffected by this.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                if(sb.toString().equals("null")){
                    return "";
                }else{
                    return sb.toString();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The "Exception" prefix is how `onPostExecute` tells a failed request from a
                // server reply.
                return "Exception: "+ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String temp) {
            super.onPostExecute(temp);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }
            // A non-empty list here holds the footer added in `onPreExecute`. Example: 11 rows
            // plus the footer is 12, so index 11 is removed and reported.
            if(search_list.size()>0){
                search_list.remove(search_list.size()-1);
                slAdapter.notifyItemRemoved(search_list.size());
                slAdapter.loading_status = false;
            }else{
                // First load: the spinner is replaced, and a row is put at index 0 before any
                // results are added.
                progressBar_loading.setVisibility(View.GONE);

                //placeholder entry with every value set to -1
                HashMap<String,String> map = new HashMap<>();
                map.put(TAG_PRO_ID,"-1");
                map.put(TAG_PRO_TITLE,"-1");
                map.put(TAG_PRO_URL,"-1");
                map.put(TAG_PRO_PIC,"-1");
                search_list.add(map);
            }
            searchView_keyword.clearFocus();

            // An empty body stops paging but keeps whatever rows are shown.
            if(temp.trim().isEmpty()){
                Toast.makeText(context,getResources().getString(R.string.data_empty),Toast.LENGTH_SHORT).show();
                isPageContinueLoaded = false;
            }else{
                if(temp.startsWith("Exception")) {
                    onSetNoWifiNotice();
                    isPageContinueLoaded = false;
                }else {
                    try {
                        // Content may have been hidden by an offline or failed attempt, so it is
                        // shown again before parsing.
                        if (layout_content.getVisibility() == View.GONE) {
                            layout_content.setVisibility(View.VISIBLE);
                        }
                        JSONObject root = new JSONObject(temp);
                        // Only status "1" is handled. Any other status leaves the list as it was
                        // and stops paging, so no page is skipped.
                        if (root.getString("status").equals("1")) {
                            JSONArray arr = root.getJSONArray("data");
                            if (arr.length() > 0) {
                                // A non-empty page allows the next load-more and undoes any
                                // earlier "no data" state.
                                isPageContinueLoaded = true;
                                if(layout_no_data.getVisibility() == View.VISIBLE){
                                    layout_no_data.setVisibility(View.GONE);
                                }
                                if(recyclerView_item_list.getVisibility() == View.GONE){
                                    recyclerView_item_list.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject c = arr.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put(TAG_PRO_ID, c.getString(TAG_PRO_ID));
                                    // Titles may carry HTML markup or entities, and `fromHtml`
                                    // turns them into plain text. API 24+ needs the mode argument,
                                    // and older releases only have the one-argument form.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                                        map.put(TAG_PRO_TITLE, Html.fromHtml(c.getString(TAG_PRO_TITLE), Html.FROM_HTML_MODE_LEGACY).toString());
                                    }else{
                                        map.put(TAG_PRO_TITLE, Html.fromHtml(c.getString(TAG_PRO_TITLE)).toString());
                                    }
                                    map.put(TAG_PRO_PIC, c.getString(TAG_PRO_PIC));
                                    map.put(TAG_PRO_URL, c.getString(TAG_PRO_URL));
                                    search_list.add(map);
                                }
                                // The first non-empty page creates the adapter, click listener and
                                // divider. Later pages only notify the existing adapter, so
                                // dividers are not added twice.
                                if (slAdapter != null) {
                                    slAdapter.notifyDataSetChanged();
                                } else {
                                    slAdapter = new SearchListAdapter(context, search_list);
                                    recyclerView_item_list.setAdapter(slAdapter);
                                    setOnClickAction(slAdapter);

                                    diDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                                    recyclerView_item_list.addItemDecoration(diDecoration);
                                }
                            }else{
                                // A size of 1 or less means only the index-0 row is present, so
                                // the query found nothing at all. A later empty page leaves the
                                // loaded rows in place.
                                if(search_list.size()<=1) {
                                    layout_no_data.setVisibility(View.VISIBLE);
                                    if (recyclerView_item_list.getVisibility() == View.VISIBLE) {
                                        recyclerView_item_list.setVisibility(View.GONE);
                                    }
                                    // Emptying the list sends the next search back to the
                                    // full-screen progress bar in `onPreExecute`.
                                    search_list.clear();
                                    if (slAdapter != null) {
                                        slAdapter.notifyDataSetChanged();
                                    }
                                }

                                isPageContinueLoaded = false;
                            }
                        } else {
                            isPageContinueLoaded = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body or a missing key leaves the rows added before the
                        // failure and leaves `isPageContinueLoaded` unchanged.
                        Toast.makeText(context,getResources().getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
