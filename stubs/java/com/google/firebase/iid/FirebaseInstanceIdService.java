/*
 * Stand-in for Firebase's FirebaseInstanceIdService, which no served Firebase version that works
 * with firebase-messaging 20.1.5 still has: a Service whose onTokenRefresh subclasses override.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
