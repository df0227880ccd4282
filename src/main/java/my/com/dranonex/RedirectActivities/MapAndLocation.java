/*
 * Shows one company's position on a map together with its name, address, an optional phone number
 * and the live distance from the device. onCreate reads coordinates and contact text from the
 * intent extras, fills the views, prepares the camera updates and a settings dialog, and asks for
 * the map asynchronously. onMapReady places a fixed marker, moves the camera and then starts the
 * permission check. Once permission is granted, GPS fixes reach onLocationChanged, which shows the
 * distance from FragmentLocate.getDistance. All taps pass through one onClick, which opens
 * directions, the dialer, the contact dialog, or closes the screen.
 */
package my.com.dranonex.RedirectActivities;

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
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import my.com.dranonex.FragmentActivity.FragmentLocate;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.MainActivity;
import my.com.dranonex.PublicClassCall.ContactDialog;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;

/**
 * This class for show map and location of specific company
 */

public class MapAndLocation extends AppCompatActivity implements OnMapReadyCallback, LocationListener, View.OnClickListener{
    TextView textView_back_action,textView_title,textView_com_title,textView_full_address, textView_un_menu,
    textView_redirect_to_map,textView_logo_call,text_tap_call,textView_phone_number,textView_distance;
    LinearLayout layout_header_menu;
    StatusBarCustom sbCustom;
    Typeface typefaceFa,typefaceIco;
    SupportMapFragment map_fragment;
    /**
     * latitude and longitude hold the company position from the extras; currentLat and currentLng
     * hold the device position from the latest GPS fix.
     */
    double latitude,longitude;
    Bundle bundle;
    GoogleMap mMap;
    LatLng latLng;
    double currentLat,currentLng;
    String company_name,contact_number,address;
    /**
     * Both updates are built once in onCreate and used in onMapReady: center moves the camera to
     * the marker, and zoom sets level 15.
     */
    CameraUpdate center,zoom;
    /**
     * Two request codes tell onRequestPermissionsResult which request is being answered: the group
     * request asks for two permissions, the pre-O request for one.
     */
    final int REQUEST_CODE_LOCATION_PERMISSION_GROUP=4100;
    final int REQUEST_CODE_LOCATION_PERMISSION_UNDER_O=4101;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    ContactDialog contactDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_maps_n_location);
        sbCustom=new StatusBarCustom(this);
        bundle=getIntent().getExtras();
        if (bundle!=null){
            // Bundle.getDouble returns 0.0 for an absent key, so missing coordinates place the
            // marker at 0,0.
            latitude=bundle.getDouble("latitude_value");
            longitude=bundle.getDouble("longitude_value");
            company_name=bundle.getString("title");
            contact_number=bundle.getString("tel");
            address=bundle.getString("address");
        }
        // The dialog combines this company's name, address and number with the static email and
        // share_url held by MainActivity.
        contactDialog=new ContactDialog(
                this,
                this,
                company_name,
                address,
                contact_number,
                MainActivity.email,
                MainActivity.share_url);
        // fontawesome supplies the glyphs on the back and menu views; icofont supplies the call
        // logo.
        typefaceFa= FontManager.getTypeface(MapAndLocation.this,FontManager.FONTAWESOME);
        typefaceIco= FontManager.getTypeface(MapAndLocation.this,FontManager.ICOFONT);

        layout_header_menu =findViewById(R.id.layout_header_menu);
        textView_back_action =findViewById(R.id.textView_back_action);
        textView_title=findViewById(R.id.textView_title);
        textView_un_menu=findViewById(R.id.textView_un_menu);
        textView_redirect_to_map=findViewById(R.id.textView_redirect_to_map);
        textView_com_title=findViewById(R.id.textView_com_title);
        textView_full_address=findViewById(R.id.textView_full_address);
        textView_logo_call=findViewById(R.id.textView_logo_call);
        textView_distance=findViewById(R.id.textView_distance);
        textView_phone_number=findViewById(R.id.textView_phone_number);
        text_tap_call=findViewById(R.id.text_tap_call);

        // theme_color must be a string Color.parseColor accepts, such as "#RRGGBB".
        layout_header_menu.setBackgroundColor(Color.parseColor(MainActivity.theme_color));
        textView_back_action.setTypeface(typefaceFa);
        textView_un_menu.setTypeface(typefaceFa);
        textView_title.setText(MainActivity.com_name);

        map_fragment =(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        //async for maps fragment
        map_fragment.getMapAsync(MapAndLocation.this);
        latLng=new LatLng(latitude,longitude);
        // The camera updates are built only when MapsInitializer.initialize returns 0 (success);
        // otherwise a toast reports that Play services is unavailable.
        if (MapsInitializer.initialize(this)==0){
            center= CameraUpdateFactory.newLatLng(latLng);
            zoom=CameraUpdateFactory.zoomTo(15f);
        }else{
            Toast.makeText(this,"Google Play service Not Available",Toast.LENGTH_SHORT).show();
        }
        textView_logo_call.setTypeface(typefaceIco);
        textView_com_title.setText(company_name);
        textView_full_address.setText(address);

        // The phone views are shown only when the number has text after trimming; for example "  "
        // trims to "" and hides all three.
        if (!contact_number.trim().isEmpty()){
            textView_logo_call.setVisibility(View.VISIBLE);
            textView_phone_number.setVisibility(View.VISIBLE);
            textView_phone_number.setText(contact_number);
            text_tap_call.setVisibility(View.VISIBLE);
        }else{
            textView_logo_call.setVisibility(View.GONE);
            textView_phone_number.setVisibility(View.GONE);
            text_tap_call.setVisibility(View.GONE);
        }
        //Set content Description
        text_tap_call.setContentDescription(contact_number);
        //Listener
        textView_redirect_to_map.setOnClickListener(this);
        text_tap_call.setOnClickListener(this);
        textView_back_action.setOnClickListener(this);
        textView_un_menu.setOnClickListener(this);
        //Location Permission
        onBuildDialogUI();
        }
    /*
* Build a dialog that sends the user to the application settings
* to change a permission which has already been denied
* */
void onBuildDialogUI(){
    builder=new AlertDialog.Builder(MapAndLocation.this);
    builder.setTitle(getResources().getString(R.string.location_notice_title))
            .setMessage(getResources().getString(R.string.location_rationale_prompting))
            .setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //redirect user into application detail in order to change a permission
                    Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package",getPackageName(),null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MapAndLocation.this.startActivity(intent);
                }
            }).setNegativeButton(getResources().getString(R.string.permit_cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            Toast.makeText(MapAndLocation.this,
                    getResources().getString(R.string.location_permission_notice),
                    Toast.LENGTH_SHORT).show();
        }
    });
    alertDialog=builder.create();
}
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap=googleMap;
        // With every gesture and the my-location button off, the map stays fixed on the company
        // marker.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setAllGesturesEnabled(false);
        Marker marker=mMap.addMarker(new MarkerOptions().position(latLng).title(company_name));
        marker.setDraggable(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // moveCamera jumps to the marker straight away, then animateCamera zooms in to level 15
        // around it.
        mMap.moveCamera(center);
        mMap.animateCamera(zoom);
        //Remember to check again all permission for location
        locationPermissionGrantedEvent();
    }
    /*
* Request the location permission if it is missing, otherwise start GPS location
* updates to show the distance between company and customer
* */
@SuppressWarnings({"MissingPermission"})
private void locationPermissionGrantedEvent(){
    //Start to detect location service
    final LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
    // From Android O the check asks for both fine and coarse location and treats permission as
    // missing when either is denied, since GPS updates need fine location; below O only fine
    // location is checked and requested.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)!=
                        PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String [] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },REQUEST_CODE_LOCATION_PERMISSION_GROUP);
        }else{
            if (locationManager!=null){
                // GPS_PROVIDER with a minimum time of 0 ms and a minimum distance of 0 m sends
                // every fix to this activity, which is the LocationListener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,this);
            }
        }
    }else{
        //if android current device version under Android O
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!=
                PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String [] {Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION_UNDER_O);
        }else{
            if (locationManager!=null){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,this);
            }
        }
    }
}
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_LOCATION_PERMISSION_GROUP:
                // The group request counts as granted only when the first two results are both
                // granted; calling locationPermissionGrantedEvent again then takes its branch that
                // registers for updates.
                if (grantResults.length>0 &&
                        grantResults[0]==PackageManager.PERMISSION_GRANTED &&
                        grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    //Permission granted, start the location service again
                    locationPermissionGrantedEvent();
                }else{
                    //Permission denied: show a notice while the system can still ask again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)||
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)){
                        // shouldShowRequestPermissionRationale returns true while the system can
                        // still ask, so a toast is enough; when it returns false for both
                        // permissions, the settings dialog is shown instead.
                        Toast.makeText(this,getResources().getString(R.string.location_permission_notice),Toast.LENGTH_SHORT).show();
                    }else{
                        // User select "deny" and check "never ask again"
                        onRequestPermissionDialog();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION_PERMISSION_UNDER_O:
                //if argue permission for location under O
                if (grantResults.length>0 &&
                        grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // With the single permission granted, the repeat call now registers the GPS
                    // listener.
                    locationPermissionGrantedEvent();
                }else{
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        Toast.makeText(this, getResources().getString(R.string.location_permission_notice),Toast.LENGTH_SHORT).show();
                    }else{
                        onRequestPermissionDialog();
                    }
                }
                break;
        }
    }
    /**
     * This method shows the dialog that leads the user to the application settings to switch on permission manually
     */
    public void onRequestPermissionDialog(){
        // The dialog was created once in onBuildDialogUI, so this only displays it.
        alertDialog.show();
    }
    /**
     * This method is to redirect user if they want to know direction to company's pinpoint
     */
    public void directToMap(LatLng latLng){
        // The ACTION_VIEW intent carries a Google Maps URL with the company position as the
        // destination address "latitude,longitude", so a maps app or the browser can open
        // directions.
        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?&daddr=" + String.valueOf(latLng.latitude)
                        + "," + String.valueOf(latLng.longitude))));
    }
    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the stored device position, and the distance text is recomputed from
        // the device to the company.
        this.currentLat=location.getLatitude();
        this.currentLng=location.getLongitude();
        textView_distance.setText(FragmentLocate.getDistance(currentLat,currentLng,latitude,longitude));
        Log.i("distance",textView_distance.getText().toString());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GPS updates end with the screen.
        ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}
    @Override
    public void onProviderEnabled(String s) {}
    @Override
    public void onProviderDisabled(String s) {}
    @Override
    public void onClick(View view) {
        // Each view is compared by identity with the fields bound in onCreate to choose the
        // action.
        if (view== textView_redirect_to_map){
            //Set direction to map
            directToMap(latLng);
        }else if (view==text_tap_call){
            // ACTION_DIAL opens the dialer with the number already filled in and does not place
            // the call.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" +text_tap_call.getContentDescription().toString()));
            startActivity(intent);
        }else if (view== textView_back_action){
            finish();
        }else if (view== textView_un_menu){
            contactDialog.onDialogShow();
        }
    }
}
