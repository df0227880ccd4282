/*
 * Shows one of two paged lists fetched from a remote endpoint: recent searches when the mode is 1,
 * recent inquiries for any other mode. onAttach reads the mode and title from the arguments.
 * onCreateView binds the views, resets both lists and the page counter, and starts the first fetch
 * through onSetCheckWifiGetData, which checks the network and runs GetRecordTask for the current
 * page. While isPageContinueLoaded is true, the adapters' load-more callbacks increment loadPage
 * and start another task. Each task puts a null placeholder row or the progress bar up before the
 * request and takes it down after, then appends the parsed rows to the shared list.
 */
package my.com.dranonex.RedirectActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.net.HttpURLConnection;
import java.net.URL;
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
import my.com.dranonex.RedirectActivities.Adapter.InquiryAdapter;
import my.com.dranonex.RedirectActivities.Adapter.SearchRecordAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

// All recent search and inquiry list record display
public class RecordGetListPage extends Fragment implements View.OnClickListener, SearchRecordAdapter.OnSearchRecordClick,
        InquiryAdapter.OnInquiryListClickEvent, SearchRecordAdapter.OnSearchLoadMoreListener, InquiryAdapter.OnLoadMoreListener{

    /**
     * Stored in onAttach and used for inflating, toasts, resources and adapter construction, so
     * every later step relies on onAttach having run.
     */
    Context context;
    StatusBarCustom sbCustom;
    ContactDialog cdialog;
    /**
     * A value of 1 selects the search-history tags, list, adapter and endpoint segment; any other
     * value selects the inquiry ones. It stays 1 when the fragment has no arguments.
     */
    int get_list_mode = 1;
    /**
     * Page number appended as the last URL segment; set to 1 in onCreateView and incremented just
     * before each load-more request, and never decremented.
     */
    int loadPage=1;
    /**
     * Load-more gate: cleared after an empty page, an error response or a non-"1" status, and set
     * again after any page that has rows.
     */
    boolean isPageContinueLoaded = true;

    TextView textView_back_action,textView_bar_title,textView_font_sign,textView_data_plain;

    //header layout for bar display
    RelativeLayout layout_header_menu;
    RelativeLayout layout_content,layout_no_data,layout_disconnected;

    ProgressBar progressBar_loading;
    RecyclerView recyclerView_item_list;

    ImageView imageView_more_menu;

    Button button_retry;

    SearchRecordAdapter srAdapter;
    InquiryAdapter iqAdapter;
    /**
     * Backing data for the two adapters; while a later page is loading, the tail holds a null
     * entry as the loading row.
     */
    ArrayList<HashMap<String, String>> searchHistoryList,inquiryList;
    LinearLayoutManager llManager;
    DividerItemDecoration diDecoration;

    /**
     * Argument keys read in onAttach: an int list mode and an optional bar title.
     */
    public static final String INTENT_LIST_MODE = "record_list";
    public static final String INTENT_BAR_TITLE = "record_title";
    /**
     * api_get_list_mode is set only in onSetCheckWifiGetData, so the scroll methods reuse whatever
     * segment that method last chose.
     */
    String title,api_get_list_mode = "";
    /**
     * Recreated per request and used to post the insert notification, so the adapter is notified
     * after the code that started the task has returned.
     */
    Handler handler;

    MCrypt mCrypt;
    Typeface typeface,typefaceFA;
//Tag list
    public static final String TAG_KEYWORDS = "keywords";
    public static final String TAG_DATE_SEARCH = "date_search";
    public static final String TAG_SEARCH_TYPE = "search_type";

    /**
     * Keys for inquiry rows, read and stored the same way as the search keys.
     */
    public static final String TAG_DATE = "date";
    public static final String TAG_NAME  = "name";
    public static final String TAG_COMPANY = "company";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_CONTACT  = "contact";
    public static final String TAG_SUBJECT = "subject";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Without arguments the mode keeps its default of 1 and the title stays null.
        if(getArguments()!=null){
            get_list_mode = getArguments().getInt(INTENT_LIST_MODE);
            title = getArguments().getString(INTENT_BAR_TITLE);
        }
    }

    /**
     * tryViewCreatedFirstSight fetches only when both flags are true; onDestroyView clears both,
     * so a recreated view has to meet both conditions again.
     */
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Marks the view as ready, then tries the fetch, which still needs mUserSeen.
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
            onSetCheckWifiGetData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context stored in onAttach rather than the inflater passed in.
        LayoutInflater localInflater = LayoutInflater.from(context);
        View view = localInflater.inflate(R.layout.plain_list,container,false);

        layout_header_menu = view.findViewById(R.id.layout_header_menu);
        textView_back_action = view.findViewById(R.id.textView_back_action);
        textView_bar_title = view.findViewById(R.id.textView_bar_title);
        imageView_more_menu = view.findViewById(R.id.imageView_more_menu);

        layout_content = view.findViewById(R.id.layout_content);
        progressBar_loading = view.findViewById(R.id.progressBar_loading);
        recyclerView_item_list = view.findViewById(R.id.recyclerView_item_list);

        layout_no_data = view.findViewById(R.id.layout_no_data);
        textView_font_sign =view.findViewById(R.id.textView_font_sign);
        textView_data_plain =view.findViewById(R.id.textView_data_plain);

        layout_disconnected = view.findViewById(R.id.layout_disconnected);
        button_retry = view.findViewById(R.id.button_retry);

        typeface = FontManager.getTypeface(context,FontManager.ICOFONT);
        typefaceFA = FontManager.getTypeface(context,FontManager.FONTAWESOME);
        textView_font_sign.setTypeface(typeface);
        textView_font_sign.setTextSize(42);

        // get title String from another class
        if(title!=null){
            // A title from the arguments keeps the back action visible; without one, the mode
            // picks the title string and the back action is hidden.
            textView_bar_title.setText(title);
        }else {
        if(get_list_mode == 1){
            textView_bar_title.setText(context.getResources().getString(R.string.recent_search_title));
        }else{
            textView_bar_title.setText(context.getResources().getString(R.string.recent_inquiry_title));
        }
            textView_back_action.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException if MainActivity.theme_color is not a
        // parsable color string.
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));
        textView_back_action.setTypeface(typefaceFA);


        // Lists are recreated with each view, and with them the adapters, from page 1.
        searchHistoryList = new ArrayList<>();
        inquiryList = new ArrayList<>();
        // Nulling the adapters makes the first non-empty page build fresh adapters over the new
        // lists instead of notifying ones bound to the old lists.
        srAdapter = null;
        iqAdapter = null;
        loadPage = 1;

        llManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        recyclerView_item_list.setLayoutManager(llManager);

        diDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        // Each new view gets its own divider decoration, because the RecyclerView is new as well.
        recyclerView_item_list.addItemDecoration(diDecoration);

        // Used by GetRecordTask to encrypt the request payload.
        mCrypt = new MCrypt();

        //1. check status of the internet first
        onSetCheckWifiGetData();

        // The status bar helper and the contact dialog are built only while an activity is
        // attached; the more-menu click uses cdialog.
        if(getActivity()!=null){
            sbCustom = new StatusBarCustom(getActivity());
        cdialog= new ContactDialog(getActivity(),context);
        }
        textView_back_action.setOnClickListener(this);
        imageView_more_menu.setOnClickListener(this);
        button_retry.setOnClickListener(this);
        return view;
    }

    /**
     * Chooses the endpoint segment from the mode and runs a task for the current loadPage. A retry
     * therefore asks again for whichever page loadPage had reached.
     */
    void onSetCheckWifiGetData(){
        //1. check status of the internet first
        if(CheckNetworkStatus.isNetworkAvailable(context)){

            if(get_list_mode==1){
                api_get_list_mode = "recent_search";
            }else{
                api_get_list_mode = "recent_inquiries";
            }

            // Hiding the disconnected layout here is what clears it after a successful retry.
            if(layout_disconnected.getVisibility()==View.VISIBLE){
                layout_disconnected.setVisibility(View.GONE);
            }
            // The URL ends in company id, segment and page, so mode 1 on its first load ends in
            // "/recent_search/1".
            new GetRecordTask().execute("https://www.directory.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/"+api_get_list_mode+"/"+loadPage);
        }else{
           onSetNoWifiVisible();
        }
    }
    //Show the disconnected layout with the retry button
    void onSetNoWifiVisible(){
        // Swaps the content for the disconnected layout and its retry button; onPostExecute also
        // calls this for exception responses.
        if(layout_disconnected.getVisibility()==View.GONE){
            layout_disconnected.setVisibility(View.VISIBLE);
        }
        if(layout_content.getVisibility()==View.VISIBLE){
            layout_content.setVisibility(View.GONE);
        }
        Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    //All click event listener for this class
    @Override
    public void onClick(View v) {
        /*Button Control*/
        if(v == textView_back_action){
            // The back action closes the hosting activity, not just this fragment.
            if(getActivity()!=null){
            getActivity().finish();
            }
        }else if(v == imageView_more_menu){
            //Open contact popup dialog
            cdialog.onDialogShow();
        }
        else if(v == button_retry){
            onSetCheckWifiGetData();
        }
    }//end click

    //Scroll more to get the next page of data///
    @Override
    public void onRecordScrollMore() {
        // Loads more only when the first visible position plus the visible child count equals the
        // item count minus one. For example, first visible 5, 10 children and 16 items gives 15 ==
        // 15, so the next page is requested. Otherwise the adapter's loading_status flag is
        // cleared.
        if ((llManager.findFirstVisibleItemPosition() + llManager.getChildCount()) == (srAdapter.getItemCount() - 1)) {
            if(isPageContinueLoaded){
            loadPage++;
            new GetRecordTask().execute("https://www.directory.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/"+api_get_list_mode+"/"+loadPage);
            }
        } else
        {
            srAdapter.loading_status = false;
        }
    }
    @Override
    public void ScrollMore(){
        // Same trigger as onRecordScrollMore, measured against the inquiry adapter's item count.
        if ((llManager.findFirstVisibleItemPosition() + llManager.getChildCount()) == (iqAdapter.getItemCount() - 1)) {
            if(isPageContinueLoaded){
            loadPage++;
            new GetRecordTask().execute("https://www.directory.example/customer/native_api/v1/merchant/"+MainActivity.company_id+"/"+api_get_list_mode+"/"+loadPage);
            }
        } else
        {
            iqAdapter.loading_status = false;
        }
    }

    //IF detect event click from the search add list///
    void onTriggerSearchListClickEvent(SearchRecordAdapter srAdapter){
        // Registers this fragment as the click listener; called once, right after the adapter is
        // created in onPostExecute.
        srAdapter.onSearchListClick(this);
    }

    //IF detect event click from the inquiry add list///
    void onTriggerInquiryListClickAction(InquiryAdapter iqAdapter){
    iqAdapter.onInquiryListClickAction(this);
    }

    @Override
    public void onSearchItemClick(View view, int position) {
        // The keyword comes from the clicked row's TextView rather than from the list by position,
        // and opens IntentFragActivity in product-search mode with it as the query.
        TextView tv_keyword = view.findViewById(R.id.textView_keyword);
        Intent searchNav = new Intent(context,IntentFragActivity.class);
        searchNav.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_SEARCH_PRO).putExtra(SearchProducts.INTENT_QUERY, tv_keyword.getText().toString());
        startActivity(searchNav);
    }
    @Override
    public void onInquiryItemClick(View view, int position) {
    }

    //Async class to get data from JSON///
    private class GetRecordTask extends AsyncTask<String, String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With rows already shown, a null placeholder is appended as the loading row; an empty
            // list shows the full-screen progress bar instead. onPostExecute undoes whichever
            // branch ran here, based on the list size.
            if(get_list_mode ==1){
                if(searchHistoryList.size()>0){
                    searchHistoryList.add(null);
                    handler = new Handler();
                    final Runnable notify_task = new Runnable() {
                        @Override
                        public void run() {
                            // The index is read when the runnable runs, so it points at the
                            // placeholder just appended.
                            srAdapter.notifyItemInserted(searchHistoryList.size() - 1);
                        }
                    };
                    handler.post(notify_task);
                }else{
                    progressBar_loading.setVisibility(View.VISIBLE);
                }
            }else{
                if(inquiryList.size()>0){
                    inquiryList.add(null);
                    handler = new Handler();

                    final Runnable notify_task = new Runnable() {
                        @Override
                        public void run() {
                            iqAdapter.notifyItemInserted(inquiryList.size() - 1);
                        }
                    };
                    handler.post(notify_task);
                }else{
                    progressBar_loading.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                String url;
                url = params[0];
                // The form body carries the encrypted payload as hex, then device_id, each
                // URL-encoded as name=value pairs joined by "&".
                String params_string = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_PAYLOAD")), "UTF-8");
                params_string +="&"+ URLEncoder.encode("device_id", "UTF-8") + "=" + URLEncoder.encode(MainActivity.device_id, "UTF-8");
                URL hitUrl = new URL(url);
                HttpURLConnection httpUrlConn = (HttpURLConnection) hitUrl.openConnection();

                // Both timeouts are 20 seconds; a timeout becomes an exception, which is returned
                // as an "Exception: ..." string.
                httpUrlConn.setConnectTimeout(20000);
                httpUrlConn.setReadTimeout(20000);
                // setDoOutput makes HttpURLConnection send the body as a POST.
                httpUrlConn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(httpUrlConn.getOutputStream());
                writer.write(params_string);
                writer.flush();
                writer.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined without separators, which is harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                // A literal "null" body is turned into an empty string, which onPostExecute treats
                // like an empty response.
                if(sb.toString().equals("null")){
                    return "";
                }

                return sb.toString();
            } catch (Exception e) {
                // Failures are returned rather than thrown, and onPostExecute tells them apart by
                // the "Exception" prefix; a null message still gives "Exception: null".
                return "Exception: " + e.getMessage();
            }
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) {
                return;
            }

            if(get_list_mode ==1){
                // A non-empty list means onPreExecute appended a placeholder, so the last entry is
                // removed. With 10 rows plus the placeholder, index 10 is removed, and the new
                // size of 10 is the index reported as removed.
                if(searchHistoryList.size()>0){
                    searchHistoryList.remove(searchHistoryList.size()-1);
                    srAdapter.notifyItemRemoved(searchHistoryList.size());
                    srAdapter.loading_status = false;
                }else{
                    progressBar_loading.setVisibility(View.GONE);
                }
            }else{
                if(inquiryList.size()>0){
                    inquiryList.remove(inquiryList.size()-1);
                    iqAdapter.notifyItemRemoved(inquiryList.size());
                    iqAdapter.loading_status = false;
                }else{
                    progressBar_loading.setVisibility(View.GONE);
                }
            }

            // If String contains Exception or is empty, stop paging and notify the user
            if (response.startsWith("Exception") || response.trim().isEmpty()) {

            //Display this when return json is empty
            if(response.trim().isEmpty()){

                // An empty body means no more data: paging stops and a toast is shown, and the
                // current rows stay.
                isPageContinueLoaded = false;
                Toast.makeText(context, getResources().getString(R.string.data_empty),  Toast.LENGTH_SHORT).show();
            }else{
                // A network or read failure stops paging and shows the disconnected layout, whose
                // retry button calls onSetCheckWifiGetData again.
                isPageContinueLoaded = false;
                onSetNoWifiVisible();
            }
            }else{
                try {
                    // Logs the raw body before parsing.
                    Log.i("search",response);
                    JSONObject jObj = new JSONObject(response);
                    // getString throws if "status" is missing, which sends control to the catch
                    // below.
                    String status = jObj.getString("status");
                    // Only status "1" is treated as success. Any other status shows a toast and
                    // stops paging, so no page is skipped.
                    if(status.equals("1")){
                        //parse the json to Json Array called all data list
                        JSONArray data_array = jObj.getJSONArray("data");

                        //sets if there no more data inside will not be executed and show the
                        //no more data loading///
                            if(data_array.length()>0){

                            // The content area is shown on the first page that has rows, or again
                            // after a disconnect.
                            if(layout_content.getVisibility()==View.GONE){
                                layout_content.setVisibility(View.VISIBLE);
                            }

                            // Re-enables paging, for example after a retry succeeds.
                            isPageContinueLoaded = true;
                            for(int x=0; x<data_array.length(); x++){
                                JSONObject c = data_array.getJSONObject(x);
                                HashMap<String, String> map = new HashMap<>();
                                if(get_list_mode == 1){
                                    // Any missing key throws JSONException, so the catch below
                                    // shows a data_exception toast and the adapter is not notified
                                    // for this page.
                                    map.put(TAG_KEYWORDS,c.getString(TAG_KEYWORDS));
                                    map.put(TAG_DATE_SEARCH,c.getString(TAG_DATE_SEARCH));
                                    map.put(TAG_SEARCH_TYPE,c.getString(TAG_SEARCH_TYPE));
                                    searchHistoryList.add(map);
                                }else{
                                    map.put(TAG_DATE,c.getString(TAG_DATE));
                                    map.put(TAG_NAME,c.getString(TAG_NAME));
                                    map.put(TAG_COMPANY,c.getString(TAG_COMPANY));
                                    map.put(TAG_EMAIL,c.getString(TAG_EMAIL));
                                    map.put(TAG_CONTACT,c.getString(TAG_CONTACT));
                                    map.put(TAG_SUBJECT,c.getString(TAG_SUBJECT));
                                    inquiryList.add(map);
                                }
                            }

                                // The first page with rows creates and binds the adapter and
                                // registers load-more and click listeners; later pages append to
                                // the same list and call notifyDataSetChanged.
                                if(get_list_mode == 1){
                                    if(srAdapter!=null){
                                        srAdapter.notifyDataSetChanged();
                                    }else{
                                        srAdapter = new SearchRecordAdapter(context,searchHistoryList);
                                        recyclerView_item_list.setAdapter(srAdapter);
                                        srAdapter.setOnLoadMoreListener(RecordGetListPage.this);
                                        onTriggerSearchListClickEvent(srAdapter);
                                    }
                                }else{
                                    if(iqAdapter!=null){
                                        iqAdapter.notifyDataSetChanged();
                                    }else{
                                        iqAdapter = new InquiryAdapter(context,inquiryList);
                                        recyclerView_item_list.setAdapter(iqAdapter);
                                        iqAdapter.setOnLoadMoreListener(RecordGetListPage.this);
                                        onTriggerInquiryListClickAction(iqAdapter);
                                    }
                                }

                            }//end if
                            else{
                                // The no-data layout is shown only when the list has no rows at
                                // all; an empty later page just stops paging.
                                if(get_list_mode == 1){
                                    if(searchHistoryList.size()<=0){
                                        //Display not have any search yet on this mode
                                        textView_font_sign.setText(getResources().getString(R.string.fa_folder_search_ico));
                                        textView_data_plain.setText(getResources().getString(R.string.no_search_result_text));
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    }

                                }else{
                                  if(inquiryList.size()<=0){

                                      textView_font_sign.setText(getResources().getString(R.string.fa_newsletter_ico));
                                      textView_data_plain.setText(getResources().getString(R.string.no_inquiry_result_text));
                                      layout_no_data.setVisibility(View.VISIBLE);
                                  }
                                }
                                // Every empty data array stops further load-more requests until a
                                // page with rows arrives.
                                isPageContinueLoaded = false;
                            }
                    }else{
                        // Any status other than "1" shows this toast and stops paging.
                        Toast.makeText(context, getResources().getString(R.string.failed_reached_data), Toast.LENGTH_SHORT).show();
                        isPageContinueLoaded = false;
                    }
                } catch (Exception ex) {
                    // A parse failure leaves isPageContinueLoaded unchanged, so scrolling can
                    // still request the next page.
                    Log.i("error",ex.getMessage());
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}//end class
