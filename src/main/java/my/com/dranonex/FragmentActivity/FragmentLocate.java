/*
 * Shows a list of locations, each with its distance from the device, and opens a map screen for a
 * tapped row. Loading starts only once the view exists and the page has become visible; it then
 * checks location permission, starts location updates and posts to the location endpoint in a
 * background task. The task's reply, a JSON array, becomes row maps whose distance comes from the
 * latest fix kept in currentLat and currentLng. While the last row's distance is 0.0, as before
 * any fix arrives, the check reruns after ten seconds unless the user declined. A refused
 * permission or a disabled provider leads to a dialog that opens the matching system settings.
 */
package my.com.dranonex.FragmentActivity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import my.com.dranonex.FragmentActivity.Adapter.LocationListAdapter;
import my.com.dranonex.Helper.CheckNetworkStatus;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.MCrypt;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.IntentFragActivity;
import my.com.dranonex.RedirectActivities.MapAndLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header controls, as the LocationListener that receives
 * fixes, and as the adapter's row-click callback.
 */
public class FragmentLocate extends Fragment implements View.OnClickListener, LocationListener, LocationListAdapter.OnClickListener {

    /**
     * Set in onAttach and used for system services, dialogs, toasts and intents, so the methods
     * below expect the fragment to be attached.
     */
    Context context;
    Typeface typefaceFa, typefaceIco;
    Button button_retry;
    RelativeLayout layout_disconnected, layout_content;
    ProgressBar progressBar_loading;
    LinearLayoutManager llManager;
    RecyclerView recyclerView_all_location;
    LocationManager locationManager;
    LinearLayout layout_header_menu;
    TextView textView_title, textView_notification, textView_search_activity;
    ImageView btn_more_info;

    /**
     * Request code for the Android O and later request, which asks for fine and coarse location
     * together; onRequestPermissionsResult matches on it.
     */
    final int RESULT_LOCATION_MEASURE = 1750;

    /**
     * Request code for the request made before Android O, which asks only for fine location.
     */
    final int RESULT_LOCATION_REQUEST_UNDER_O = 1850;
    /**
     * isGPSEnabled records whether the chosen provider was on at the last check; isDeclineGPS
     * becomes true when the user cancels the settings dialog, and stops the ten-second retry.
     */
    boolean isGPSEnabled = false, isDeclineGPS = false;

    /**
     * Keys shared by the server JSON, the row maps and the map screen's intent extras;
     * TAG_LOCATION names both the incoming "lat:long" text and the formatted distance that
     * replaces it in each row.
     */
    public static final String TAG_TITLE = "title", TAG_NAME_EN = "name_en", TAG_ADDRESS = "address", TAG_TELEPHONE = "tel",
            TAG_HQ_STATE = "hq", TAG_LOCATION = "map", TAG_LATITUDE = "lat", TAG_LONGITUDE = "long", INTENT_LATITUDE = "latitude_value", INTENT_LONGITUDE = "longitude_value";

    /**
     * One map per location row, keyed by the TAG_ constants, refilled in onPostExecute and shown
     * through LocationListAdapter.
     */
    ArrayList<HashMap<String, String>> all_location_list;

    LocationListAdapter llAdapter;
    /**
     * -1.1 in both marks that no fix has arrived; onPostExecute checks for it to choose between a
     * real distance and 0.00 km.
     */
    private Double currentLat = -1.1, currentLng = -1.1;

    ContactDialog contactDialog;

    /** Check Fragment apply start **/
    private boolean mUserSeen = false;
    /**
     * Together with mUserSeen this gates a single load per view lifetime: both must be true, and
     * onDestroyView clears both so a recreated view loads again.
     */
    private boolean mViewCreated = false;


