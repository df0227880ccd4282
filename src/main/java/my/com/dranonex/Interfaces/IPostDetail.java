/*
 * Contract for posts shown with full detail: type, content, image and product lists, company,
 * portal and logo links, share URL, visit count, time and WhatsApp value. ManualPost and NewsPost
 * implement it and return null from the list getters they have no data for.
 */
package my.com.dranonex.Interfaces;

import java.util.List;

import my.com.dranonex.Contents.Content;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Posts.Post;

public interface IPostDetail {
    Integer getPostType();
    Content getContent();

    List<String> getTotalImages();
    List<Image> getAllImageList();
    List<Integer> getProductIDs();
    List<String> getTotalProductDescription();
    List<Double> getTotalProductPrices();
    List<String> getTotalSubImages();
    List<String> getTotalSubImagesUrl();

    Post.Company getCompany();
    String getPORTAL_LINK();
    String getLOGO_LINK();

    String getShareUrl();

    Integer getVisit();
    String getTime();
    String getWhatsApp();
}
