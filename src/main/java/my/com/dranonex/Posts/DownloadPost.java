/*
 * Parses a download post whose "post_data" holds parallel lists of ids, file names and download
 * titles, plus a title and an extra integer. The constructor picks the CDN or the plain link
 * template by mCdn. getDownload_LINK then fills that template for one list index to give a file's
 * URL.
 */
package my.com.dranonex.Posts;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPost extends Post {
    private List<Integer> mIds;
    private String mTitle;
    private List<String> mFiles;
    private List<String> mDownloadTitles;
    private Integer mExtra;

    /**
     * Field initializers run right after super(postData) returns, so mCompanyId here is the value
     * the Post constructor left; FILE and TITLE stay as placeholders.
     */
    private final String ORIGINAL_DOWNLOAD_LINK = "http://www.userfiles-host.example/userfiles/" + mCompanyId + "/download/FILE/TITLE";
    private final String CDN_DOWNLOAD_LINK = "https://cdn1.content-cdn.example/userfiles/" + mCompanyId + "/download/FILE/TITLE";

    private String DOWNLOAD_LINK;

    public DownloadPost(JSONObject postData) throws JSONException {
        super(postData);

        JSONObject post = getJsonObject(postData, "post_data");

        mIds = getJsonIntegerList(post, "id");
        mTitle = getJsonString(post, "title");
        mFiles = getJsonStringList(post, "file");
        mDownloadTitles = getJsonStringList(post, "download_title");
        mExtra = getJsonInteger(post, "extra");

        DOWNLOAD_LINK = mCdn ? CDN_DOWNLOAD_LINK : ORIGINAL_DOWNLOAD_LINK;
    }

    public List<Integer> getIds() {
        return mIds;
    }

    /**
     * Example: with files ["a.pdf"] and titles ["Guide"], index 0 turns .../download/FILE/TITLE
     * into .../download/a.pdf/Guide; the index must be valid in both lists.
     */
    public String getDownload_LINK(int index) {
        String downloadLink = this.DOWNLOAD_LINK.replace("FILE",getFiles().get(index)).replace("TITLE",getDownloadTitles().get(index));

        return downloadLink;
    }

    public Integer getExtra() {
        return mExtra;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<String> getDownloadTitles() {
        return mDownloadTitles;
    }

    public List<String> getFiles() {
        return mFiles;
    }


}
