/*
 * Shows a page with the merchant's banner, a three-column grid of menu icons loaded from the
 * server, and contact buttons whose visibility and widths depend on which contact values
 * MainActivity holds. onCreateView binds the views and styles them from MainActivity's static
 * fields. The grid loads only once the view exists and the page has been shown; GetMoreTabTask
 * then posts to the server and fills the grid on the UI thread. Taps go to onClick, or for grid
 * items to onMoreMenuItemClick, which hands the item's link to MoreMenuIntent. The newsletter
 * dialog calls back into onPersonalDetailSubmit, which posts name and email through
 * SubscribeNewsTask; a missing network shows a retry view that reruns the grid load.
 */
package my.com.dranonex.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * One instance receives three kinds of callback: clicks on its own views, grid item taps through
 * MoreMenuGridAdapter, and the newsletter dialog's submit.
 */
public class FragmentMore extends Fragment implements View.OnClickListener,MoreMenuGridAdapter.MoreMenuClick,
        NewsSubscribeDialog.onDataSubmit {

    //Context
    Context context;

    //Variable.
    int SCREEN_WIDTH;
    /**
     * Pixel size of the default display, read in onCreateView; the width goes to the grid adapter
     * and the banner, and a quarter of the height caps the banner.
     */
    int SCREEN_HEIGHT;

    //RecyclerView
    RecyclerView recyclerView_more_menu_list;

    //Object Class
    ArrayList<MenuIconClass> more_menu_list;

    //Custom Adapter
    MoreMenuGridAdapter mmgAdapter;

    //Layout Manager
    GridLayoutManager glManager;

    //Grid Item Decoration
    GridDividerItemDecoration gdiDecoration;

    //Textview
    TextView textView_title;
    /**
     * Both are drawn with icon typefaces and act as tappable header icons that open
     * IntentFragActivity.
     */
    TextView textView_notification;
    TextView textView_search_activity;

    //Button
    ImageView btn_more_info;
    /**
     * btn_whatsApp, btn_messenger and btn_call_us keep their contact value in their content
     * description, and onClick reads it back from there.
     */
    AppCompatButton btn_news_subscribe;
    Button btn_whatsApp;
    Button btn_messenger;
    Button btn_call_us;
    Button button_retry;

    //Layout
    LinearLayout layout_header_menu;
    /**
     * sticky_bottom_layout holds the three contact buttons and is hidden when all three are gone;
     * layout_content and layout_disconnected swap visibility between the loaded and offline
     * states.
     */
    LinearLayout sticky_bottom_layout;
    RelativeLayout layout_content;
    RelativeLayout layout_disconnected;
    ScrollView layout_scrollView;

    //Imageview
    ImageView imageView_banner_at_more;

    //Custom Class
    ContactDialog contactDialog;
    /**
     * These helpers are built in onCreateView only when getActivity() is non-null.
     */
    ExternalAppRedirect eaRedirect;
    NewsSubscribeDialog nsDialog;
    MoreMenuIntent mmIntent;

    //Layout Params
    LinearLayout.LayoutParams singleItemParams;
    /**
     * Rebuilt on every onCallButtonAction call and assigned to the bottom-row buttons; their
     * weights split the row's width.
     */
    LinearLayout.LayoutParams doubleLeftParams;
    LinearLayout.LayoutParams doubleRightParams;

    //Font awesome,font icon typeface
    Typeface typefaceFa;
    /**
     * Loaded in each onCreateView and reused for every icon span and icon text.
     */
    Typeface typefaceIco;

    //Lifecycle method
    @Override
    public void onAttach(Context context) {
        // The context is kept for toasts, intents, resources and helpers, and is not cleared on
        // detach; the task callbacks test isAdded() instead.
        super.onAttach(context);
        this.context = context;
    }

    //Lifecycle method for control fragment load data at first time or not
    private boolean mUserSeen = false;
    /**
     * Together with mUserSeen, this delays the first load until the view exists and the page has
     * been shown, in either order; onDestroyView clears both.
     */
    private boolean mViewCreated = false;

    /**
     * Only the first true after a reset sets mUserSeen, so showing the page again does not reload
     * it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mUserSeen && isVisibleToUser) {
            mUserSeen = true;
            tryViewCreatedFirstSight();
        }
    }

    /**
     * Marks the view ready; if the page was already shown, the load starts here.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    /**
     * After this reset, a rebuilt view needs a new visible hint before it loads again, and no load
     * starts while no view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mUserSeen = false;
    }

    /**
     * Each caller sets its own flag first, so whichever of the two events comes second triggers
     * the load.
     */
    private void tryViewCreatedFirstSight() {
        if (mUserSeen && mViewCreated) {
            onLoadMainContent();
        }
    }

    /**
     * Without network the content is swapped for the offline view at once. With network the
     * offline view is hidden, and GetMoreTabTask posts to the icons endpoint for
     * MainActivity.company_id.
     */
    void onLoadMainContent()
    {
        if(CheckNetworkStatus.isNetworkAvailable(context)) {
            layout_disconnected.setVisibility(LinearLayout.GONE);
            new GetMoreTabTask().execute("http://www.appserver.example/customer/native_api/v1/merchant/" +
                    MainActivity.company_id + "/icons/6/20");
        }
        else
            onSetNoWifiVisible();
    }

    /**
     * Binds every view and applies theme and contact data from MainActivity; the grid itself is
     * not loaded here but waits for tryViewCreatedFirstSight.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_more_1st,container,false);

        typefaceFa=FontManager.getTypeface(context,FontManager.FONTAWESOME);
        typefaceIco=FontManager.getTypeface(context,FontManager.ICOFONT);

        //Get Device screen width and height size.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        // This reads the activity's window, so it needs the fragment to be attached when the view
        // is created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080 x 1920 display gives the banner a box of 1080 x 480, and
        // centerInside keeps the image's aspect ratio inside it.
        SCREEN_WIDTH=displayMetrics.widthPixels;
        SCREEN_HEIGHT=displayMetrics.heightPixels;

        //Mapping layout view
        layout_content=view.findViewById(R.id.layout_content);
        layout_header_menu=view.findViewById(R.id.layout_header_menu);
        textView_title=view.findViewById(R.id.textView_title);
        textView_notification=view.findViewById(R.id.textView_notification);
        textView_search_activity=view.findViewById(R.id.textView_search_activity);
        btn_more_info=view.findViewById(R.id.btn_more_info);
        layout_scrollView=view.findViewById(R.id.layout_scrollView);
        imageView_banner_at_more=view.findViewById(R.id.imageView_banner_at_more);
        recyclerView_more_menu_list=view.findViewById(R.id.recyclerView_more_menu_list);
        btn_news_subscribe=view.findViewById(R.id.btn_news_subscribe);
        sticky_bottom_layout=view.findViewById(R.id.sticky_bottom_layout);
        btn_whatsApp=view.findViewById(R.id.btn_whatsApp);
        btn_messenger=view.findViewById(R.id.btn_messenger);
        btn_call_us=view.findViewById(R.id.btn_call_us);
        layout_disconnected=view.findViewById(R.id.layout_disconnected);
        button_retry=view.findViewById(R.id.button_retry);

        textView_title.setText(MainActivity.com_name);

        // Created empty for each new view; GetMoreTabTask appends to it and hands it to the
        // adapter.
        more_menu_list=new ArrayList<>();
        recyclerView_more_menu_list.setHasFixedSize(true);

        // Three columns; vertical scrolling is disabled so the grid itself does not scroll and
        // leaves that to layout_scrollView.
        glManager=new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_more_menu_list.setLayoutManager(glManager);

        textView_notification.setTypeface(typefaceFa);
        textView_search_activity.setTypeface(typefaceIco);
        //Icon font applied to the first character only.
        SpannableString spannableString=new SpannableString(getResources().getString(R.string.fa_newsletter_ico)+" "+
                getResources().getString(R.string.btn_text_newsletter));
        // The spans cover index 0 to 1, only the first char of the string. That char gets the icon
        // typeface, the theme colour and 1.3x size, while the label keeps the button's own font.
        spannableString.setSpan(new CustomTypefaceSpan("",typefaceIco),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(MainActivity.theme_color)),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.3f),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_news_subscribe.setText(spannableString);

        SpannableString spannableString1=new SpannableString(getResources().getString(R.string.fa_whatsapp_ico)+" "+
                getResources().getString(R.string.btn_text_whatsapp));
        // Same one-char icon styling, at 1.2x and without a colour span, so the icon keeps the
        // button's text colour.
        spannableString1.setSpan(new CustomTypefaceSpan("",typefaceIco),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new RelativeSizeSpan(1.2f),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_whatsApp.setText(spannableString1);

        SpannableString spannableString2=new SpannableString(getResources().getString(R.string.fa_messenger_ico)+" "+
                getResources().getString(R.string.btn_text_messenger));
        spannableString2.setSpan(new CustomTypefaceSpan("",typefaceIco),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new RelativeSizeSpan(1.2f),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_messenger.setText(spannableString2);

        //Banner image
        Picasso.get().load(MainActivity.banner_file).
                resize(SCREEN_WIDTH,SCREEN_HEIGHT/4).centerInside().
                into(imageView_banner_at_more);

        //Support draw able xml layout design.
        GradientDrawable gradientDrawable1=(GradientDrawable)btn_whatsApp.getBackground();
        // The backgrounds must be GradientDrawable instances, as from a shape drawable, or the
        // casts throw. Color.parseColor accepts forms such as #RRGGBB and throws
        // IllegalArgumentException for other theme_color values.
        gradientDrawable1.setColor(Color.parseColor(MainActivity.theme_color));
        GradientDrawable gradientDrawable2=(GradientDrawable)btn_messenger.getBackground();
        gradientDrawable2.setColor(Color.parseColor(MainActivity.theme_color));
        GradientDrawable gradientDrawable3=(GradientDrawable)btn_call_us.getBackground();
        gradientDrawable3.setColor(Color.parseColor(MainActivity.theme_color));

        //Check contact ID registered or not,to display call_us button and messaging button.
        if(!MainActivity.whatsApp_num.trim().isEmpty() && !MainActivity.messenger_contact.trim().isEmpty()) {
            // Both messaging contacts are present: the two buttons keep their layout params, and
            // onCallButtonAction(0) shrinks the call button to an icon so three fit the row.
            btn_whatsApp.setContentDescription(MainActivity.whatsApp_num);
            btn_messenger.setContentDescription(MainActivity.messenger_contact);
            onCallButtonAction(0);
        } else {
            // At most one messaging contact exists here. The empty one's button is hidden and the
            // other is shown with its value; onCallButtonAction(1) then reassigns the widths.
            if (MainActivity.whatsApp_num.trim().isEmpty()) {
                btn_whatsApp.setVisibility(LinearLayout.GONE);
                if(MainActivity.messenger_contact.trim().isEmpty())
                    btn_messenger.setVisibility(LinearLayout.GONE);
                else {
                    btn_messenger.setVisibility(LinearLayout.VISIBLE);
                    btn_messenger.setContentDescription(MainActivity.messenger_contact);
                }
            }
            else{
                btn_messenger.setVisibility(LinearLayout.GONE);

                if(MainActivity.whatsApp_num.trim().isEmpty())
                    btn_whatsApp.setVisibility(LinearLayout.GONE);
                else {
                    btn_whatsApp.setVisibility(LinearLayout.VISIBLE);
                    btn_whatsApp.setContentDescription(MainActivity.whatsApp_num);
                }
            }

            onCallButtonAction(1);

        }

        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        // When getActivity() is null the helpers stay unset; the click handlers that use them
        // check getActivity() before each call.
        if(getActivity()!=null) {
            contactDialog=new ContactDialog(getActivity(),context);
            eaRedirect=new ExternalAppRedirect(getActivity(),context);
            nsDialog=new NewsSubscribeDialog(context);
            nsDialog.setOnNewsDataSubmit(this);
            mmIntent=new MoreMenuIntent(getActivity(),context);
        }

        //If Bottom 3button visibility gone,then completely set Bottom 3 button layout to gone.
        if(btn_whatsApp.getVisibility()==LinearLayout.GONE &&
                btn_messenger.getVisibility()==LinearLayout.GONE &&
                btn_call_us.getVisibility()==LinearLayout.GONE)
            sticky_bottom_layout.setVisibility(LinearLayout.GONE);

        //Mapping button action event trigger.
        btn_news_subscribe.setOnClickListener(this);
        // Every tap reaches onClick, which tells the views apart by reference.
        textView_notification.setOnClickListener(this);
        textView_search_activity.setOnClickListener(this);
        btn_more_info.setOnClickListener(this);
        btn_whatsApp.setOnClickListener(this);
        btn_messenger.setOnClickListener(this);
        btn_call_us.setOnClickListener(this);
        button_retry.setOnClickListener(this);

        return view;

    }


    //Linear Params(child)
    void onCallButtonAction(int set)
    {
        // set 0 means both messaging buttons are visible, set 1 means at most one is. With no
        // contact_num the call button is hidden, and for set 1 the messaging buttons take the left
        // and right halves. With a number, set 0 shows only the phone icon. Set 1 shows icon and
        // label and fills the row alone, or takes the right half beside the visible messaging
        // button.
        SpannableString spannableString3=new SpannableString(getResources().getString(R.string.fa_phone_ico)+" "+
                getResources().getString(R.string.call_us_text));
        spannableString3.setSpan(new CustomTypefaceSpan("",typefaceIco),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new RelativeSizeSpan(1.2f),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //LayoutParams
        singleItemParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        singleItemParams.weight=1;
        singleItemParams.setMargins(5,5,5,5);

        // Both halves get weight 0.5. The left one has no right margin, so the gap between the two
        // is the right one's 10 px left margin.
        doubleLeftParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        doubleLeftParams.weight=0.5f;
        doubleLeftParams.setMargins(10,10,0,10);

        doubleRightParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        doubleRightParams.weight=0.5f;
        doubleRightParams.setMargins(10,10,10,10);

        if(MainActivity.contact_num.trim().isEmpty()){
            // The button is hidden, so its empty description is never dialled.
            btn_call_us.setContentDescription("");
            btn_call_us.setVisibility(LinearLayout.GONE);

            if(set==0) {
                btn_call_us.setText(spannableString3);
                btn_call_us.setLayoutParams(doubleRightParams);
            }
            else{
                btn_whatsApp.setLayoutParams(doubleLeftParams);
                btn_messenger.setLayoutParams(doubleRightParams);
            }
        }
        else{
            btn_call_us.setContentDescription(MainActivity.contact_num);

            if(set==0) {
                // Icon-only text in the icon typeface keeps the third button narrow beside the two
                // messaging buttons.
                btn_call_us.setText(getResources().getString(R.string.fa_phone_ico));
                btn_call_us.setTypeface(typefaceIco);
            }
            else{
                btn_call_us.setText(spannableString3);

                // Both messaging contacts empty means onCreateView hid both buttons, so the call
                // button fills the row with singleItemParams.
                if(MainActivity.messenger_contact.trim().isEmpty() && MainActivity.whatsApp_num.trim().isEmpty())
                    btn_call_us.setLayoutParams(singleItemParams);
                else {
                    btn_call_us.setLayoutParams(doubleRightParams);

                    // Only one messaging contact is set, and its button becomes the left half;
                    // e.g. an empty messenger_contact with whatsApp_num set puts btn_whatsApp left
                    // and btn_call_us right.
                    if(MainActivity.messenger_contact.trim().isEmpty())
                        btn_whatsApp.setLayoutParams(doubleLeftParams);
                    else
                        btn_messenger.setLayoutParams(doubleLeftParams);
                }
            }
        }
    }

    //Button action events
    @Override
    public void onClick(View view) {
        // Retry reruns the same icon request as onLoadMainContent, but only with network;
        // otherwise it shows a toast and the offline view stays.
        if(view==button_retry)
        {
            if(CheckNetworkStatus.isNetworkAvailable(context)) {
                layout_disconnected.setVisibility(RelativeLayout.GONE);//disappear failed loading view content.
                new GetMoreTabTask().execute("http://www.appserver.example/customer/native_api/v1/merchant/" +
                        MainActivity.company_id + "/icons/6/20");
            }
            else
                Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
        else if(view==textView_notification)
        {
            // IntentFragActivity picks its screen from the INTENT_DATA_TYPE extra: the
            // notification type here, and the product search type in the next branch.
            Intent intent=new Intent(context, IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION);
            startActivity(intent);
        }
        else if(view==textView_search_activity)
        {
            Intent intent=new Intent(context,IntentFragActivity.class);
            intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_SEARCH_PRO);
            startActivity(intent);
        }
        else if(view==btn_more_info) {
            // The getActivity() check guards helpers that onCreateView creates only when an
            // activity is present.
            if(getActivity()!=null)
                contactDialog.onDialogShow();
        }
        else if(view==btn_whatsApp) {
            if(getActivity()!=null)
                eaRedirect.onExternalAppRedirect(btn_whatsApp.getContentDescription().toString(),
                        "com.whatsapp","market://details?id=com.whatsapp");
        }
        else if(view==btn_messenger) {
            if(getActivity()!=null)
                eaRedirect.onExternalAppRedirect(btn_messenger.getContentDescription().toString(),
                        "com.facebook.orca","market://details?id=com.facebook.orca");
        }
        else if(view==btn_news_subscribe) {
            if(getActivity()!=null)
                nsDialog.show();
        }
        else if(view==btn_call_us)
        {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // the number is the content description set in onCallButtonAction.
            Intent intentCall = new Intent(Intent.ACTION_DIAL);
            intentCall.setData(Uri.parse("tel:"+btn_call_us.getContentDescription().toString()));
            context.startActivity(intentCall);
        }
    }

    //Override method,to receive send value from NewsSubscribeDialog
    @Override
    public void onPersonalDetailSubmit(String user_name, String user_email) {
        // Both fields are trimmed and must be non-empty, else a toast shows. The task gets URL,
        // name and email in that order, matching indexes 0 to 2 in doInBackground.
        if(CheckNetworkStatus.isNetworkAvailable(context))
        {
            if(!(user_name.trim().isEmpty()) && !(user_email.trim().isEmpty()))
                new SubscribeNewsTask().execute("https://www.appserver.example/customer/native_api/v1/merchant/" +
                        MainActivity.company_id + "/subscribe",user_name.trim(),user_email.trim());
            else
                Toast.makeText(context,getResources().getString(R.string.edit_text_left_empty),Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(context,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
    }

    //Method
    void onSetNoWifiVisible()
    {
        // Hides all content and shows the retry view; only a later successful GetMoreTabTask makes
        // layout_content visible again.
        layout_content.setVisibility(RelativeLayout.GONE);
        layout_disconnected.setVisibility(RelativeLayout.VISIBLE);
    }

    //AsyncTask Handling
    private class SubscribeNewsTask extends AsyncTask<String,Void,String>
    {
        /**
         * Runs on the UI thread before the request; onPostExecute hides the progress bar again
         * whatever the outcome.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nsDialog.progressBar_loading.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends a form-encoded POST: setDoOutput(true) makes the connection write the body,
            // here payload, user_name and email, each URL-encoded. The payload is a fixed string
            // encrypted by MCrypt and hex-encoded. Any exception is caught and returned as text so
            // the UI thread can branch on it.
            try{
                //Using URL to reach out remote server.
                MCrypt mCrypt=new MCrypt();
                String data = URLEncoder.encode("payload", "UTF-8") + "=" +
                        URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_PAYLOAD_KEY")), "UTF-8");
                data += "&" + URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(strings[1],"UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(strings[2],"UTF-8");

                URL url = new URL(strings[0]);
                URLConnection connection= url.openConnection();
                // Both timeouts are 20000 ms; when one expires it throws, and the result takes the
                // Exception branch.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);

                OutputStreamWriter writer=new OutputStreamWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();
                writer.close();

                BufferedReader reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder=new StringBuilder();
                String line=null;

                // Lines are joined without separators, so a multi-line JSON reply still parses as
                // one string.
                while ((line=reader.readLine())!=null)
                {
                    stringBuilder.append(line);
                }
                reader.close();

                // A body of exactly null becomes empty, which onPostExecute reports as no data.
                return stringBuilder.toString().equals("null")?"":stringBuilder.toString();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // This prefix marks failure; any reply body that itself starts with Exception is
                // treated the same way.
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Progress bar and dialog are closed before the isAdded check, so the dialog closes in
            // every case.
            nsDialog.progressBar_loading.setVisibility(ProgressBar.GONE);
            nsDialog.dismiss();
            //A page left before the answer came is no longer attached: nothing to show.
            if(!isAdded())
                return;

            if(s.trim().isEmpty())
            {
                Toast.makeText(context,getResources().getString(R.string.data_empty),Toast.LENGTH_SHORT).show();
            }
            else if(s.startsWith("Exception"))
            {
                Toast.makeText(context,getResources().getString(R.string.failed_reached_data),Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject mainObj=new JSONObject(s);
                    // Only the status string 1 counts as success; any other value shows the
                    // server's data text. A missing key throws JSONException and shows the
                    // data_exception toast.
                    if(mainObj.getString("status").equals("1"))
                    {
                        Toast.makeText(context,getResources().getString(R.string.subscription_successfully),
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(context,mainObj.getString("data"),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    Toast.makeText(context,getResources().getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts payload and os_type=android to the URL given as its only parameter; on a status 1
     * reply it turns the data array into the grid.
     */
    private class GetMoreTabTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try{

                MCrypt mCrypt=new MCrypt();
                String data = URLEncoder.encode("payload", "UTF-8") + "=" +
                        URLEncoder.encode(MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_PAYLOAD_KEY")), "UTF-8");
                data += "&" + URLEncoder.encode("os_type", "UTF-8") + "=" + URLEncoder.encode("android","UTF-8");
                URL url = new URL(params[0]);
                URLConnection connection= url.openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);

                OutputStreamWriter writer=new OutputStreamWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();
                writer.close();

                BufferedReader reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder=new StringBuilder();
                String line=null;

                while ((line=reader.readLine())!=null)
                {
                    stringBuilder.append(line);
                }
                reader.close();

                return stringBuilder.toString().equals("null")?"":stringBuilder.toString();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //A page left before the answer came is no longer attached: nothing to show.
            if(!isAdded())
                return;

            if(s.trim().isEmpty())
            {
                Toast.makeText(context,getResources().getString(R.string.data_empty),Toast.LENGTH_SHORT).show();
            }
            else if(s.startsWith("Exception"))
            {
                // Any connection failure or timeout shows the offline view with its retry button,
                // not only a missing network.
                onSetNoWifiVisible();
            }
            else {
                try {

                    // Brings back content that an earlier offline state hid, such as before a
                    // retry.
                    if(layout_content.getVisibility()==RelativeLayout.GONE)
                        layout_content.setVisibility(RelativeLayout.VISIBLE);

                    JSONObject mainObj=new JSONObject(s);
                    // Any status other than 1 leaves the grid empty and shows no message.
                    if(mainObj.getString("status").equals("1"))
                    {
                        // Each item needs label, icon and url strings. A missing key throws and
                        // shows the toast below, and the items parsed before it stay appended.
                        JSONArray jsonArray=mainObj.getJSONArray("data");
                        for (int index=0;index<jsonArray.length();index++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(index);
                            MenuIconClass mic=new MenuIconClass();
                            mic.setText_value(jsonObject.getString("label"));
                            // The icon name before its first dot becomes a path segment and the
                            // full name a query value; e.g. cart.png gives
                            // .../icon/image/cart/width/120/height/120/?=cart.png. A name without
                            // a dot is used whole in both places.
                            mic.setImage_file("http://www.appserver.example/customer/native_api/v1/icon/image/"+
                                    jsonObject.getString("icon").split("\\.",2)[0] +
                                    "/width/120/height/120/?="+
                                    jsonObject.getString("icon"));
                            mic.setIntent_link(jsonObject.getString("url"));

                            more_menu_list.add(mic);
                        }

                        // The adapter is built after the loop, so the grid shows every parsed item
                        // at once. The divider decoration uses 3 columns, matching glManager's
                        // span count, and the click listener is set last.
                        mmgAdapter=new MoreMenuGridAdapter(context,more_menu_list,
                                SCREEN_WIDTH,MainActivity.theme_color);
                        recyclerView_more_menu_list.setAdapter(mmgAdapter);

                        //Grid Item Decoration pro
                        gdiDecoration=new GridDividerItemDecoration(ContextCompat.getDrawable(context,R.drawable.line_divider),
                                ContextCompat.getDrawable(context,R.drawable.line_divider),3);    //3,column_size
                        recyclerView_more_menu_list.addItemDecoration(gdiDecoration);

                        setOnClickEventTrigger(mmgAdapter);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(context,getResources().getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //Implement method.
    void setOnClickEventTrigger(MoreMenuGridAdapter mmgAdapter)
    {
        // Makes this fragment the receiver of grid item taps, which onMoreMenuItemClick handles.
        mmgAdapter.setOnMoreMenuItemClick(FragmentMore.this);
    }

    //More menu listing click event action method
    @Override
    public void onMoreMenuItemClick(View view) {
        // The icon's content description is read as the target and the text view as its label.
        // Values with one of the listed scheme prefixes, or containing one of the listed host
        // strings, go to onClassUrlIntent; all others go with the label to onClassIntent. contains
        // is a plain substring test, so any value with m.me anywhere takes the URL path.
        ImageView imageView_icon=view.findViewById(R.id.imageView_icon);
        TextView textView_icon_menu=view.findViewById(R.id.textView_icon_menu);
        String class_file_name=imageView_icon.getContentDescription().toString();
        if(getActivity()!=null) {
            if(class_file_name.startsWith("fb://")||class_file_name.startsWith("twitter://")||
                    class_file_name.startsWith("tel:")||class_file_name.startsWith("mailto://")||
                    class_file_name.startsWith("whatsapp://")||class_file_name.contains("tumblr.com")||
                    class_file_name.contains("www.instagram.com")||class_file_name.contains("m.me")||
                    class_file_name.contains("www.youtube.com"))
                mmIntent.onClassUrlIntent(class_file_name);
            else
                mmIntent.onClassIntent(class_file_name,textView_icon_menu.getText().toString());
        }
    }



}
