/*
 * Hosts a bottom navigation bar over a ViewPager whose pages and tab icons come from a backend at
 * startup. onCreate reads the company settings from the launching intent into static fields and
 * tints the tabs. It then starts GetTabIconTask when the network is up and a company name is
 * present, and shows the offline screen otherwise. That task posts a form payload and parses the
 * JSON tab list into titles and page URLs. It also starts one GetImageTask per tab for the icon
 * and builds the pager's fragments from the URLs. The pager and the bar keep each other in step
 * through onPageSelected and onNavigationItemSelected, and the retry button relaunches the
 * activity with the same settings.
 */
package my.com.dranonex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Adapter.FragmentAdapter;
import my.com.dranonex.FragmentActivity.FragmentDistribution.FragLocate;
import my.com.dranonex.Helper.BottomNavigationViewHelper;
import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.PublicClassCall.StatusBarCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Static so the settings outlive this instance and can be packed back into the intent when
     * retry relaunches the activity; each stays null when the intent carries no extras.
     */
    public static String banner_file, theme_color, share_url, com_name, device_id, whatsApp_num, messenger_contact, contact_num, email;
    public static boolean isRunning;
    /**
     * Placed into the tab-list request path, so it selects whose tabs are fetched.
     */
    public static String company_id = "20100";

    /**
     * Encrypted and hex-encoded as the payload field of the tab-list request.
     */
    public final static String STRING_KEY = "YOUR_STRING_KEY";

    BottomNavigationView bottom_navigation_view;
    RelativeLayout layout_loading, layout_disconnected;
    LinearLayout layout_content;
    ViewPager frag_view_pager;
    FragmentAdapter fragmentAdapter;
    MenuItem menuItem;
    List<Fragment> fragList;
    List<Boolean> is1stVisible;
    /**
     * Filled from the company_host extra and passed on unchanged by retry.
     */
    public static ArrayList<String> host_url_list;
    ArrayList<String> tab_title_list;
    /**
     * Holds one page URL per tab in server order, so index i here matches tab i and fragment i.
     */
    public static List<String> url_to_tab;
    Menu menu;
    /**
     * Paired index by index with the states array in onCreate: entry 0 is for unchecked items and
     * entry 1 for checked ones.
     */
    int[] color, text_color;
    Bundle bundle;
    public static String visitor;
    Button button_retry;

    /**
     * Keys of the tab-list JSON response parsed in GetTabIconTask.
     */
    public final static String TAG_STATUS = "status";
    public final static String TAG_DATA = "data";
    public final static String TAG_LABEL = "label";
    public final static String TAG_ICON = "icon";
    public final static String TAG_URL = "url";

    StatusBarCustom sbCustom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null when launched without extras, which leaves every setting null and sends onCreate to
        // the offline screen below.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            banner_file = bundle.getString("pic1");
            theme_color = bundle.getString("mobile_theme");
            whatsApp_num = bundle.getString("whatsapp");
            messenger_contact = bundle.getString("facebook_messenger");
            com_name = bundle.getString("company_name");
            email = bundle.getString("email");
            contact_num = bundle.getString("directcall");
            share_url = bundle.getString("share_app_download_link");
            visitor = bundle.getString("visitor");

            host_url_list = bundle.getStringArrayList("company_host");

            // Turn a Facebook page link into its Messenger short link
            if (!messenger_contact.trim().isEmpty() && messenger_contact.startsWith("https://www.facebook.com"))
                messenger_contact = messenger_contact.replace("www.facebook.com", "m.me");
        }

        device_id = Build.DEVICE;

        if (theme_color != null)
            sbCustom = new StatusBarCustom(this);

        layout_loading = findViewById(R.id.layout_loading);
        layout_content = findViewById(R.id.layout_content);
        frag_view_pager = findViewById(R.id.frag_view_pager);
        bottom_navigation_view = findViewById(R.id.bottom_navigation_view);
        layout_disconnected = findViewById(R.id.layout_disconnected);
        button_retry = findViewById(R.id.button_retry);

        // Color.parseColor throws on a string it cannot parse, so theme_color must be in a form it
        // accepts, such as #RRGGBB.
        if (theme_color != null)
            layout_loading.setBackgroundColor(Color.parseColor(theme_color));
        layout_content.setVisibility(View.GONE);

        // A negative attribute matches when the state is absent, so row 0 means unchecked and row
        // 1 checked; for example, an unchecked item gets color[0], the grey tab icon colour.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        if (theme_color != null) {
            color = new int[]{
                    ContextCompat.getColor(this, R.color.grey_tab_icon),
                    Color.parseColor(theme_color)
            };

            // Both entries are the same grey, so tab labels keep one colour whether or not they
            // are checked.
            text_color = new int[]{
                    ContextCompat.getColor(this, R.color.grey666),
                    ContextCompat.getColor(this, R.color.grey666)
            };

        } else {
            color = new int[]{
                    ContextCompat.getColor(this, R.color.grey_tab_icon),
                    ContextCompat.getColor(this, R.color.colorPrimary)
            };

            text_color = new int[]{
                    ContextCompat.getColor(this, R.color.grey666),
                    ContextCompat.getColor(this, R.color.grey666)
            };
        }

        bottom_navigation_view.setItemIconTintList(new ColorStateList(states, color));
        bottom_navigation_view.setItemTextColor(new ColorStateList(states, text_color));
        menu = bottom_navigation_view.getMenu();

        // One false flag per tab position, five in all.
        is1stVisible = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            is1stVisible.add(false);

        // The task starts before the lists below are created. This only works because
        // onPostExecute runs later on the main thread, after onCreate has returned. Without the
        // settings (no company name) the pages cannot be built, so the offline screen shows.
        if (CheckNetworkStatus.isNetworkAvailable(MainActivity.this) && com_name != null)
            new GetTabIconTask().execute("https://www.app-backend.example/customer/native_api/v1/merchant/" + company_id + "/icons/5");
        else {
            onDisconnectScreenVisible();
            // The spinner is hidden here because no task will run to hide it later.
            layout_loading.setVisibility(View.GONE);
        }

        tab_title_list = new ArrayList<>();
        url_to_tab = new ArrayList<>();
        fragList = new ArrayList<>();


        BottomNavigationViewHelper.disableShiftMode(this, bottom_navigation_view);

        frag_view_pager.addOnPageChangeListener(this);
        bottom_navigation_view.setOnNavigationItemSelectedListener(this);
        // A limit of five keeps all other pages alive when there are at most five tabs, so
        // switching tabs does not rebuild a fragment.
        frag_view_pager.setOffscreenPageLimit(5);
        button_retry.setOnClickListener(this);
    }


    /**
     * Swaps the content area for the offline layout. A retry would relaunch with the same null
     * company name and land here again, so without a name the button is hidden and a message is
     * shown instead.
     */
    void onDisconnectScreenVisible() {
        layout_content.setVisibility(View.GONE);
        layout_disconnected.setVisibility(View.VISIBLE);
        if (MainActivity.com_name == null) {
            button_retry.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_data_at_beginning), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // menuItem is null before the first page change, while tab 0 is the checked one, so that
        // item is unchecked instead.
        if (menuItem != null) {
            menuItem.setChecked(false);
        } else {
            bottom_navigation_view.getMenu().getItem(0).setChecked(false);
        }

        bottom_navigation_view.getMenu().getItem(position).setChecked(true);
        // Remembered so the next page change can uncheck it.
        menuItem = bottom_navigation_view.getMenu().getItem(position);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves the pager only; the pager then calls onPageSelected, which checks the tab, and
     * returning false stops the bar from marking the item itself.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_1:
                frag_view_pager.setCurrentItem(0);
                break;

            case R.id.menu_2:
                frag_view_pager.setCurrentItem(1);
                break;

            case R.id.menu_3:
                frag_view_pager.setCurrentItem(2);
                break;

            case R.id.menu_4:
                frag_view_pager.setCurrentItem(3);
                break;

            // Any other item id goes to page 4, the fifth page.
            default:
                frag_view_pager.setCurrentItem(4);
                break;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        // Restarts this activity with the same extras, so onCreate runs again and rechecks the
        // network; finish removes the old instance from the back stack.
        if (view == button_retry) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("pic1", banner_file);
            intent.putExtra("mobile_theme", theme_color);
            intent.putExtra("whatsapp", whatsApp_num);
            intent.putExtra("facebook_messenger", messenger_contact);
            intent.putExtra("company_name", com_name);
            intent.putExtra("email", email);
            intent.putExtra("directcall", contact_num);
            intent.putExtra("share_app_download_link", share_url);
            intent.putExtra("visitor", visitor);
            intent.putExtra("company_host", host_url_list);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Fetches the tab list on a background thread, then on the main thread turns it into tab
     * titles, icon downloads, page URLs and pager fragments.
     */
    private class GetTabIconTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request and swaps the offline layout for the
            // content area.
            layout_content.setVisibility(View.VISIBLE);
            layout_disconnected.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Builds a form-encoded body with two fields, payload (the encrypted key as hex)
                // and os_type=android, with each part URL-encoded.
                String outText = URLEncoder.encode("payload", "UTF-8") + "=" +
                        URLEncoder.encode(MCrypt.bytesToHex(new MCrypt().encrypt(STRING_KEY)),
                                "UTF-8") + "&" +
                        URLEncoder.encode("os_type", "UTF-8") + "=" +
                        URLEncoder.encode("android", "UTF-8");

                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                // Allows thirty seconds each for connecting and reading; a timeout ends up in the
                // catch below.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(30000);
                // Enabling output makes HttpURLConnection send the body, which turns the request
                // into a POST.
                httpURLConnection.setDoOutput(true);

                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                outputStreamWriter.write(outText);
                outputStreamWriter.flush();
                outputStreamWriter.close();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                // A body that is the literal text null becomes an empty string, which
                // onPostExecute reports as empty data.
                if (stringBuilder.toString().equals("null"))
                    return "";
                else
                    return stringBuilder.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Failures are returned as text with this prefix rather than thrown, because
                // onPostExecute tells them apart by the prefix.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result only shows a toast, and the loading layout stays up.
            if (result.trim().isEmpty()) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            } else if (result.startsWith("Exception")) {
                onDisconnectScreenVisible();
                layout_loading.setVisibility(View.GONE);

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Any status other than 1 builds nothing and leaves the loading layout
                    // showing.
                    if (jsonObject.getString(TAG_STATUS).equals("1")) {
                        JSONArray array = jsonObject.getJSONArray(TAG_DATA);

                        // Entry i becomes tab i: its label, icon and URL are all stored or used at
                        // index i.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            tab_title_list.add(object.getString(TAG_LABEL));

                            // This takes the icon name up to its first dot, e.g. "home.png"
                            // becomes "home". A name without a dot is taken whole.
                            String image_name = object.getString(TAG_ICON)
                                    .split("\\.", 2)[0];

                            // Passes the tab index as a string, e.g. "2" for the third entry, so
                            // the icon task knows which menu item to fill.
                            if (CheckNetworkStatus.isNetworkAvailable(MainActivity.this))
                                new GetImageTask().execute(
                                        "https://www.app-backend.example/customer/native_api/v1/icon/image/" + image_name +
                                                "/width/100/height/100/?=" + object.getString(TAG_ICON),
                                        String.valueOf(i));

                            url_to_tab.add(object.getString(TAG_URL));
                        }

                        FragLocate fragLocate = new FragLocate(MainActivity.this);
                        // The fragments are built from the URL list, so every URL must be
                        // collected by the loop before this runs.
                        fragList.addAll(fragLocate.onSetFragmentToTab(url_to_tab));

                        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragList);
                        frag_view_pager.setAdapter(fragmentAdapter);

                        // The Handler is created on the main thread here, so the runnable runs
                        // there and shows the content two seconds after the adapter is set.
                        new Handler().postDelayed


                                (new Runnable() {
                                    @Override
                                    public void run() {
                                        layout_loading.setVisibility(View.GONE);
                                        layout_content.setVisibility(View.VISIBLE);
                                    }
                                }, 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or malformed body ends up here, after any tabs the loop had
                    // already added.
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Downloads one tab icon and, on success, sets it and its title on the menu item at the given
     * index.
     */
    private class GetImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Tab index as a string, read from the second argument.
         */
        String order;
        HttpURLConnection httpURL;

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                order = strings[1];

                httpURL = (HttpURLConnection) url.openConnection();
                // Ten seconds each for connecting and reading, shorter than the tab-list request
                // allows.
                httpURL.setConnectTimeout(10000);
                httpURL.setReadTimeout(10000);
                httpURL.connect();

                InputStream in = httpURL.getInputStream();
                // decodeStream returns null for data it cannot decode, which skips the menu update
                // just as an exception does.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // On failure the tab keeps its default icon and title.
            if (bitmap != null) {
                // For example, order "2" selects the third menu item and the third title; this
                // also overwrites the shared menuItem field that onPageSelected uses for the
                // previously checked tab.
                menuItem = menu.getItem(Integer.valueOf(order));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                menuItem.setIcon(bitmapDrawable);
                menuItem.setTitle(tab_title_list.get(Integer.valueOf(order)));
            }
        }
    }


    /*--------------------------------    Back goes to first tab before exit    ------------------------------*/
    @Override
    public void onBackPressed() {
        if (frag_view_pager.getCurrentItem() != 0) {
            frag_view_pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isRunning stays true from the first resume until destroy, because this method also sets
        // it to true.
        isRunning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }



}
