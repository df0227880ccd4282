/*
 * Holds one serializable image entry: title, image URL, web page URL, and a file name cut from the
 * image URL's last path segment.
 */
package my.com.dranonex.Helper.ImageDialogViewHelper.Objects;

import java.io.Serializable;

public class Image implements Serializable {
    private String mImageTitle, mImageUrl, mWebUrl;
    private String mImageName;

    public Image(String mImageTitle, String mImageUrl, String mWebUrl) {
        this.mImageTitle = mImageTitle;
        this.mImageUrl = mImageUrl;
        this.mWebUrl = mWebUrl;

        // Splitting ".../timeline/a.png" on slashes yields "a.png" as the name; a null image URL
        // throws here.
        String[] urlBreakdown = mImageUrl.split("/");
        this.mImageName = urlBreakdown[urlBreakdown.length - 1];
    }

    public String getImageTitle() {
        return mImageTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getWebUrl() {
        // Spaces become %20 on each read; the stored value keeps them.
        return mWebUrl.replaceAll(" ", "%20");
    }

    public String getImageName(){
        return mImageName;
    }


}
