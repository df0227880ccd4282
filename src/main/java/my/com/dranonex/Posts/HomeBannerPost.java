/*
 * Parses a home banner post. It reads a height and an image file name from "post_data", then
 * builds one Image titled "Home Banner" whose URL places that name in the banner link template and
 * whose web URL is the portal index page.
 */
package my.com.dranonex.Posts;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerPost extends Post {
    private String mImage;
    private Integer mHeight;
    private final String HOME_BANNER_IMAGE_LINK = "https://www.portal-one.example/customer/images/IMAGE";
    private List<Image> mTotalImagesList;

    public HomeBannerPost(JSONObject postData) throws JSONException {
        super(postData);

        JSONObject post = getJsonObject(postData, "post_data");

        mHeight = getJsonInteger(post, "height");
        mImage = getJsonString(post, "images");

        mTotalImagesList = new ArrayList<Image>();

        // Example: images "top.jpg" gives .../customer/images/top.jpg, and getImageName then
        // returns "top.jpg".
        String imageUrl = HOME_BANNER_IMAGE_LINK.replace("IMAGE", mImage);
        String webUrl = PORTAL_LINK + "index.html";

        mTotalImagesList.add(new Image("Home Banner", imageUrl, webUrl));

    }

    public String getImage() {
        return mImage;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public List<Image> getAllImages() {
        return mTotalImagesList;
    }

    public String getHOME_BANNER_IMAGE_LINK() {
        return HOME_BANNER_IMAGE_LINK;
    }


}
