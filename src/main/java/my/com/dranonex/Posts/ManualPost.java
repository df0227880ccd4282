/*
 * Parses a manual timeline post with height, title, image name and description, and builds a
 * one-entry image list from a company-specific link template. It serves as an IPostDetail with
 * only its images filled in: getContent and every product and sub-image getter return null, so
 * callers must check for null.
 */
package my.com.dranonex.Posts;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Contents.Content;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualPost extends Post implements IPostDetail {
    protected Integer mHeight;
    protected String mTitle;
    protected String mImage;
    protected String mDescription;
    protected List<Image> mTotalImagesList;

    private final String ORIGINAL_IMAGE_LINK = "https://www.userfiles-host.example/userfiles/ID/timeline/IMAGE";
    private String MANUAL_IMAGE_LINK;

    public ManualPost(JSONObject postData) throws JSONException {
        super(postData);

        JSONObject post = getJsonObject(postData, "post_data");

        mHeight = getJsonInteger(post, "height");
        mTitle = getJsonString(post, "title");
        mImage = getJsonString(post, "images");
        mDescription = getJsonString(post, "desc");

        mTotalImagesList = new ArrayList<Image>();

        // MANUAL_IMAGE_LINK is always the original template here. ID becomes the company id and
        // IMAGE the image name, so company 12 with "a.png" gives .../userfiles/12/timeline/a.png.
        MANUAL_IMAGE_LINK = ORIGINAL_IMAGE_LINK;
        String imageUrl =  MANUAL_IMAGE_LINK.replace("ID", mCompanyId.toString()).replace("IMAGE", mImage);

        // The same URL is stored as both the image URL and the web URL, titled with the post
        // title.
        mTotalImagesList.add(new Image(mTitle, imageUrl, imageUrl));
    }

    public Integer getHeight() {
        return mHeight;
    }

    public String getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public List<String> getTotalImages() {
        // Builds a new one-element list from the first Image's URL; the constructor always adds
        // that entry, so index 0 exists.
        String Image = mTotalImagesList.get(0).getImageUrl();

        List<String> imageList = new ArrayList<String>();
        imageList.add(Image);

        return imageList;
    }

    @Override
    public List<Image> getAllImageList() {
        return mTotalImagesList;
    }

    @Override
    public Content getContent() {
        return null;
    }

    @Override
    public List<Integer> getProductIDs() {
        return null;
    }

    @Override
    public List<String> getTotalProductDescription() {
        return null;
    }

    @Override
    public List<Double> getTotalProductPrices() {
        return null;
    }

    @Override
    public List<String> getTotalSubImages() {
        return null;
    }

    @Override
    public List<String> getTotalSubImagesUrl() {
        return null;
    }
}
