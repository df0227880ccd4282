/*
 * Parses the fields shared by every post from a JSON object and derives the URLs that depend on
 * the owning company. The constructor reads scalar fields and builds the nested Company from the
 * company object. It then appends the company's new id to both portal links and picks a logo URL
 * template by the member company id. Subclasses run this constructor first and rely on mCdn,
 * mCompany and PORTAL_LINK being set before their own parsing.
 */
package my.com.dranonex.Posts;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Helper.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class Post extends JsonParser implements Serializable {

    /**
     * Non-static inner class, so its constructor can call the enclosing Post's inherited getJson
     * helpers. Each instance keeps a reference to that Post, which is serialized along with it.
     */
    public class Company implements Serializable {

        private Integer mNewCompanyId;
        private String mLogo;
        private String mCompanyName;
        private String mWebsite;
        private Boolean mActive;

        Company(JSONObject jsonObject) throws JSONException {
            mNewCompanyId = getJsonInteger(jsonObject, "new_company_id");
            mLogo = getJsonString(jsonObject, "logo");
            mCompanyName = getJsonString(jsonObject, "company_name");
            mWebsite = getJsonString(jsonObject, "website");
            mActive = getJsonBoolean(jsonObject, "active");
        }

        public Integer getNewCompanyId() {
            return mNewCompanyId;
        }

        public String getLogo() {
            return mLogo;
        }

        public String getCompanyName() {
            return mCompanyName;
        }

        public String getWebsite() {
            return mWebsite;
        }

        public Boolean getActive() {
            return mActive;
        }
    }

    private static final String TAG = "Post";

    protected Company mCompany;

    /**
     * Stays -1 until setPosition is called; it is not read from JSON.
     */
    protected Integer mPosition = -1;

    protected Integer mPostId;
    protected Integer mMemberCompanyId;
    protected Integer mDateAdded;
    protected Integer mDateModified;
    protected Integer mPostType;
    protected Integer mCategoryId;
    protected Integer mCompanyId;
    protected Integer mVisit;

    protected Boolean mCdn;

    protected String mTime;
    protected String mFullDateTime;
    protected String mRefId;
    protected String mWhatsApp;

    /**
     * PORTAL_LINK and MEMBER_PORTAL_LINK start from this base and get the company id appended per
     * instance. PORTAL_LINK_TMP keeps the bare base.
     */
    final protected String PORTAL_LINK_TMP = "https://m.listing-portal.example/en/company/";
    protected String PORTAL_LINK = "https://m.listing-portal.example/en/company/";
    protected String MEMBER_PORTAL_LINK = "https://m.listing-portal.example/en/company/";

    /**
     * The templates are filled by text replacement: ID, EXT, VERSION, MEMBER_ID and LOGO are
     * placeholders.
     */
    final protected String CUSTOMER_LOGO_LINK = "https://www.listing-portal.example/images/portfolio2/ID-tmID.EXT?VERSION";
    final protected String MEMBER_LOGO_LINK = "https://www.listing-portal.example/images/portfolio2/MEMBER_ID-LOGO";
    /**
     * Stays empty when the company logo is empty.
     */
    protected String LOGO_LINK = "";

    protected List<Image> mTotalImagesList = new ArrayList<>();

    public Post(JSONObject jsonObject) throws JSONException {
        mPostId = getJsonInteger(jsonObject, "data_id");
        mMemberCompanyId = getJsonInteger(jsonObject, "member_company_id");
        mDateAdded = getJsonInteger(jsonObject, "date_added");
        mDateModified = getJsonInteger(jsonObject, "date_modified");
        mPostType = getJsonInteger(jsonObject, "type");
        mCategoryId = getJsonInteger(jsonObject, "category_id");
        mCompanyId = getJsonInteger(jsonObject, "company_id");
        mVisit = getJsonInteger(jsonObject, "post_visitor");

        mCdn = getJsonBoolean(jsonObject, "cdn");

        mTime = getJsonString(jsonObject, "time");
        mFullDateTime = getJsonString(jsonObject, "full_date_time");
        mRefId = getJsonString(jsonObject, "ref_id");
        mWhatsApp = getJsonString(jsonObject, "whatsapps");

        mCompany = new Company(getJsonObject(jsonObject, "company"));
        // Example: new company id 42 gives the base followed by 42/, to which subclasses append
        // page paths such as photos-details/.
        PORTAL_LINK += mCompany.getNewCompanyId() + "/";
        MEMBER_PORTAL_LINK += mCompany.getNewCompanyId() + "/";

        if(!mCompany.getLogo().isEmpty()){
            // A positive member company id selects the member template, which takes the logo file
            // name as given. Otherwise the customer template is filled from the company id and the
            // logo's extension. mMemberCompanyId is unboxed here, so it must not be null.
            if(mMemberCompanyId > 0){
                LOGO_LINK =
                        MEMBER_LOGO_LINK
                                .replace("MEMBER_ID", "" + mMemberCompanyId)
                                .replace("LOGO", mCompany.getLogo())
                                .replace("VERSION", getDateModified().toString());
            }else{
                // Takes the text after the last dot, so logo.png gives png. With no dot,
                // lastIndexOf returns -1 and the whole name is used.
                String ext = mCompany.getLogo().substring(mCompany.getLogo().lastIndexOf(".") + 1);
                // replaceAll swaps both ID placeholders. Company id 42, extension png and
                // modification value 1700 give 42-tm42.png?1700.
                LOGO_LINK =
                        CUSTOMER_LOGO_LINK
                                .replaceAll("ID", mCompany.getNewCompanyId() + "")
                                .replace("EXT", ext)
                                .replace("VERSION", getDateModified().toString());
            }
        }

        Log.i(TAG, mFullDateTime);
    }

    //<editor-fold desc="Post Getters">
    public Company getCompany() {
        return mCompany;
    }

    public Integer getPostId() {
        return mPostId;
    }

    public Integer getMemberCompanyId() {
        return mMemberCompanyId;
    }

    public Integer getDateAdded() {
        return mDateAdded;
    }

    public Integer getDateModified() {
        return mDateModified;
    }

    public Integer getPostType() {
        return mPostType;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public Integer getCompanyId() {
        return mCompanyId;
    }

    public Boolean getCdn() {
        return mCdn;
    }

    public String getTime() {
        return mTime;
    }

    public String getLOGO_LINK() {
        return LOGO_LINK;
    }
    //</editor-fold>

    public String getFullDateTime() {
        return mFullDateTime;
    }

    public String getRefId() {
        return mRefId;
    }

    public String getWhatsApp() {
        return mWhatsApp;
    }

    public List<Image> getTotalImagesList() {
        return mTotalImagesList;
    }

    public Integer getVisit() {
        return mVisit;
    }

    /**
     * The Integer is unboxed for the comparison, so a null member company id throws here. Zero
     * selects PORTAL_LINK and any other value selects MEMBER_PORTAL_LINK.
     */
    public String getShareUrl(){
        if(mMemberCompanyId == 0){
            return PORTAL_LINK + "index.html";
        }
        return MEMBER_PORTAL_LINK + "index.html";
    }

    public String getPORTAL_LINK() {
        return PORTAL_LINK;
    }

    public String getMEMBER_PORTAL_LINK() {
        return MEMBER_PORTAL_LINK;
    }

    public void setPosition(Integer position) {
        mPosition = position;
    }

    public Integer getPosition() {
        return mPosition;
    }

    public String getMEMBER_LOGO_LINK() {
        return MEMBER_LOGO_LINK;
    }
}
