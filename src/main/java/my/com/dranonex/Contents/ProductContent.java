/*
 * Holds one product read from a JSON object: the constructor reads description, category name and
 * id, height, the extra_img value and price through the inherited JsonParser helpers, and getters
 * return all of them but the extra_img value.
 */
package my.com.dranonex.Contents;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductContent extends Content {
    private String mDescr;
    private String mCategory;
    private Integer mCategoryId;
    private Integer mHeight;
    private Integer mExtraImg;
    private Double mPrice;

    public ProductContent(JSONObject jsonO) throws JSONException {
        super(jsonO);

        mDescr = getJsonString(jsonO, "descr");
        mCategory = getJsonString(jsonO, "category");
        mHeight = getJsonInteger(jsonO, "height");
        mExtraImg = getJsonInteger(jsonO, "extra_img");
        mCategoryId = getJsonInteger(jsonO, "category_id");
        // Price is the only field read as a Double, through getJsonDouble.
        mPrice = getJsonDouble(jsonO, "price");
    }

    public String getDescr() {
        return mDescr;
    }

    public String getCategory() {
        return mCategory;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public Double getPrice() {
        return mPrice;
    }
}
