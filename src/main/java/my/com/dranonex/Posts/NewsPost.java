/*
 * Parses a news post: an id, a list of image names, and a NewsContent built from the nested
 * "content" object. It picks the CDN or original thumbnail template by mCdn into NEWS_IMAGES_LINK,
 * and builds one full-size Image linked to the portal's news category page. As an IPostDetail it
 * supplies images and content, while every product and sub-image getter returns null.
 */
package my.com.dranonex.Posts;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Contents.NewsContent;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPost extends Post implements IPostDetail {

    protected Integer mId;
    protected List<String> mImages;
    protected NewsContent mContent;
    protected List<Image> mAllImageList;

    /** Diff between original vs CDN_NEWS_IMAGES_LINK is ID-IMAGE */
    public final String ORIGINAL_NEWS_IMAGES_LINK;
    public final String CDN_NEWS_IMAGES_LINK;
    public final String FULL_NEWS_IMAGE_LINK;
    public String NEWS_IMAGES_LINK;     /** This variable is dynamic change base on CDN_NEWS_IMAGES_LINK and ORIGINAL_NEWS_IMAGES_LINK  */

    public NewsPost(JSONObject postData) throws JSONException {
        super(postData);

        // Each template carries IMAGE as a placeholder; the CDN one also has ID before it.
        ORIGINAL_NEWS_IMAGES_LINK = "https://www.portal-one.example/images/home/news3/IMAGE.jpg";
        CDN_NEWS_IMAGES_LINK = "https://cdn2.content-cdn.example/images/news/500x500-0-0/ID-IMAGE.jpg";
        FULL_NEWS_IMAGE_LINK = "https://www.portal-one.example/images/news/IMAGE.jpg";

        JSONObject post = getJsonObject(postData, "post_data");

        mId = getJsonInteger(post, "id");
        mImages = getJsonStringList(post, "images");
        mContent = new NewsContent(getJsonObject(post, "content"));

        mAllImageList = new ArrayList<Image>();

        NEWS_IMAGES_LINK = mCdn ? CDN_NEWS_IMAGES_LINK : ORIGINAL_NEWS_IMAGES_LINK;

        // Example: post id 345 turns .../images/news/IMAGE.jpg into .../images/news/345.jpg. The
        // web URL points at news/<category id>/index.html under PORTAL_LINK.
        String imageUrl =  FULL_NEWS_IMAGE_LINK.replace("ID",  mCompany.getNewCompanyId().toString()).replace("IMAGE", mId.toString());
        String webUrl = PORTAL_LINK + "news/"+ mCategoryId +"/index.html";

        // The entry's title comes from the parsed content, so NewsContent must be built first.
        mAllImageList.add(new Image(mContent.getTitle(), imageUrl, webUrl));
    }

    public Integer getId() {
        return mId;
    }

    @Override
    public List<String> getTotalImages() {
        // Returns the raw "images" strings from the JSON, not built URLs.
        return mImages;
    }

    @Override
    public List<Image> getAllImageList() {
        return mAllImageList;
    }

    @Override
    public NewsContent getContent() {
        return mContent;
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
