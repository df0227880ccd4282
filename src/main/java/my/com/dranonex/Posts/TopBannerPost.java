/*
 * Parses a top banner post from its post_data object (height, title and an image file name). It
 * prepares a single Image for it from the banner URL template, with the name put in place of IMAGE
 * and the portal index page as its link.
 */
package my.com.dranonex.Posts;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;

import org.json.JSONException;
import org.json.JSONObject;

public class TopBannerPost extends Post{

    protected String mTitle, mImage;
    protected Integer mHeight;
    private final String TOP_BANNER_IMAGE_LINK = "https://www.portal.example/attachments/header/IMAGE";
    /**
     * Declared here, this list hides any superclass field of the same name, so the Image added in
     * the constructor can be reached only through this class's own field.
     */
    protected List<Image> mTotalImagesList;
    protected View.OnClickListener toCompanyProfile;

    public TopBannerPost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject category_content = getJsonObject(jsonObject, "post_data");
        mHeight = getJsonInteger(category_content, "height");
        mTitle = getJsonString(category_content, "title");
        mImage = getJsonString(category_content, "images");
        mTotalImagesList = new ArrayList<>();

        String image_url = TOP_BANNER_IMAGE_LINK.replace("IMAGE", mImage);
        String link = PORTAL_LINK + "index.html";
        mTotalImagesList.add(new Image("", image_url, link));
        }

    public Integer getHeight() {
        return mHeight;
    }

    public String getImage() {
        return mImage;
    }

    public String getTOP_BANNER_IMAGE_LINK() {
        return TOP_BANNER_IMAGE_LINK;
    }


}