    /** Check Fragment apply end **/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** Check Fragment apply start **/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint since the flag was last cleared counts; later hints and
        // hidden hints do nothing.
        if (!mUserSeen && isVisibleToUser) {
            mUserSeen = true;
            tryViewCreatedFirstSight();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The view may exist before the page is visible, as inside a pager, so the load waits for
        // whichever of the two events comes second.
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mUserSeen = false;
        // Location updates end with the view; the next first sight asks for them again.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    private void tryViewCreatedFirstSight() {
        // Load content only once the view exists and the user can see it
        if (mUserSeen && mViewCreated){
            onLoadMainContent();
        }

    }
    /** Check Fragment apply end **/

    public void onLoadMainContent(){
        // The manager must be set before onCheckLocationPermission, which calls it; with no
        // network the disconnected panel shows and no permission check runs.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (CheckNetworkStatus.isNetworkAvailable(context)){
            onCheckLocationPermission();
        } else {  onSetNoWifiNotice();}
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, wires every header control to onClick and starts an empty row list;
        // data is not loaded here but on first sight.
        View layout = inflater.inflate(R.layout.fragment_locate, container, false);

        progressBar_loading = layout.findViewById(R.id.progressBar_loading);
        layout_disconnected = layout.findViewById(R.id.layout_disconnected);
        button_retry = layout.findViewById(R.id.button_retry);
        layout_content = layout.findViewById(R.id.layout_content);

        layout_header_menu = layout.findViewById(R.id.layout_header_menu);
        textView_title = layout.findViewById(R.id.textView_title);
        textView_notification = layout.findViewById(R.id.textView_notification);
        textView_search_activity = layout.findViewById(R.id.textView_search_activity);
        btn_more_info = layout.findViewById(R.id.btn_more_info);
        recyclerView_all_location = layout.findViewById(R.id.recyclerView_all_location);

        // MainActivity.theme_color must be a colour string Color.parseColor accepts, such as
        // "#RRGGBB", or this throws.
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_all_location.setLayoutManager(llManager);

