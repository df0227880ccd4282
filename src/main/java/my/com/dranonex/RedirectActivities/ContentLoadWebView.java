/*
 * Opens a web page inside the app under a themed header. The page address and title arrive as
 * intent extras. A tap on the header back control closes the screen, while the system back key
 * first walks back through the page history. Every link the page follows passes through
 * CompanyLinkClient, which decides for each address whether the web view or another app opens it.
 */
package my.com.dranonex.RedirectActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;

/**
 * Shows the page of extra "intent_url" under a header with back and the title of extra
 * "intent_title" (the address when no title is sent).
 */
public class ContentLoadWebView extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout layout_header_menu;
    TextView textView_back_action, textView_bar_title;
    WebView web_view;
    StatusBarCustom sbCustom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_view);

        sbCustom = new StatusBarCustom(this);
        layout_header_menu = findViewById(R.id.layout_header_menu);
        textView_back_action = findViewById(R.id.textView_back_action);
        textView_bar_title = findViewById(R.id.textView_bar_title);
        web_view = findViewById(R.id.web_view);

        String url = getIntent().getStringExtra("intent_url");
        String title = getIntent().getStringExtra("intent_title");

        // MainActivity.theme_color must hold a valid colour string such as "#1A73E8" before this
        // screen starts, or parseColor throws.
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));
        textView_back_action.setTypeface(FontManager.getTypeface(this, FontManager.FONTAWESOME));
        textView_bar_title.setText(title != null ? title : url);
        textView_back_action.setOnClickListener(this);

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new CompanyLinkClient(this));
        web_view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == textView_back_action)
            finish();
    }

    @Override
    public void onBackPressed() {
        // The web view's history is used up first, so the back key leaves the screen only once the
        // web view is on its first page.
        if (web_view.canGoBack())
            web_view.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Keeps links to the company's own hosts (company_host of the merchant settings, and their
     * sub-domains) in the web view and opens every other link in another app.
     */
    public static class CompanyLinkClient extends WebViewClient {
        private final Context context;

        public CompanyLinkClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uri.getHost returns null for addresses without an authority, such as tel: or
            // mailto:. Those addresses skip the host check and go to another app.
            String host = Uri.parse(url).getHost();
            if (host != null && MainActivity.host_url_list != null) {
                for (String company_host : MainActivity.host_url_list) {
                    // The host must match exactly or end with a dot followed by a company host.
                    // With company host "shop.example", "m.shop.example" stays in the view, but
                    // "myshop.example" does not, because it lacks the dot.
                    if (host.equals(company_host) || host.endsWith("." + company_host))
                        return false;
                }
            }
            // Returning true tells the web view not to load the address itself. startActivity
            // throws ActivityNotFoundException when no installed app handles the address.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }
}
