/*
 * Turns the ordered list of menu tags sent by the server into one fragment per entry, in the same
 * order, for the tabs. Recognized tags get native screens, and some of them get an arguments
 * Bundle that sets a list mode and a bar title. Any other entry becomes a FragmentWebView that is
 * given its position in the list. The tag constants are package-private, so MoreMenuIntent in the
 * same package switches on the same values.
 */
package my.com.dranonex.FragmentActivity.FragmentDistribution;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.FragmentActivity.FragmentLocate;
import my.com.dranonex.FragmentActivity.FragmentMore;
import my.com.dranonex.FragmentActivity.FragmentMore2;
import my.com.dranonex.FragmentActivity.FragmentMore3;
import my.com.dranonex.FragmentActivity.FragmentWebView;
import my.com.dranonex.FragmentActivity.TimelineFrag;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.NativeNewsList;
import my.com.dranonex.RedirectActivities.NotificationList;
import my.com.dranonex.RedirectActivities.RecordGetListPage;
import my.com.dranonex.RedirectActivities.SearchProducts;

/**
 * Maps short menu tags from the server's menu list to the fragment that fills each tab.
 * MoreMenuIntent matches the same tags, so a tag opens the same page as a tab and from a menu.
 */
public class FragLocate {

    /**
     * Entries are compared by exact, case-sensitive string equality in the switch.
     */
    static final String TAG_TIMELINE_PAGE = "tl_1";
    static final String TAG_MORE_TYPE_1 = "ml_1";
    static final String TAG_MORE_TYPE_2 = "ml_2";
    static final String TAG_MORE_TYPE_3 = "ml_3";
    static final String TAG_LOCATION_PAGE = "ll_1";
    static final String TAG_SEARCH_VIEW = "sl_1";
    static final String TAG_NEWS_LIST = "ln_1";
    static final String TAG_NOTIFICATION = "nl_1";
    static final String TAG_RECENT_SEARCH_VIEW = "rsl_1";
    static final String TAG_RECENT_INQUIRY = "ril_1";

    /**
     * Only MoreMenuIntent handles this tag; onSetFragmentToTab has no case for it, so as a tab
     * entry it falls through to the web view branch.
     */
    static final String TAG_CONTACT_DIALOG = "more_func";


    /**
     * Used only to look up the record list bar titles from resources.
     */
    private Context context;

    public FragLocate(Context context)
    {
        this.context = context;
    }

    /**
     * Each switch branch adds exactly one fragment, so the result has the same size and order as
     * menuURL, and tab i maps back to entry i. A repeated tag yields separate fragment instances.
     * A null list, or a null entry reaching the String switch, throws NullPointerException.
     */
    public List<Fragment> onSetFragmentToTab(List<String> menuURL){

        List<Fragment> fragments = new ArrayList<>();

        for(int i = 0; i<menuURL.size(); i++){
            switch (menuURL.get(i)){
                case TAG_TIMELINE_PAGE:
                    fragments.add(new TimelineFrag());
                    break;
                case TAG_MORE_TYPE_1:
                    fragments.add(new FragmentMore());
                    break;
                case TAG_MORE_TYPE_2:
                    fragments.add(new FragmentMore2());
                    break;
                case TAG_MORE_TYPE_3:
                    fragments.add(new FragmentMore3());
                    break;
                case TAG_LOCATION_PAGE:
                    fragments.add(new FragmentLocate());
                    break;
                case TAG_SEARCH_VIEW:
                    fragments.add(new SearchProducts());
                    break;
                case TAG_NEWS_LIST:
                // The full latest-news page address is matched as well as the tag, so a menu entry
                // that sends the page link still gets the native news list instead of a web view.
                case "https://m.dranonex.com.my/m_apps.php?ws=latestnews":
                    NativeNewsList latest_news = new NativeNewsList();
                    Bundle news = new Bundle();
                    // Each list fragment reads its mode under its own key; 0 is the mode
                    // NativeNewsList and NotificationList expect for a tab.
                    news.putInt(NativeNewsList.INTENT_NEWS_MODE, 0);
                    latest_news.setArguments(news);
                    fragments.add(latest_news);
                    break;
                case TAG_NOTIFICATION:
                    NotificationList notification_frag = new NotificationList();
                    Bundle notification_data = new Bundle();
                    notification_data.putInt(NotificationList.INTENT_FRAG_MODE, 0);
                    notification_frag.setArguments(notification_data);
                    fragments.add(notification_frag);
                    break;
                case TAG_RECENT_SEARCH_VIEW:
                    RecordGetListPage recent_search = new RecordGetListPage();
                    Bundle recent_search_data = new Bundle();
                    // Mode 1 goes with the recent search title, and mode 2 (below) with the recent
                    // inquiry title; MoreMenuIntent sends the same pairs as extras.
                    recent_search_data.putInt(RecordGetListPage.INTENT_LIST_MODE, 1);
                    recent_search_data.putString(RecordGetListPage.INTENT_BAR_TITLE, context.getResources().getString(R.string.recent_search_title));
                    recent_search.setArguments(recent_search_data);
                    fragments.add(recent_search);
                    break;
                case TAG_RECENT_INQUIRY:
                    RecordGetListPage recent_inquiry = new RecordGetListPage();
                    Bundle recent_inquiry_data = new Bundle();
                    recent_inquiry_data.putInt(RecordGetListPage.INTENT_LIST_MODE, 2);
                        recent_inquiry_data.putString(RecordGetListPage.INTENT_BAR_TITLE, context.getResources().getString(R.string.recent_inquiry_title));
                    recent_inquiry.setArguments(recent_inquiry_data);
                    fragments.add(recent_inquiry);
                    break;
                default:
                    FragmentWebView fragmentWebView = new FragmentWebView();
                    // Only the position i is passed, not the entry's string; for entries [tl_1, x,
                    // ml_1], the web view created for x gets 1.
                    fragmentWebView.onFragmentID(i);
                    fragments.add(fragmentWebView);
                    break;
            }
        }

        return fragments;
    }
}
