/*
 * Logs each refreshed Firebase instance ID token under the tag new_token after the base class
 * handles the refresh.
 */
package my.com.dranonex.PushService;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        Log.i("new_token", FirebaseInstanceId.getInstance().getToken());
    }
}
