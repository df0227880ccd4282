/*
 * Holds one news item built from a JSON object: the constructor reads title, description, date,
 * category id and height through the inherited getJsonString and getJsonInteger helpers, and
 * getters return title, description and height.
 */
package my.com.dranonex.Contents;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContent extends Content {

    private String mTitle;
    private String mDescription;
    private Integer mDate;
    private Integer mCategoryId;
    private Integer mHeight;

    public NewsContent(JSONObject jsonO) throws JSONException {
        super(jsonO);

        mTitle = getJsonString(jsonO, "title");
        // The description is read from the key "descr", not "description".
        mDescription = getJsonString(jsonO, "descr");
        mDate = getJsonInteger(jsonO, "date");
        mCategoryId = getJsonInteger(jsonO, "category_id");
        mHeight = getJsonInteger(jsonO, "height");
    }

    public Integer getHeight() {
        return mHeight;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

}
