/*
 * Builds a product post from a JSON object on top of the fields Post parses. The constructor reads
 * the post_data block and its nested content object, then joins each primary list with its "more"
 * list. It fills empty price and description lists from the content. It also builds one gallery:
 * full-size main images, then full-size sub images, each paired by index with a title and a
 * product share link. getTotalSubImagesUrl fills the CDN-or-original sub-image template on each
 * call, while the gallery always uses the full-size templates.
 */
package my.com.dranonex.Posts;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Contents.ProductContent;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPost extends Post implements IPostDetail {

    public final String ORIGINAL_PRODUCT_IMAGE_LINK = "https://www.listing-portal.example/images/product/thumb3/ID-IMAGE";
    public final String ORIGINAL_SUB_PRODUCT_IMAGE_LINK = "https://www.listing-portal.example/images/productsub/ID-IMAGE";

    public final String CDN_PRODUCT_IMAGE_LINK = "https://cdn2.listing-cdn.example/images/product/thumb3/ID-IMAGE";
    public final String CDN_SUB_PRODUCT_IMAGE_LINK = "https://cdn2.listing-cdn.example/images/productsub/400x400-0-0/ID-IMAGE";

    public final String FULL_PRODUCT_IMAGE_LINK = "https://www.listing-portal.example/attachments/product/ID/IMAGE";
    public final String FULL_SUB_PRODUCT_IMAGE_LINK = "https://www.listing-portal.example/attachments/productsub/ID/IMAGE";

    /**
     * Hides Post.mCategoryId. Share links use the content's category id instead of either value.
     */
    protected Integer mCategoryId;
    protected List<Integer> mIds;
    protected List<Integer> mMoreId;
    protected List<Integer> mProductCategoryId;
    protected List<Integer> mMoreProductCategoryId;
    protected List<String> mImages;
    protected List<String> mMoreImages;
    protected List<String> mProductTitles;
    protected List<String> mMoreProductTitle;
    protected List<String> mSubImages;
    protected List<String> mMoreSubImages;
    protected List<String> mSubImagesTitle;
    protected List<String> mMoreProductSubImgTitle;
    protected List<Double> mProductPrices;
    protected List<Double> mMoreProductPrices;
    protected List<String> mProductDescription;
    protected List<String> mMoreProductDescription;
    protected List<Boolean> mFavourited;
    protected List<Boolean> mMoreFavourited;
    protected List<Boolean> mInquired;
    protected List<Boolean> mMoreInquired;
    /**
     * Parsed from post_data's content object. It supplies the fallback price and description and
     * the category id used in share links.
     */
    protected ProductContent mContent;

    //data processing
    protected List<Integer> mTotalId;
    /**
     * Each Total list holds the primary entries followed by the "more" entries.
     */
    protected List<String> mTotalProductTitle;
    protected List<String> mTotalImage;
    protected List<String> mTotalSubImages;
    protected List<String> mTotalImagesTitle;
    protected List<String> mTotalSubImagesTitle;
    protected List<Double> mTotalProductPrices;
    protected List<String> mTotalProductDescription;
    protected List<Boolean> mTotalFavourited;
    protected List<Boolean> mTotalInquired;
    public String PRODUCT_IMAGE_LINK;
    public String SUB_PRODUCT_IMAGE_LINK;

    /**
     * mAllImage and mAllTitle are parallel: main images then sub images, with their titles in the
     * same order.
     */
    protected List<String> mAllImage;
    protected List<String> mAllTitle;
    protected List<Image> mAllImageList;

    public ProductPost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject jsonPostData = getJsonObject(jsonObject, "post_data");
        mCategoryId = getJsonInteger(jsonPostData, "category_id");

        // Parsed after super, which has already set the mCompany and PORTAL_LINK used in the URLs
        // below.
        mIds = getJsonIntegerList(jsonPostData, "id");
        mMoreId = getJsonIntegerList(jsonPostData, "more_id");

        mProductCategoryId = getJsonIntegerList(jsonPostData, "product_category_id");
        mMoreProductCategoryId = getJsonIntegerList(jsonPostData, "more_product_category_id");

        mImages = getJsonStringList(jsonPostData, "images");
        mMoreImages = getJsonStringList(jsonPostData, "more_images");

        mProductTitles = getJsonStringList(jsonPostData, "product_title");
        mMoreProductTitle = getJsonStringList(jsonPostData, "more_product_title");

        mSubImages = getJsonStringList(jsonPostData, "sub_images");
        mMoreSubImages = getJsonStringList(jsonPostData, "more_product_sub_img");

        mSubImagesTitle = getJsonStringList(jsonPostData, "sub_images_title");
        mMoreProductSubImgTitle = getJsonStringList(jsonPostData, "more_product_sub_img_title");

        mProductPrices = getJsonDoubleList(jsonPostData, "product_price");
        mMoreProductPrices = getJsonDoubleList(jsonPostData, "more_product_price");

        mProductDescription = getJsonStringList(jsonPostData, "product_description");

        mMoreProductDescription = getJsonStringList(jsonPostData, "more_product_description");

        mFavourited = getJsonBooleanList(jsonPostData, "favourited");
        mMoreFavourited = getJsonBooleanList(jsonPostData, "more_favourited");

        mInquired = getJsonBooleanList(jsonPostData, "inquiried");
        mMoreInquired = getJsonBooleanList(jsonPostData, "more_inquiried");

        mContent = new ProductContent(getJsonObject(jsonPostData, "content"));

        mTotalId = new ArrayList<>();
        mTotalId.addAll(mIds);
        mTotalId.addAll(mMoreId);

        mTotalProductTitle = new ArrayList<>();
        mTotalProductTitle.addAll(mProductTitles);
        mTotalProductTitle.addAll(mMoreProductTitle);

        mTotalImage = new ArrayList<>();
        mTotalImage.addAll(mImages);
        mTotalImage.addAll(mMoreImages);

        mTotalSubImages = new ArrayList<>();
        mTotalSubImages.addAll(mSubImages);
        mTotalSubImages.addAll(mMoreSubImages);

        // Same contents as mTotalProductTitle; it supplies the main-image half of mAllTitle.
        mTotalImagesTitle = new ArrayList<>();
        mTotalImagesTitle.addAll(mProductTitles);
        mTotalImagesTitle.addAll(mMoreProductTitle);

        mTotalSubImagesTitle = new ArrayList<>();
        mTotalSubImagesTitle.addAll(mSubImagesTitle);
        mTotalSubImagesTitle.addAll(mMoreProductSubImgTitle);

        mTotalProductPrices = new ArrayList<>();
        mTotalProductPrices.addAll(mProductPrices);
        mTotalProductPrices.addAll(mMoreProductPrices);
        // With no per-item prices, the list holds the single content price, so it is never empty.
        if(mTotalProductPrices.isEmpty()) mTotalProductPrices.add(mContent.getPrice());

        mTotalProductDescription = new ArrayList<>();
        mTotalProductDescription.addAll(mProductDescription);
        mTotalProductDescription.addAll(mMoreProductDescription);
        // Same fallback for descriptions, using the content's description.
        if(mTotalProductDescription.isEmpty()) mTotalProductDescription.add(mContent.getDescr());

        mTotalFavourited = new ArrayList<>();
        mTotalFavourited.addAll(mFavourited);
        mTotalFavourited.addAll(mMoreFavourited);

        mTotalInquired = new ArrayList<>();
        mTotalInquired.addAll(mInquired);
        mTotalInquired.addAll(mMoreInquired);

        // Picks the thumbnail templates by the CDN flag parsed in Post.
        PRODUCT_IMAGE_LINK = mCdn ? CDN_PRODUCT_IMAGE_LINK : ORIGINAL_PRODUCT_IMAGE_LINK;
        SUB_PRODUCT_IMAGE_LINK = mCdn ? CDN_SUB_PRODUCT_IMAGE_LINK : ORIGINAL_SUB_PRODUCT_IMAGE_LINK;

        mAllImage = new ArrayList<>();
        for(int i = 0; i < mTotalImage.size(); i++){
            // Full-size URLs ignore the CDN flag. Example: company id 7 and image p.jpg give a
            // path ending in product/7/p.jpg.
            String url =
                    FULL_PRODUCT_IMAGE_LINK
                            .replace("ID", mCompany.getNewCompanyId().toString())
                            .replace("IMAGE", mTotalImage.get(i));
            mAllImage.add(url);
        }
        // Sub images are appended after the main images, so a sub image sits at its own index plus
        // the number of main images.
        for(int i = 0; i < mTotalSubImages.size(); i++){
            String url =
                    FULL_SUB_PRODUCT_IMAGE_LINK
                            .replace("ID", mCompany.getNewCompanyId().toString())
                            .replace("IMAGE", mTotalSubImages.get(i));
            mAllImage.add(url);
        }

        mAllTitle = new ArrayList<>();
        mAllTitle.addAll(mTotalImagesTitle);
        mAllTitle.addAll(mTotalSubImagesTitle);

        mAllImageList = new ArrayList<>();
        // Example: 2 ids, 2 main images and 3 sub images give 5 entries. Entries 0 and 1 link to
        // ids 0 and 1, and entries 2 to 4 fall back to id 0. mAllTitle needs at least as many
        // entries as mAllImage, and mTotalId needs at least one id whenever any image exists.
        for(int i = 0; i < mAllImage.size(); i++){
            String title = mAllTitle.get(i);
            String url = mAllImage.get(i);
            String share;

            if(mTotalId.size() > i){
                // Uses the content's category id, not the post_data category_id read above.
                share = PORTAL_LINK + "product/" + mContent.getCategoryId() + "/" + mTotalId.get(i) + "/index.html";
            }else{
                share = PORTAL_LINK + "product/" + mContent.getCategoryId() + "/" + mTotalId.get(0) + "/index.html";
            }

            mAllImageList.add(new Image(title, url, share));
        }


    }

    @Override
    public List<String> getTotalImages() {
        // Returns the joined image file names, not URLs.
        return mTotalImage;
    }

    @Override
    public List<Image> getAllImageList() {
        return mAllImageList;
    }

    @Override
    public ProductContent getContent() {
        return mContent;
    }

    public List<Integer> getIds() {
        return mIds;
    }

    public List<String> getMoreImages() {
        return mMoreImages;
    }

    public List<String> getSubImages() {
        return mSubImages;
    }

    public List<String> getMoreSubImages() {
        return mMoreSubImages;
    }

    @Override
    public List<String> getTotalSubImages() {
        return mTotalSubImages;
    }

    public List<String> getProductTitle() {
        return mProductTitles;
    }

    @Override
    public List<Double> getTotalProductPrices() {
        return mTotalProductPrices;
    }

    @Override
    public List<String> getTotalProductDescription() {
        return mTotalProductDescription;
    }

    /**
     * Builds a new list on each call from the CDN-or-original sub-image template, in the same
     * order as getTotalSubImages.
     */
    @Override
    public List<String> getTotalSubImagesUrl() {
        List<String> urlList = new ArrayList<>();
        for(int i = 0; i < mTotalSubImages.size(); i++){
            urlList.add(SUB_PRODUCT_IMAGE_LINK
                    .replace("ID", getCompany().getNewCompanyId().toString())
                    .replace("IMAGE", getTotalSubImages().get(i)));
        }
        return urlList;
    }

    @Override
    public List<Integer> getProductIDs() {
        return mTotalId;
    }
}
