/*
 * Parses an app post. The Post constructor reads the shared fields from the JSON, then the
 * app-specific title, short service text, logo and link are read from its nested "post_data"
 * object and exposed through getters.
 */
package my.com.dranonex.Posts;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPost extends Post {
    private String mTitle;
    private String mShortService;
    private String mAppsLogo;
    private String mAppLink;

    public AppPost(JSONObject postData) throws JSONException {
        super(postData);

        JSONObject post = getJsonObject(postData, "post_data");

        mTitle = getJsonString(post, "title");
        mShortService = getJsonString(post, "short_service");
        mAppsLogo = getJsonString(post, "apps_logo");
        mAppLink = getJsonString(post, "apps_link");
    }

    public String getAppLink() {
        return mAppLink;
    }

    public String getAppLogo() {
        return mAppsLogo;
    }

    public String getShortService() {
        return mShortService;
    }

    public String getAppTitle() {
        return mTitle;
    }
}
