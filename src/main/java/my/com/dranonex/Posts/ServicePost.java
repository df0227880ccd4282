/*
 * Builds a service entry from a JSON post by reading its nested post_data object for category,
 * title, id lists and content, then turning the images value into full image URLs. Whether images
 * is a single name or an array of names, at most one Image, built from the first name, goes into
 * the inherited mTotalImagesList that PostDetail shows and forwards to PhotoGrid.
 */
package my.com.dranonex.Posts;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Contents.ServiceContent;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePost extends Post implements IPostDetail{


    /**
     * Set in the constructor from either the CDN or the origin template, chosen by the inherited
     * mCdn flag; both contain the literal IMAGE, which is replaced by a file name.
     */
    private String SERVICE_IMAGE_LINK;
    private final String ORIGINAL_SERVICE_IMAGE_LINK = "https://www.portal.example/attachments/services/IMAGE";
    private final String CDN_SERVICE_IMAGE_LINK = "https://cdn.portal.example/attachments/services/IMAGE";
    private final String FULL_SERVICE_IMAGE_LINK = "https://www.portal.example/attachments/services/IMAGE.jpg";
    private Integer mCategory_id;
    private String mTitle;
    private java.util.List<Integer> mIds;
    private List<Integer> mServiceCategoryId;
    private String mImage;
    private java.util.List<String> mImagesList;
    private ServiceContent mContent;
    public static final String TAG = "ServicePost";

    public ServicePost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject category_content = getJsonObject(jsonObject, "post_data");
        mCategory_id = getJsonInteger(category_content, "category_id");
        mTitle = getJsonString(category_content, "title");
        mIds = getJsonIntegerList(category_content, "id");
        mServiceCategoryId = getJsonIntegerList(category_content, "service_category_id");
        mImage  = "";
        mImagesList = new ArrayList<>();
        mTotalImagesList = new ArrayList<>();
        mContent = new ServiceContent(getJsonObject(category_content, "content"));

        SERVICE_IMAGE_LINK =  mCdn ? CDN_SERVICE_IMAGE_LINK : ORIGINAL_SERVICE_IMAGE_LINK;
        // mIds must hold at least one id, since get(0) throws on an empty list. The detail link
        // joins the inherited PORTAL_LINK, the category id and the first id; for example, category
        // 3 and ids [17, 18] give PORTAL_LINK + services/3/17/index.html.
        String mDetailsLink = PORTAL_LINK + "services/" + mCategory_id + "/" + String.valueOf(mIds.get(0)) + "/index.html";
        // get throws JSONException when images is absent, so post_data must always carry that key.
        // A string value turns mImage into the full URL. An empty string leaves mImage empty and
        // adds no Image.
        if(category_content.get("images") instanceof String)
        {
            mImage = category_content.getString("images");
            if(!mImage.isEmpty()){
                mImage = SERVICE_IMAGE_LINK.replace("IMAGE", mImage);
                mTotalImagesList.add(new Image(mContent.getTitle(), mImage, mDetailsLink));
            }
        }

        // In the array case mImage stays empty and every name is kept raw in mImagesList, but only
        // the first becomes an Image. An empty array gives no Image.
        if(category_content.get("images") instanceof JSONArray)
        {
            JSONArray jsonArray = category_content.getJSONArray("images");
            for(int i=0; i<jsonArray.length(); i++){
                mImagesList.add(jsonArray.getString(i));
            }
            if(!mImagesList.isEmpty()){
                String image_url = SERVICE_IMAGE_LINK.replace("IMAGE", mImagesList.get(0));
                mTotalImagesList.add(new Image(mContent.getTitle(), image_url, mDetailsLink));
            }
        }

    }

    public String getSERVICE_IMAGE_LINK() {
        return SERVICE_IMAGE_LINK;
    }

    public String getImage() {
        return mImage;
    }


    public java.util.List<Integer> getIds() {
        return mIds;
    }

    /**
     * Always returns a one-element list holding mImage, which is empty when images came as an
     * array. PostDetail uses this size as its row count, so a service post shows one row.
     */
    @Override
    public java.util.List<String> getTotalImages() {
        java.util.List<String> image_list = new ArrayList<String>();
        image_list.add(mImage);

        return image_list;
    }


    @Override
    public List<Integer> getProductIDs() {
        return null;
    }

    @Override
    public java.util.List<Image> getAllImageList(){
        Log.i(TAG, "mTotalImagesList => " + mTotalImagesList.toString());
        return mTotalImagesList;
    }

    @Override
    public java.util.List<String> getTotalSubImagesUrl() {
        return null;
    }

    @Override
    public java.util.List<String> getTotalProductDescription() {
        return null;
    }

    @Override
    public java.util.List<String> getTotalSubImages() {
        return null;
    }

    @Override
    public java.util.List<Double> getTotalProductPrices() {
        return null;
    }

    @Override
    public ServiceContent getContent() {
        return mContent;
    }

    public java.util.List<String> getImagesList() {
        return mImagesList;
    }

    public String getTitle(){
        return mTitle;
    }



}