        typefaceFa = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);

        textView_title.setText(getResources().getString(R.string.locate_us_page_title));
        textView_notification.setTypeface(typefaceFa);
        textView_search_activity.setTypeface(typefaceIco);

        all_location_list = new ArrayList<>();

        button_retry.setOnClickListener(this);
        textView_notification.setOnClickListener(this);
        textView_search_activity.setOnClickListener(this);
        btn_more_info.setOnClickListener(this);

        // The contact dialog needs the hosting activity, so it is built only when one is present;
        // the more-info button opens it.
        if (getActivity() != null) contactDialog = new ContactDialog(getActivity(), context);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Retry hides the disconnected panel only once the network is back, then reruns the
        // permission check, which also reloads the list.
        if (v == button_retry){
            if (CheckNetworkStatus.isNetworkAvailable(context)) {
                layout_disconnected.setVisibility(View.GONE);
                onCheckLocationPermission();
            } else {
                Toast.makeText(context, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

        } else if (v == textView_notification){
            // Both header shortcuts open IntentFragActivity and differ only in the
            // INTENT_DATA_TYPE extra they pass.
            Intent notification_intent = new Intent(context, IntentFragActivity.class);
            notification_intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_NOTIFICATION);
            startActivity(notification_intent);

        } else if (v == textView_search_activity){
            Intent search_intent = new Intent(context, IntentFragActivity.class);
            search_intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, IntentFragActivity.TYPE_SEARCH_PRO);
            startActivity(search_intent);

        } else if (v == btn_more_info){
            if (getActivity() != null) contactDialog.onDialogShow();

        }
    }

    /**
     * Swaps the list for the disconnected panel; button_retry is the way back.
     */
    void onSetNoWifiNotice(){
        layout_disconnected.setVisibility(View.VISIBLE);
        layout_content.setVisibility(View.GONE);
    }

    private void onSetAdapterClickAction(LocationListAdapter adapter) {
        //Setup the interface
        adapter.setOnItemClickAction(this);
    }

    @Override
    public void onItemClickListener(View view) {
        // Builds the map screen's extras from the tapped row's views rather than from the list:
        // the distance view must carry the latitude in its content description and the longitude
        // in its tag, each parseable as a double, or parseDouble throws.
        TextView dynamic_com_title = view.findViewById(R.id.textView_com_title);
        TextView dynamic_address_title = view.findViewById(R.id.textView_address);
        TextView dynamic_distance_km = view.findViewById(R.id.textView_distance);
        TextView dynamic_contact_num = view.findViewById(R.id.textView_contact_number);

        Intent map_location = new Intent(context, MapAndLocation.class);
        map_location.putExtra(TAG_TITLE, dynamic_com_title.getText().toString());
        map_location.putExtra(TAG_ADDRESS, dynamic_address_title.getText().toString());
        map_location.putExtra(INTENT_LATITUDE, Double.parseDouble(dynamic_distance_km.getContentDescription().toString()));
        map_location.putExtra(INTENT_LONGITUDE, Double.parseDouble(dynamic_distance_km.getTag().toString()));
        map_location.putExtra(TAG_TELEPHONE, dynamic_contact_num.getText().toString());
        startActivity(map_location);
    }

    /**
     * Only stores the fix in currentLat and currentLng; rows already on screen keep their distance
     * until the list is loaded again, as by the ten-second retry.
     */
    @Override
    public void onLocationChanged(Location location) {
        //Network fixes usually carry no altitude: the coordinates count either way.
        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
        if (!location.hasAltitude()) {
            Log.i("coordinate", "hasNoAltitude");
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        //Provider Enabled
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Reuses the two Location objects passed in: the first gets the stored fix, the second the
     * row's coordinates. distanceTo gives metres, divided by 1000 for kilometres, so 12345.6 m
     * becomes 12.3456. Throws NumberFormatException if either string is not a number.
     */
    double getCalculateDistance(Location location, Location another_location, String latitude, String longitude){
        location.setLatitude(currentLat);
        location.setLongitude(currentLng);

        another_location.setLatitude(Double.parseDouble(latitude));
        another_location.setLongitude(Double.parseDouble(longitude));

        return (location.distanceTo(another_location)) / 1000;
    }

    /**
     * Asks the Google Directions web service for a driving route and returns the first leg's
     * distance text, or null when the request fails, the reply is empty or there are no routes.
     * The caller's thread waits on join for the whole request.
     */
    public static String getDistance(final double lat1, final double lon1, final double lat2, final double lon2) {
        // A one-element array lets the worker hand its result back, since the anonymous class may
        // only capture effectively final locals.
        final String[] return_distance = {null};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString = "http://maps.googleapis.com/maps/api/directions/json?"
                            + "origin=" + lat1 + "," + lon1
                            + "&destination=" + lat2 + "," + lon2 +
                            "&sensor=false&units=metric&mode=driving";
                    URL url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                    String response = "";

                    // Read the whole stream as a single token
                    Scanner inStream = new Scanner(in).useDelimiter("\\A");

                    if (inStream.hasNext()) {
                        response = inStream.next();
                    }

                    if (!response.trim().isEmpty()) {
                        Log.i("response", response);

                        JSONObject respObj = new JSONObject(response);
                        JSONArray routeArray = respObj.getJSONArray("routes");
                        // Only the first route and its first leg are read.
                        if (routeArray.length() > 0) {

                            JSONObject routes = routeArray.getJSONObject(0);

                            JSONArray legArray = routes.getJSONArray("legs");
                            JSONObject firstLeg = legArray.getJSONObject(0);

                            JSONObject distOb = firstLeg.getJSONObject("distance");
                            return_distance[0] = distOb.getString("text");
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // If the waiting thread is interrupted, join throws before the worker is done and the
            // result may still be null.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return return_distance[0];
    }

    /**
     * Posts the encrypted payload to the location endpoint and turns the JSON reply into rows;
     * onCheckLocationPermission starts a new one each time it finds a network.
     */
    private class GetLocationListTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Old rows are cleared only once an adapter exists, so stale entries are not shown
            // while loading.
            progressBar_loading.setVisibility(View.VISIBLE);
            if (llAdapter != null){
                all_location_list.clear();
                llAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                MCrypt mcrypt = new MCrypt();
                // The form body is a single field, payload, holding the hex form of a fixed string
                // encrypted with MCrypt, URL-encoded.
                String DATA = URLEncoder.encode("payload", "UTF-8") + "=" + URLEncoder.encode(MCrypt.bytesToHex(mcrypt.encrypt("YOUR_PAYLOAD_SECRET")), "UTF-8");

                URL url = new URL(uri[0]);
                URLConnection conn = url.openConnection();
                // Connect and read each give up after 20 seconds; a timeout lands in the catch
                // below.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);

                // Enabling output makes the connection send the body, which for HTTP means a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(DATA);
                wr.flush();
                wr.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // Lines are joined without separators; the JSON parser does not need them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                // A literal "null" reply becomes empty, so onPostExecute shows the no-data toast.
                return sb.toString().equals("null") ? "" : sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures come back as text starting with "Exception" so onPostExecute can tell
                // them from data and show the disconnected panel.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Scratch Location objects reused for every row's distance.
            Location current_location = new Location("");
            Location another_location = new Location("");
            // After the loop this holds the distance of the last row that had a map value;
            // starting at 1.1 means a reply with no such row triggers no retry.
            Double distance = 1.1;
            //A page left before the answer came is no longer attached: nothing to show.
            if (!isAdded()) return;

            progressBar_loading.setVisibility(View.GONE);

            // Checks run in order: empty reply, then the exception marker, then JSON; any other
            // text that is not a JSON array ends in the data_exception toast.
            if (result.trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            } else if (result.startsWith("Exception")) {
                onSetNoWifiNotice();
            } else {
                try {
                    if (layout_content.getVisibility() == View.GONE) layout_content.setVisibility(View.VISIBLE);

                    JSONArray jsonArray = new JSONArray(result);
                    //A later answer replaces the rows of an earlier one.
                    all_location_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();

                        // getString throws JSONException when a key is missing, so one incomplete
                        // object stops the whole list and shows the data_exception toast.
                        map.put(TAG_NAME_EN, jObject.getString(TAG_NAME_EN));

                        // Html.fromHtml with a mode flag exists from Android N; older versions use
                        // the single-argument form. Raw newlines are removed first, so only markup
                        // decides line breaks.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                            map.put(TAG_ADDRESS, Html.fromHtml(jObject.getString(TAG_ADDRESS).replaceAll("\n", "")).toString());
                        } else {
                            map.put(TAG_ADDRESS, Html.fromHtml(jObject.getString(TAG_ADDRESS).replaceAll("\n", ""), Html.FROM_HTML_MODE_LEGACY).toString());

                        }

                        map.put(TAG_TELEPHONE, jObject.getString(TAG_TELEPHONE));
                        map.put(TAG_HQ_STATE, jObject.getString(TAG_HQ_STATE));

                        // An empty map value leaves the row without coordinates or a distance.
                        if (!jObject.getString(TAG_LOCATION).trim().isEmpty()) {
                            String location_value = jObject.getString(TAG_LOCATION);
                            // The map value is "latitude:longitude"; for example "3.14:101.69"
                            // splits into "3.14" and "101.69".
                            String[] splitter_location_value = location_value.split(":");

                            map.put(TAG_LATITUDE, splitter_location_value[0]);
                            map.put(TAG_LONGITUDE, splitter_location_value[1]);

                            if (currentLat == -1.1 && currentLng == -1.1) {
                                //unknown
                                distance = 0.0;
                                map.put(TAG_LOCATION, String.format("%.2f km", distance));

                            } else {
                                distance = getCalculateDistance(current_location, another_location, splitter_location_value[0], splitter_location_value[1]);
                                // Two decimals, so 12.3456 becomes "12.35 km", stored under the
                                // same key that held the raw "lat:long" text.
                                map.put(TAG_LOCATION, String.format("%.2f km", distance));
                            }
                        }
                        all_location_list.add(map);
                    }

                    // The first successful reply creates the adapter and routes its row clicks to
                    // this fragment; later replies only notify it.
                    if (llAdapter != null) {
                        llAdapter.notifyDataSetChanged();
                    } else {
                        llAdapter = new LocationListAdapter(context, all_location_list);
                        recyclerView_all_location.setAdapter(llAdapter);

                        onSetAdapterClickAction(llAdapter);
                    }

                    // Exact comparison with 0.0, so a fix at the last row's own position also
                    // triggers the retry.
                    if (distance == 0.0){
                        //GPS Maybe disabled.
                        if (CheckNetworkStatus.isNetworkAvailable(context)) {
                            // After ten seconds the permission check runs again, which restarts
                            // updates and reloads the list with whatever fix has arrived.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //recall the getLocation event while the view is still there.
                                    if (!isDeclineGPS && mViewCreated) onCheckLocationPermission();
                                }
                            }, 10000);
                        } else {
                            onSetNoWifiNotice();
                        }
                        Toast.makeText(context, getResources().getString(R.string.getting_gps_data), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * On Android O and later either fine or coarse location will do and the network provider is
     * used; earlier versions need fine location and use the GPS provider. Updates are asked for
     * with zero minimum time and distance, so each fix reaches onLocationChanged.
     */
    void onCheckLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ((PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes to onRequestPermissionsResult, which calls this method again.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RESULT_LOCATION_MEASURE);
            } else {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    layout_disconnected.setVisibility(View.GONE);
                } else {
                    // Mode 0: the provider is off, so the dialog points at the system location
                    // settings.
                    onPromptChangeLocationSetting(0);
                }
            }
        } else {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RESULT_LOCATION_REQUEST_UNDER_O);
            } else {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    layout_disconnected.setVisibility(View.GONE);
                } else {
                    onPromptChangeLocationSetting(0);
                }
            }
        }

        // The list load runs whatever the permission outcome above, so locations still appear, at
        // 0.00 km, while no fix is available; each call starts a new task.
        if (CheckNetworkStatus.isNetworkAvailable(context)) {
            new GetLocationListTask().execute("http://apps.company-site.example/menu/location.php?company_id=" + MainActivity.company_id);
        } else {
            onSetNoWifiNotice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            // The O request asked for two permissions, so two results are needed before either is
            // read; a refusal or an empty result goes to the app-settings prompt.
            case RESULT_LOCATION_MEASURE:
                //Either one will do: the network provider needs only approximate location.
                if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                    onCheckLocationPermission();
                } else {
                    onPromptChangeLocationSetting(1);
                }
                break;
            case RESULT_LOCATION_REQUEST_UNDER_O:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCheckLocationPermission();
                } else {
                    onPromptChangeLocationSetting(1);
                }
                break;
        }
    }

    /**
     * Mode 0 means the provider is disabled and opens the system location-source settings; any
     * other mode means permission was refused and opens this app's details page, where it can be
     * granted.
     */
    void onPromptChangeLocationSetting(final int mode){
        String locationMsg = mode == 0 ? context.getResources().getString(R.string.location_disable_notice)
                : context.getResources().getString(R.string.location_rationale_prompting);

        AlertDialog.Builder locationBuilder = new AlertDialog.Builder(context);
        locationBuilder.setMessage(locationMsg);
        locationBuilder.setPositiveButton(context.getResources().getString(R.string.open_location_settings),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mode == 0) {
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(gpsOptionsIntent);
                } else {
                    Intent appDetailIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                    appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(appDetailIntent);

                }
            }});

        locationBuilder.setNegativeButton(context.getResources().getString(R.string.cancel_changing_setting_text),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the delayed re-check posted from onPostExecute.
                isDeclineGPS = true;
                dialog.dismiss();
                Toast.makeText(context, getResources().getString(R.string.decline_enabling_gps), Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog alert = locationBuilder.create();
        alert.show(); //come to front and make an alert
    }

}
