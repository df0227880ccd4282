/*
 * Builds a photo post from a JSON object. The Post constructor runs first and sets mCdn, mCompany
 * and PORTAL_LINK, which this constructor needs. It then reads the post_data block and joins each
 * primary list with its "more" list. Each combined image becomes an Image holding a title, a full
 * image URL and a share link. The IPostDetail members that have no photo meaning return fresh
 * empty lists or null.
 */
package my.com.dranonex.Posts;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Contents.Content;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPost extends Post implements IPostDetail {

    public final String ORIGINAL_PHOTO_IMAGE_LINK = "https://www.listing-portal.example/images/photoc/ID-IMAGE";
    public final String CDN_PHOTO_IMAGE_LINK = "https://cdn2.listing-cdn.example/images/photo/400x400-0-0/ID-IMAGE";

    /**
     * Hides Post.mCategoryId, so getCategoryId() still returns the top-level category_id and not
     * this post_data value.
     */
    protected Integer mCategoryId;
    protected Integer mExtra;
    protected Integer mImageHeight;

    protected String mTitle;

    protected List<Integer> mIds;
    protected List<Integer> mMoreId;
    /**
     * Ids, image names and titles are each joined with the primary entries first and the "more"
     * entries after. Index i in mTotalImage and mTotalImageTitle refers to one photo.
     */
    protected List<Integer> mTotalId;

    protected List<String> mImages;
    protected List<String> mMoreImages;
    protected List<String> mPhotoTitle;
    protected List<String> mMorePhotoTitle;

    protected List<String> mTotalImage;
    protected List<String> mTotalImageTitle;

    public String PHOTO_IMAGE_LINK;
    protected List<Image> mAllImagesList;

    public PhotoPost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        JSONObject jsonPostData = getJsonObject(jsonObject, "post_data");
        mCategoryId = getJsonInteger(jsonPostData, "category_id");
        mExtra = getJsonInteger(jsonPostData, "extra");
        mImageHeight = getJsonInteger(jsonPostData, "image_height");

        mTitle = getJsonString(jsonPostData, "title");

        mIds = getJsonIntegerList(jsonPostData, "id");
        mMoreId = getJsonIntegerList(jsonPostData, "more_id");
        mTotalId = new ArrayList<>();
        mTotalId.addAll(mIds);
        mTotalId.addAll(mMoreId);

        mImages = getJsonStringList(jsonPostData, "images");
        mMoreImages = getJsonStringList(jsonPostData, "more_images");
        mPhotoTitle = getJsonStringList(jsonPostData, "photo_title");
        mMorePhotoTitle = getJsonStringList(jsonPostData, "more_photo_title");
        mTotalImage = new ArrayList<>();
        mTotalImage.addAll(mImages);
        mTotalImage.addAll(mMoreImages);
        mTotalImageTitle = new ArrayList<>();
        mTotalImageTitle.addAll(mPhotoTitle);
        mTotalImageTitle.addAll(mMorePhotoTitle);

        PHOTO_IMAGE_LINK = mCdn ? CDN_PHOTO_IMAGE_LINK : ORIGINAL_PHOTO_IMAGE_LINK;

        mAllImagesList = new ArrayList<>();
        for(int i = 0; i < mTotalImage.size(); i++){
            // Example: company id 7 and image name a.jpg turn the ID-IMAGE tail of the template
            // into 7-a.jpg. ID is replaced before IMAGE, so the inserted image name is never
            // scanned for ID.
            String url = PHOTO_IMAGE_LINK.replace("ID", mCompany.getNewCompanyId().toString()).replace("IMAGE", mTotalImage.get(i));
            String shareUrl;
            // Images beyond the id list reuse the first id's detail page, so at least one id is
            // needed whenever there are images. There must also be at least as many titles as
            // images, because get(i) is read for every image.
            if(mTotalId.size() > i){
                shareUrl = PORTAL_LINK + "photos-details/" + mTotalId.get(i) + "/index.html";
            }else{
                shareUrl = PORTAL_LINK + "photos-details/" + mTotalId.get(0) + "/index.html";
            }
            mAllImagesList.add(new Image(mTotalImageTitle.get(i), url, shareUrl));
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getImageHeight() {
        return mImageHeight;
    }

    public List<Integer> getIds() {
        return mIds;
    }

    public List<String> getMoreImages() {
        return mMoreImages;
    }


    public List<String> getPhotoTitle() {
        return mPhotoTitle;
    }

    @Override
    public List<String> getTotalImages() {
        return mTotalImage;
    }

    /**
     * The empty lists here and the null from getContent and getProductIDs mark a post with no
     * products; callers must handle the nulls.
     */
    @Override
    public List<String> getTotalProductDescription() {
        return new ArrayList<>();
    }

    @Override
    public List<Image> getAllImageList() {
        return mAllImagesList;
    }

    @Override
    public List<Double> getTotalProductPrices() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getTotalSubImages() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getTotalSubImagesUrl() {
        return new ArrayList<>();
    }

    @Override
    public Content getContent() {
        return null;
    }

    @Override
    public List<Integer> getProductIDs() {
        return null;
    }
}
