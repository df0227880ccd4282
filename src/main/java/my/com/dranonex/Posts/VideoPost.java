/*
 * Reads a video post's id, category id, title, video URL and video title from its post_data
 * object, and exposes the title and video fields through getters.
 */
package my.com.dranonex.Posts;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPost extends Post {

    protected Integer mId;
    /**
     * Template with an ID placeholder. getVIDEO_IMAGE_LINK returns it unfilled, so callers must
     * put a video id in place of ID themselves to get a thumbnail URL.
     */
    private final String VIDEO_IMAGE_LINK = "http://i.ytimg.com/vi/ID/hqdefault.jpg";
    protected Integer mCategoryId;
    protected String mTitle;
    protected String mVideoUrl;
    protected String mVideoTitle;

    public VideoPost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject category_content = getJsonObject(jsonObject, "post_data");
        mId = getJsonInteger(category_content, "id");
        mCategoryId = getJsonInteger(category_content, "category_id");
        mTitle = getJsonString(category_content, "title");
        mVideoUrl = getJsonString(category_content, "video_url");
        mVideoTitle = getJsonString(category_content, "video_title");
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVIDEO_IMAGE_LINK() {
        return VIDEO_IMAGE_LINK;
    }
}
