/* Stand-in for Google Maps' UiSettings (see SupportMapFragment): keeps the switches. */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean gesturesEnabled = true, myLocationButtonEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
