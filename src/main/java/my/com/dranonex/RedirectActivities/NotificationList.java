/*
 * Shows a paged list of push notifications for the current merchant inside a fragment. Each page
 * is fetched by a POST to a remote endpoint, and its parsed entries are appended to one shared
 * list that backs a RecyclerView adapter. The first load waits until the view exists and the
 * fragment has been shown to the user; later pages are requested from the adapter's load-more
 * callback while isPageContinueLoaded is true. GetNotificationListTask shows a spinner or a
 * placeholder row, then fills the list, shows the empty or disconnected layout, or stops paging.
 * Tapping a row opens a web view or a detail screen, chosen from content descriptions on the row's
 * views.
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
import my.com.dranonex.RedirectActivities.Adapter.NotificationListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends Fragment implements View.OnClickListener, NotificationListAdapter.OnItemClickListener{

    RelativeLayout layout_header_menu, layout_content, layout_no_data, layout_disconnected;
    ImageView imageView_more_menu;
    TextView textView_back_action, textView_bar_title, textView_data_plain, textView_font_sign;
    Button button_retry;
    RecyclerView recyclerView_item_list;
    ProgressBar progressBar_loading;

    Context context;
    Typeface typefaceFa;
    ContactDialog contactDialog;
    LinearLayoutManager llManager;
    NotificationListAdapter nlAdapter;
    RecyclerView.ItemDecoration decoration;
    Handler handler;
    /**
     * Rows for the adapter, each keyed by the TAG_ constants; a null entry is the loading
     * placeholder added in onPreExecute and removed again in onPostExecute.
     */
    ArrayList<HashMap<String,String>> noticeList;
    StatusBarCustom sbCustom;

    /**
     * These keys serve twice: to read fields from each object of the response's "data" array and
     * as the map keys of each row.
     */
    public static final String TAG_PUSH_ID = "push_id";
    public static final String TAG_PIC_LINK = "pic";
    public static final String TAG_DATE = "date";
    public static final String TAG_TITLE = "title";
    public static final String TAG_LINK = "link";

    /**
     * Read with getInt in onCreateView. With no arguments at all frag_mode stays 1, but arguments
     * without this key give getInt's default of 0, which is tab mode.
     */
    public static final String INTENT_FRAG_MODE = "intent_frag";

    /**
     * One-based page number appended to the request URL; it rises by one per load-more request,
     * stays put on retry, and goes back to 1 when the view is rebuilt.
     */
    int loadPage = 1;
    /**
     * Cleared by an empty body, an exception result, a status other than "1" or an empty data
     * array; set again only by a page that has items.
     */
    boolean isPageContinueLoaded = true;
    int frag_mode = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the inflater, fonts, network checks and toasts; onAttach runs before
        // onCreateView, so it is set by the time the view is built.
        this.context = context;
    }

    /**
     * Both flags must be true before the first load. In a pager, setUserVisibleHint(true) may
     * arrive before the view exists; the flag is remembered and onViewCreated then starts the
     * load.
     */
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;
    //following fragment lifecycle

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first switch to visible counts; later true hints do nothing until onDestroyView
        // clears the flag.
        if(!mUserSeen && isVisibleToUser){
            mUserSeen = true;

            tryViewCreatedFirstSight();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // when views prepared
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clearing both flags means a rebuilt view loads again only after it is created and
        // another true visibility hint arrives.
        mViewCreated = false;
        mUserSeen = false;
    }

    private void tryViewCreatedFirstSight(){
        if(mUserSeen && mViewCreated){
            onListLoad();
        }
    }

    /**
     * After onCreateView, loadPage is 1, so this fetches the first page, or shows the disconnected
     * layout when there is no network.
     */
    void onListLoad(){
        //Check connection
        if(CheckNetworkStatus.isNetworkAvailable(context)){
            layout_disconnected.setVisibility(View.GONE);
            new GetNotificationListTask().execute("https://api.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/pushes/"+loadPage);
        }else{
            onNoWifiLayoutVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.plain_list, container, false);

        if(getActivity()!=null){
            sbCustom = new StatusBarCustom(getActivity());
            contactDialog = new ContactDialog(getActivity(),context);
        }

        if(getArguments()!=null)
        frag_mode = getArguments().getInt(INTENT_FRAG_MODE);

        typefaceFa = FontManager.getTypeface(context, FontManager.FONTAWESOME);

        layout_header_menu = rootView.findViewById(R.id.layout_header_menu);
        textView_back_action = rootView.findViewById(R.id.textView_back_action);
        textView_bar_title = rootView.findViewById(R.id.textView_bar_title);
        imageView_more_menu = rootView.findViewById(R.id.imageView_more_menu);
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        textView_font_sign = rootView.findViewById(R.id.textView_font_sign);
        textView_data_plain = rootView.findViewById(R.id.textView_data_plain);

        textView_font_sign.setText(context.getResources().getString(R.string.fa_no_notifications));
        textView_data_plain.setText(context.getResources().getString(R.string.no_notifications_text));

        textView_back_action.setTypeface(typefaceFa);
        textView_font_sign.setTypeface(typefaceFa);

        textView_bar_title.setText(this.getResources().getString(R.string.notification_title));
        // theme_color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        // mode 0: shown as a tab, so no back action
        if(frag_mode == 0){
            textView_back_action.setVisibility(View.GONE);
        }

        layout_content = rootView.findViewById(R.id.layout_content);
        layout_disconnected = rootView.findViewById(R.id.layout_disconnected);
        button_retry = rootView.findViewById(R.id.button_retry);
        recyclerView_item_list = rootView.findViewById(R.id.recyclerView_item_list);
        progressBar_loading = rootView.findViewById(R.id.progressBar_loading);

        llManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView_item_list.setLayoutManager(llManager);

        // A fresh list drops rows from an earlier view, so old entries cannot mix with the
        // reloaded page 1.
        noticeList = new ArrayList<>();
        // A rebuilt view starts again from page 1 with a new adapter.
        nlAdapter = null;
        loadPage = 1;

        // Every scroll event installs the load-more callback again, and it dereferences nlAdapter,
        // which is assigned when the first page with items arrives.
        recyclerView_item_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //check release data on Load More
                nlAdapter.setOnLoadMoreListener(new NotificationListAdapter.OnLoadMoreListener() {
                    @Override
                    public void ScrollMore() {
                        //scroll to bottom ?
                        if(llManager.findFirstVisibleItemPosition()+llManager.getChildCount()==nlAdapter.getItemCount()-1){
                            //fetch more data (get more page)
                            if(isPageContinueLoaded){
                                loadPage++;
                                new GetNotificationListTask().execute("https://api.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/pushes/"+loadPage);
                            }
                        }else{
                            // Not at the end yet, so the adapter's loading_status is cleared here;
                            // onPostExecute clears it too once a page arrives.
                            nlAdapter.loading_status = false;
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

    @Override
    public void onClick(View v) {
        // Retry requests the same loadPage that failed rather than page 1, and it is only reached
        // through the disconnected layout.
        if(v == button_retry){
            //Check connection
            if(CheckNetworkStatus.isNetworkAvailable(context)){
                layout_disconnected.setVisibility(View.GONE);
                new GetNotificationListTask().execute("https://api.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/pushes/"+loadPage);
            }else{
                Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }else if(v == textView_back_action){
            // Back finishes the whole host activity instead of popping this fragment.
            if(getActivity()!=null)
            getActivity().finish();
        }else if(v == imageView_more_menu){
            contactDialog.onDialogShow();
        }
    }

    /**
     * Takes the URL as its only parameter and returns one of three results: the raw body, "" for a
     * body of "null", or a string starting with "Exception".
     */
    private class GetNotificationListTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //add loading progress
            if(noticeList.size()>0){
                noticeList.add(null);
                // onPreExecute runs on the main thread, so this Handler posts to the main looper.
                handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder sits at index size()-1; this notify runs through the
                        // Handler and so after onPreExecute returns.
                        nlAdapter.notifyItemInserted(noticeList.size() - 1);
                    }
                });
            }else{
                progressBar_loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                //set key here
                String pageRole = "YOUR_PAGE_ROLE_KEY";
                MCrypt mCrypt = new MCrypt();
                // The body is one form field named payload; its value is the output of
                // mCrypt.encrypt passed through MCrypt.bytesToHex, then URL-encoded.
                String postParam = URLEncoder.encode("payload","UTF-8")+"="+URLEncoder.encode(MCrypt.bytesToHex( //encrypted
                        mCrypt.encrypt(pageRole)),"UTF-8");

                URL url = new URL(params[0]);
                URLConnection conn = url.openConnection();
                // Connecting and reading may each take up to 20 seconds; a timeout throws and ends
                // up as an "Exception" result.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                // For an http or https URL, enabling output makes the connection send a POST with
                // the body written below.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(postParam);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // readLine drops line breaks, so a multi-line body is joined into one line; JSON
                // parsing does not depend on them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                String param_send = sb.toString();

                // A body of exactly "null" becomes "", which onPostExecute reports as empty data
                // and uses to stop paging.
                if(param_send.equals("null")){
                    //data is empty
                    return "";//return empty
                }else{
                    return sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends here, including an HTTP error status, because getInputStream
                // throws for those. Even a null message yields "Exception: null", so the prefix
                // test still matches.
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
            if(noticeList.size()>0){
                noticeList.remove(noticeList.size()-1);
                // After the removal, size() equals the index the placeholder had, so that position
                // is the one reported as removed.
                nlAdapter.notifyItemRemoved(noticeList.size());
                nlAdapter.loading_status = false;
            }else{
                progressBar_loading.setVisibility(View.GONE);
            }
            if(result.trim().isEmpty()){
                Toast.makeText(context,getResources().getString(R.string.data_empty),Toast.LENGTH_SHORT).show();
                isPageContinueLoaded = false;
            }else if(result.startsWith("Exception")){
                //network ISSUE : disconnected
                onNoWifiLayoutVisible();
                isPageContinueLoaded = false;
            }else{
                //paste on listview
                try{
                    // A successful body re-shows the content area that onNoWifiLayoutVisible may
                    // have hidden.
                    if(layout_content.getVisibility() == View.GONE){
                        layout_content.setVisibility(View.VISIBLE);
                    }

                    // Expected shape: an object with a "status" string and a "data" array of
                    // objects, each with push_id, pic, date, title and link. A missing key throws
                    // JSONException and goes to the catch below.
                    JSONObject jsonData = new JSONObject(result);

                    // Only status "1" is read as success. Any other status shows a toast and stops
                    // paging, so no page is skipped.
                    if(jsonData.getString("status").equals("1")){

                        JSONArray array = jsonData.getJSONArray("data");

                        if(array.length()>0){

                            isPageContinueLoaded = true;

                            if(layout_no_data.getVisibility() == View.VISIBLE){
                                layout_no_data.setVisibility(View.GONE);
                            }

                            if(recyclerView_item_list.getVisibility() == View.GONE){
                                recyclerView_item_list.setVisibility(View.VISIBLE);
                            }

                            for(int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);

                                HashMap<String,String> mapNotify = new HashMap<String, String>();

                                String push_id = object.getString(TAG_PUSH_ID);
                                String pic_link = object.getString(TAG_PIC_LINK);
                                String date = object.getString(TAG_DATE);
                                String title_value;

                                // The title may hold HTML; it is turned into plain text. From API
                                // 24 the flagged overload is used, and legacy mode gives the same
                                // result as the old call.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    title_value = Html.fromHtml(object.getString(TAG_TITLE), Html.FROM_HTML_MODE_LEGACY).toString();
                                }else{
                                    title_value = Html.fromHtml(object.getString(TAG_TITLE)).toString();
                                }

                                String link = object.getString(TAG_LINK);

                                mapNotify.put(TAG_PUSH_ID,push_id);
                                mapNotify.put(TAG_PIC_LINK,pic_link);
                                mapNotify.put(TAG_DATE,date);
                                mapNotify.put(TAG_TITLE,title_value);
                                mapNotify.put(TAG_LINK,link);

                                noticeList.add(mapNotify);
                            }

                            // The first page creates the adapter over noticeList and adds the
                            // divider and click listener once; later pages only notify, so
                            // decorations do not stack.
                            if(nlAdapter!=null){
                                nlAdapter.notifyDataSetChanged();
                            }else{
                                nlAdapter = new NotificationListAdapter(context,noticeList);

                                recyclerView_item_list.setAdapter(nlAdapter);

                                decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

                                recyclerView_item_list.addItemDecoration(decoration);

                                setOnClickAction(nlAdapter);
                            }

                        }else{

                            //no more page
                            if(noticeList.size()==0){
                                layout_no_data.setVisibility(View.VISIBLE);
                                if(recyclerView_item_list.getVisibility() == View.VISIBLE){
                                    recyclerView_item_list.setVisibility(View.GONE);
                                }
                            }

                            isPageContinueLoaded = false;

                        }

                    }else{
                        Toast.makeText(context,getResources().getString(R.string.failed_reached_data),Toast.LENGTH_SHORT).show();
                        isPageContinueLoaded = false;
                    }

                }catch (JSONException j_e){
                    // A parse failure shows a toast but leaves isPageContinueLoaded as it was, so
                    // a later scroll can request the next page.
                    j_e.printStackTrace();
                    Toast.makeText(context,getResources().getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        TextView textView_time_string = v.findViewById(R.id.textView_time_string);
        ImageView imageView_preview = v.findViewById(R.id.imageView_preview);
        TextView textView_title = v.findViewById(R.id.textView_title);

        if(imageView_preview.getContentDescription().toString().trim().isEmpty()){
            if(!textView_title.getContentDescription().toString().trim().isEmpty()){

                Intent intentWebView = new Intent(context,ContentLoadWebView.class);

                intentWebView.putExtra("intent_url",textView_title.getContentDescription().toString());
                startActivity(intentWebView);

            }else{
                //go to push detail activity
                Intent intentNotifyDetail = new Intent(context,NotificationDetail.class);

                intentNotifyDetail.putExtra("push_id",textView_time_string.getContentDescription().toString());
                startActivity(intentNotifyDetail);
            }
        }else{
            //go to push detail activity
            Intent intentNotifyDetail = new Intent(context,NotificationDetail.class);

            intentNotifyDetail.putExtra("push_id",textView_time_string.getContentDescription().toString());
            startActivity(intentNotifyDetail);
        }
    }

    void setOnClickAction(NotificationListAdapter adapter){
        // Called once, when the adapter is first created, so each row tap reaches onItemClick.
        adapter.setOnItemClickListener(this);
    }

    /**
     * Used when there is no network before a request and for every exception result; it hides the
     * list and shows the retry layout.
     */
    void onNoWifiLayoutVisible(){

        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
        Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();

    }
}
