/*
 * Parses a career post. After Post handles the shared fields, the nested "post_data" object
 * supplies an integer id plus title, location, type, level and spec strings, each returned
 * unchanged by a getter.
 */
package my.com.dranonex.Posts;

import org.json.JSONException;
import org.json.JSONObject;

public class CareerPost extends Post {
    private Integer mIds;
    private String mTitle;
    private String mLocation;
    private String mType;
    private String mLevel;
    private String mSpec;

    public CareerPost(JSONObject postData) throws JSONException {
        super(postData);

        JSONObject post = getJsonObject(postData, "post_data");

        // This id is read from the nested object, not from the top-level post JSON.
        mIds = getJsonInteger(post, "id");
        mTitle = getJsonString(post, "title");
        mLocation = getJsonString(post, "location");
        mType = getJsonString(post, "type");
        mLevel = getJsonString(post, "level");
        mSpec = getJsonString(post, "spec");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLocation() {
        return mLocation;
    }

    public Integer getIds() { return mIds; }

    public String getLevel() {
        return mLevel;
    }

    public String getType() {
        return mType;
    }

    public String getSpec() {
        return mSpec;
    }

}
