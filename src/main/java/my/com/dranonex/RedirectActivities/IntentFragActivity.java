/*
 * Shows one screen whose fragment is chosen by a type string in the launching intent's extras,
 * stored under INTENT_DATA_TYPE. onCreate runs in two passes: it first copies the extras that a
 * type needs into fields (list mode and title for the record list, a query for product search),
 * then builds a new Bundle from those fields for the chosen fragment. It then adds that fragment
 * to the container R.id.layout_fragment under a fixed tag, commits the transaction and marks the
 * fragment visible. Callers must send one of the TYPE_ constants along with the extra keys that
 * type reads.
 */
package my.com.dranonex.RedirectActivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import my.com.dranonex.FragmentActivity.FragmentLocate;
import my.com.dranonex.FragmentActivity.TimelineFrag;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;

/*
* This activity receives an intent with a specific data type and loads the matching fragment into its layout
*
* */
public class IntentFragActivity extends AppCompatActivity {
    /**
     * These are filled from the extras only for the types that use them; for every other type they
     * stay null or 0.
     */
    String data_type,query_from_intent,record_mode_title;
    Bundle bundle;
    int list_mode;
    StatusBarCustom sbCustom;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    //Declare available intent data type
    public static final String TYPE_SEARCH_PRO="search_pro_intent";
    public static final String TYPE_RECORD_LIST="record_list_intent";
    public static final String TYPE_TIMELINE="timeline_intent";
    public static final String TYPE_LOCATION="location_intent";
    public static final String TYPE_LATEST_NEWS="latest_news_intent";
    public static final String TYPE_NOTIFICATION="notification_intent";
    //Declare TAG for FragmentTransaction
    public static final String TAG_FRAG_TIMELINE="frag_timeline";
    public static final String TAG_FRAG_RECORD="frag_record";
    public static final String TAG_FRAG_SEARCH_PRO="frag_search_product";
    public static final String TAG_FRAG_LOCATION="frag_location";
    public static final String TAG_FRAG_NEWS_LIST="frag_latest_news_list";
    public static final String TAG_FRAG_NOTIFICATION="frag_notification";
    //Declare intent data type
    public static final String INTENT_DATA_TYPE="data_type";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_load_frag);

        // getExtras() returns null when the intent carries no extras, which is why the reads below
        // are guarded.
        bundle=getIntent().getExtras();
        if(bundle!=null){
            //get data type intent to call specific fragment
            data_type=bundle.getString(INTENT_DATA_TYPE);
            if (data_type!=null){
                switch (data_type){
                    //get a specific extra value followed with an intent data type
                    case TYPE_RECORD_LIST:
                        // Bundle.getInt gives 0 when the key is absent, so a missing list mode
                        // reaches the fragment as mode 0.
                        list_mode=bundle.getInt(RecordGetListPage.INTENT_LIST_MODE);
                        record_mode_title=bundle.getString(RecordGetListPage.INTENT_BAR_TITLE);
                        break;
                    case TYPE_SEARCH_PRO:
                        query_from_intent=bundle.getString(SearchProducts.INTENT_QUERY);
                        break;
                }
            }
        }
        sbCustom=new StatusBarCustom(this);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        // A single Bundle serves every branch, but only the record-list and product-search
        // branches put values in it and attach it.
        Bundle fragBundle=new Bundle();
        // Recreated: the system has restored the fragment, which is shown again instead of adding
        // a second one.
        if(savedInstanceState!=null){
            for(Fragment restored:fragmentManager.getFragments())
                restored.setUserVisibleHint(true);
            return;
        }
        // Without a type there is no screen to add.
        if(data_type==null)
            return;
        switch (data_type){
            case TYPE_RECORD_LIST:
                fragBundle.putInt(RecordGetListPage.INTENT_LIST_MODE,list_mode);
                fragBundle.putString(RecordGetListPage.INTENT_BAR_TITLE,record_mode_title);
                //putExtra to fragment
                RecordGetListPage recordGetListPage=new RecordGetListPage();
                recordGetListPage.setArguments(fragBundle);
                //Then call intended fragment
                fragmentTransaction.add(R.id.layout_fragment,recordGetListPage,TAG_FRAG_RECORD).commit();
                recordGetListPage.setUserVisibleHint(true);
                break;
            case TYPE_TIMELINE:
                TimelineFrag timelineFrag=new TimelineFrag();
                fragmentTransaction.add(R.id.layout_fragment,timelineFrag,TAG_FRAG_TIMELINE).commit();
                timelineFrag.setUserVisibleHint(true);
                break;
            case TYPE_LOCATION:
                FragmentLocate fragmentLocate=new FragmentLocate();
                fragmentTransaction.add(R.id.layout_fragment,fragmentLocate,TAG_FRAG_LOCATION).commit();
                fragmentLocate.setUserVisibleHint(true);
                break;
            case TYPE_SEARCH_PRO:
                SearchProducts searchProducts=new SearchProducts();
                // Arguments are attached only when a query arrived, so without one SearchProducts
                // gets no arguments Bundle at all.
                if (query_from_intent!=null){
                    fragBundle.putString(SearchProducts.INTENT_QUERY,query_from_intent);
                    searchProducts.setArguments(fragBundle);
                }
                fragmentTransaction.add(R.id.layout_fragment,searchProducts,TAG_FRAG_SEARCH_PRO).commit();
                searchProducts.setUserVisibleHint(true);
                break;
            case TYPE_LATEST_NEWS:
                NativeNewsList newsList=new NativeNewsList();
                fragmentTransaction.add(R.id.layout_fragment,newsList,TAG_FRAG_NEWS_LIST).commit();
                newsList.setUserVisibleHint(true);
                break;
            case TYPE_NOTIFICATION:
                NotificationList notificationList=new NotificationList();
                fragmentTransaction.add(R.id.layout_fragment,notificationList,TAG_FRAG_NOTIFICATION).commit();
                notificationList.setUserVisibleHint(true);
                break;
        }
    }
}
