package my.com.dranonex.FragmentActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import my.com.dranonex.MainActivity;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;

/**
 * A tab that shows a web page: the address of its tab in the server's tab list.
 */
public class FragmentWebView extends Fragment {

    int fragment_id;
    WebView webView;

    /** The tab's index in MainActivity.url_to_tab, given before the fragment is attached. */
    public void onFragmentID(int fragment_id) {
        this.fragment_id = fragment_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ContentLoadWebView.CompanyLinkClient(getActivity()));
        webView.loadUrl(MainActivity.url_to_tab.get(fragment_id));
        return webView;
    }
}
