/*
 * Holds one service entry read from a JSON object: the constructor reads an extra tag, title,
 * description, category and height through the inherited helpers, and each of the five has a
 * getter.
 */
package my.com.dranonex.Contents;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceContent extends Content {
    private Integer mExtraTag;
    private String mTitle;
    private String mDescr;
    private String mCategory;
    private Integer mHeight;


    public ServiceContent(JSONObject jsonO) throws JSONException {
        super(jsonO);

        // The JSON keys use snake case and a short form for the description: "extra_tag" and
        // "descr".
        mExtraTag = getJsonInteger(jsonO, "extra_tag");
        mTitle = getJsonString(jsonO, "title");
        mDescr = getJsonString(jsonO, "descr");
        mCategory = getJsonString(jsonO, "category");
        mHeight = getJsonInteger(jsonO, "height");
    }

    public Integer getExtraTag() {
        return mExtraTag;
    }

    public String getCategory() {
        return mCategory;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescr() {
        return mDescr;
    }

}
