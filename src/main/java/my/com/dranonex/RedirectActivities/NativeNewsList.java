/*
 * Shows a paged list of news items for the merchant in MainActivity.company_id, fetched from a
 * remote endpoint one page at a time. The first page loads only once the fragment's view exists
 * and it has been shown to the user; either can happen first. GetNewsListTask posts an encoded
 * payload, parses the JSON reply into maps appended to newsList, and creates or refreshes
 * lnlAdapter over that same list. Scrolling to the end asks for loadPage + 1 while
 * isPageContinueLoaded is true. Tapping a row opens NewsFullDetail with values read back from that
 * row's views.
 */
package my.com.dranonex.RedirectActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.Adapter.LatestNewsListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeNewsList extends Fragment implements View.OnClickListener, LatestNewsListAdapter.OnItemClickListener{

    /**
     * The first load waits until both flags are true, and onDestroyView clears both so a rebuilt
     * view loads again on its next sighting.
     */
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;

    /**
     * These are the keys of each row map in newsList; the title and desc keys are also used as the
     * JSON field names when parsing.
     */
    public static final String TAG_NEWS_ID = "id", TAG_NEWS_TITLE = "title", TAG_NEWS_DESC = "desc",
            TAG_NEWS_DATE = "date", TAG_NEWS_PICTURE = "picture", TAG_NEWS_URL = "url",
            TAG_NEWS_THUMBNAIL = "thumbnail";

    Button button_retry;
    ImageView imageView_more_menu;
    RecyclerView.ItemDecoration decoration;
    TextView textView_data_plain, textView_font_sign, textView_bar_title, textView_back_action;
    RelativeLayout layout_disconnected, layout_content, layout_header_menu, layout_no_data;
    ProgressBar progressBar_loading;
    RecyclerView recyclerView_item_list;
    Context context;
    Handler handler;
    LatestNewsListAdapter lnlAdapter;
    LinearLayoutManager llManager;
    ArrayList<HashMap<String, String>> newsList;
    StatusBarCustom sbCustom;
    ContactDialog contactDialog;
    Typeface typefaceFa, typefaceIco;

    /**
     * The page number appended to the request URL. It goes up by one at the bottom of the list and
     * is reset to 1 when the view is rebuilt or on retry.
     */
    int loadPage = 1; //default starting with 1 to query data
    /**
     * Gates further pages. It becomes false after an empty reply, a request exception, a status
     * other than "1" or an empty data array, and true again after any page with rows.
     */
    boolean isPageContinueLoaded = true;

    /**
     * Read from the arguments under INTENT_NEWS_MODE. A value of 0 hides the back action; any
     * other value leaves it shown.
     */
    int frag_mode = 1;
    public static final String INTENT_NEWS_MODE = "intent_frag_news";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView and the background task, both of which run after attach.
        this.context = context;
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
     * Runs from both setUserVisibleHint and onViewCreated, so the load fires on whichever comes
     * second. For example, visible first and view second loads in onViewCreated.
     */
    private void tryViewCreatedFirstSight() {
        if (mUserSeen && mViewCreated) {
            onLoadMainContent();
        }
    }
    /**
     * loadPage is 1 here after a fresh onCreateView. Without a network, the task is not started
     * and the disconnected layout appears instead.
     */
    void onLoadMainContent(){
        if(CheckNetworkStatus.isNetworkAvailable(context)){
            layout_disconnected.setVisibility(View.GONE);
            new GetNewsListTask().execute("https://api.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/newses/" + loadPage);
        }
        else{
            onNoWifiLayoutVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context saved in onAttach rather than the passed inflater.
        View rootView = LayoutInflater.from(context).inflate(R.layout.plain_list, container, false);

        if (getActivity() != null) {
            sbCustom = new StatusBarCustom(getActivity());
            contactDialog = new ContactDialog(getActivity(), context);
        }
        if (getArguments() != null) {
            frag_mode = getArguments().getInt(INTENT_NEWS_MODE);
        }

        typefaceFa = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);

        layout_header_menu = rootView.findViewById(R.id.layout_header_menu);
        textView_back_action = rootView.findViewById(R.id.textView_back_action);

        textView_bar_title = rootView.findViewById(R.id.textView_bar_title);
        imageView_more_menu = rootView.findViewById(R.id.imageView_more_menu);

        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        textView_font_sign = rootView.findViewById(R.id.textView_font_sign);
        textView_data_plain = rootView.findViewById(R.id.textView_data_plain);

        textView_font_sign.setText(getResources().getString(R.string.fa_newsletter_ico));
        textView_data_plain.setText(getResources().getString(R.string.no_news_list_text));

        textView_back_action.setTypeface(typefaceFa);
        textView_font_sign.setTypeface(typefaceIco);

        textView_bar_title.setText(getResources().getString(R.string.latest_news_title));
        // MainActivity.theme_color must be a string Color.parseColor accepts, such as "#RRGGBB".
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        layout_content = rootView.findViewById(R.id.layout_content);
        layout_disconnected = rootView.findViewById(R.id.layout_disconnected);
        button_retry = rootView.findViewById(R.id.button_retry);

        recyclerView_item_list = rootView.findViewById(R.id.recyclerView_item_list);
        progressBar_loading = rootView.findViewById(R.id.progressBar_loading);

        llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_item_list.setLayoutManager(llManager);
        // A new list per view, shared by reference with the adapter created on the first
        // successful page.
        newsList = new ArrayList<>();
        // A rebuilt view starts again from page 1 with a new adapter.
        lnlAdapter = null;
        loadPage = 1;

        if(frag_mode == 0){
            textView_back_action.setVisibility(View.GONE);
        }

        // On every scroll event a fresh load-more listener is set on the adapter. Its ScrollMore,
        // when the adapter calls it, decides whether the end of the list was reached.
        recyclerView_item_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lnlAdapter.setOnLoadMoreListener(new LatestNewsListAdapter.OnLoadMoreListener() {
                    @Override
                    public void ScrollMore() {

                        // The bottom test is checked against the item count minus one, which
                        // includes the footer. For example, with the first visible item at 15, 4
                        // children and 20 items, 15 + 4 = 19 equals 19, so the next page is
                        // requested.
                        if(llManager.findFirstVisibleItemPosition() + llManager.getChildCount() == lnlAdapter.getItemCount() - 1){
                            //bottom of list!
                            if(isPageContinueLoaded){
                                loadPage++;
                                new GetNewsListTask().execute("https://api.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/newses/" + loadPage);
                            }
                        }
                        else{
                            // Not at the bottom, so the adapter's loading flag is cleared for the
                            // next check.
                            lnlAdapter.loading_status = false;
                        }
                    }
                });
            }
        });

        button_retry.setOnClickListener(this);
        textView_back_action.setOnClickListener(this);
        imageView_more_menu.setOnClickListener(this);

        return rootView;
    }

    /**
     * The URL is the only parameter. The result is the response body, "" for an empty page, or
     * text starting with "Exception" when the request failed.
     */
    private class GetNewsListTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With rows already shown, a null entry is appended as a footer row. The insert
            // notification is posted rather than made directly because this can run inside a
            // RecyclerView scroll callback, where adapter changes are not allowed.
            if(newsList.size() > 0){
                newsList.add(null);
                handler = new Handler();

                Runnable notifyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        lnlAdapter.notifyItemInserted(newsList.size() - 1);
                    }
                };
                handler.post(notifyRunnable);
            }
            else{
                // For the first page there is no list yet, so the full progress bar is shown
                // instead of a footer.
                progressBar_loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            try{
                MCrypt mCrypt = new MCrypt();
                String invertedKey = "YOUR_PAYLOAD_SECRET";
                // The request body is "payload=" followed by the hex form of MCrypt's encrypt
                // output, URL-encoded as a form field.
                String encryptedData = MCrypt.bytesToHex(mCrypt.encrypt(invertedKey));

                String data = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(encryptedData, "UTF-8");

                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                // 20 * 1000 ms gives 20 seconds each for connecting and for reading; a timeout
                // lands in the catch below.
                conn.setConnectTimeout(20 * 1000); //accept only 20 sec
                conn.setReadTimeout(20 * 1000);
                // Enabling output makes the connection send the body written next, so the request
                // is a POST.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();
                wr.close();

                // Get the server response
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();
                // A literal "null" body is mapped to "", which onPostExecute treats as an empty
                // reply.
                if(sb.toString().equals("null")){
                    return "";
                }
                else{
                    return sb.toString();
                }

            }
            catch(Exception e){
                e.printStackTrace();
                // Any failure is returned as text with this prefix, which onPostExecute tests with
                // startsWith.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("news_list", result);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }

            // A non-empty list here means onPreExecute added the null footer, so the last entry is
            // removed. For example, 21 entries become 20 and notifyItemRemoved(20) removes the old
            // last index.
            if (newsList.size() > 0) {
                newsList.remove(newsList.size() - 1);
                lnlAdapter.notifyItemRemoved(newsList.size());

                lnlAdapter.loading_status = false;
            }
            else{
                progressBar_loading.setVisibility(View.GONE);
            }

            // An empty reply shows a toast and stops paging; the rows already shown stay.
            if(result.trim().isEmpty()){
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
                isPageContinueLoaded = false;
            }
            else if(result.startsWith("Exception")){
                // A failed request hides the content and shows the retry layout.
                onNoWifiLayoutVisible();
                isPageContinueLoaded = false;
            }
            else{
                try{
                    // Content may have been hidden by an earlier disconnect, so it is shown again
                    // on any reply that reaches parsing.
                    if(layout_content.getVisibility() == View.GONE){
                        layout_content.setVisibility(View.VISIBLE);
                    }

                    JSONObject newObj = new JSONObject(result);
                    // Only status "1" counts as success. Any other status shows a toast and stops
                    // paging, so no page is skipped.
                    if(newObj.getString("status").equals("1")){
                        JSONArray jArr = newObj.getJSONArray("data");
                        if(jArr.length() > 0){
                            isPageContinueLoaded = true;

                            if(layout_no_data.getVisibility()  == View.VISIBLE){
                                layout_no_data.setVisibility(View.GONE);
                            }

                            if(recyclerView_item_list.getVisibility() == View.GONE){
                                recyclerView_item_list.setVisibility(View.VISIBLE);
                            }

                            // Each element must carry date, id, picture, url, thumbnail, title and
                            // desc. A missing one throws JSONException, handled by the catch
                            // below.
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject sObj = jArr.getJSONObject(i);
                                HashMap<String, String> nList = new HashMap<>();

                                nList.put(TAG_NEWS_DATE, sObj.getString("date"));
                                nList.put(TAG_NEWS_ID, sObj.getString("id"));
                                nList.put(TAG_NEWS_PICTURE, sObj.getString("picture"));
                                nList.put(TAG_NEWS_URL, sObj.getString("url"));
                                nList.put(TAG_NEWS_THUMBNAIL, sObj.getString("thumbnail"));

                                // The flag form of Html.fromHtml exists from API 24; older devices
                                // use the one-argument form. toString keeps only the text without
                                // markup.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    nList.put(TAG_NEWS_TITLE, Html.fromHtml(sObj.getString(TAG_NEWS_TITLE), Html.FROM_HTML_MODE_LEGACY).toString());
                                    nList.put(TAG_NEWS_DESC, Html.fromHtml(sObj.getString(TAG_NEWS_DESC), Html.FROM_HTML_MODE_LEGACY).toString());
                                } else {
                                    nList.put(TAG_NEWS_TITLE, Html.fromHtml(sObj.getString(TAG_NEWS_TITLE)).toString());
                                    nList.put(TAG_NEWS_DESC, Html.fromHtml(sObj.getString(TAG_NEWS_DESC)).toString());
                                }
                                newsList.add(nList);
                            }

                            // The adapter wraps newsList itself, so later pages only need a
                            // refresh. The first page after onCreateView creates the adapter, the
                            // divider and the click wiring once.
                            if (lnlAdapter != null) {
                                lnlAdapter.notifyDataSetChanged();
                            } else {
                                lnlAdapter = new LatestNewsListAdapter(context, newsList);
                                recyclerView_item_list.setAdapter(lnlAdapter);
                                decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                                recyclerView_item_list.addItemDecoration(decoration);

                                setOnClickAction(lnlAdapter);
                            }
                        }
                        else{
                            // An empty data array on the first page shows the no-data layout; on
                            // later pages the existing rows stay and paging simply stops.
                            if(newsList.size() == 0){
                                layout_no_data.setVisibility(View.VISIBLE);
                                if(recyclerView_item_list.getVisibility() == View.VISIBLE){
                                    recyclerView_item_list.setVisibility(View.GONE);
                                }
                            }
                            isPageContinueLoaded = false;
                        }
                    }
                    else{
                        Toast.makeText(context, getResources().getString(R.string.failed_reached_data), Toast.LENGTH_SHORT).show();
                        isPageContinueLoaded = false;
                    }
                }
                catch(JSONException e){
                    // A malformed reply only shows a toast and leaves isPageContinueLoaded
                    // unchanged.
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        TextView textView_news_date = view.findViewById(R.id.textView_news_date);
        TextView textView_news_title = view.findViewById(R.id.textView_news_title);
        TextView textView_description = view.findViewById(R.id.textView_description);

        Intent openNews = new Intent(context, NewsFullDetail.class);
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_ID, textView_description.getContentDescription().toString());
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_TITLE, textView_news_title.getText().toString());
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_FULL_DATE, textView_news_date.getContentDescription().toString());
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_FULL_IMAGE, textView_news_title.getContentDescription().toString());
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_DESC, textView_description.getText().toString());
        openNews.putExtra(NewsFullDetail.INTENT_NEWS_URL, textView_description.getTag().toString());
        startActivity(openNews);
    }

    @Override
    public void onClick(View v) {
        // On retry with a network, the list is emptied and page 1 requested again. With the list
        // empty, onPreExecute shows the progress bar instead of adding a footer.
        if (v == button_retry) {
            if (CheckNetworkStatus.isNetworkAvailable(context)) {
                layout_disconnected.setVisibility(View.GONE);
                // A retry requests page 1 again, into an empty list.
                loadPage = 1;
                newsList.clear();
                if (lnlAdapter != null) lnlAdapter.notifyDataSetChanged();
                new GetNewsListTask().execute("https://api.example/customer/native_api/v1/merchant/" + MainActivity.company_id + "/newses/" + loadPage);
            } else {
                Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
        else if (v == textView_back_action){
            // The back action closes the whole host activity, not just this fragment.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        else if (v == imageView_more_menu){
            // contactDialog is created in onCreateView only when an activity is present.
            contactDialog.onDialogShow();
        }
    }

    void setOnClickAction(LatestNewsListAdapter lnlAdapter){
        // Routes row taps from the adapter to onItemClick above.
        lnlAdapter.setOnItemClickListener(this);
    }

    void onNoWifiLayoutVisible(){
        // Hides the list area and shows the disconnected layout, whose retry button is handled in
        // onClick.
        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);

        Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
