/*
 * Feeds a RecyclerView timeline from a list of Post objects and turns each post into one of
 * several row layouts. getItemViewType reads each post's type code, plus the image count for
 * product and photo posts, and maps it to a view-type number. onCreateViewHolder inflates the
 * layout and holder for that number, and onBindViewHolder casts the post, builds the styled
 * headline and time/reach lines and loads images with Picasso. The post fields such as proPost,
 * photoPost and servicePost are shared slots: getItemViewType writes three of them and
 * onBindViewHolder rewrites the matching one just before reading it. Holders forward clicks to an
 * optional OnItemClickListener, and binding the last row fires an optional OnLoadMoreListener once
 * until loading_status is cleared.
 */
package my.com.dranonex.FragmentActivity.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Posts.AppPost;
import my.com.dranonex.Posts.CareerPost;
import my.com.dranonex.Posts.DownloadPost;
import my.com.dranonex.Posts.HomeBannerPost;
import my.com.dranonex.Posts.ManualPost;
import my.com.dranonex.Posts.NewsPost;
import my.com.dranonex.Posts.PhotoPost;
import my.com.dranonex.Posts.Post;
import my.com.dranonex.Posts.ProductPost;
import my.com.dranonex.Posts.ServicePost;
import my.com.dranonex.Posts.TopBannerPost;
import my.com.dranonex.Posts.VideoPost;
import my.com.dranonex.R;

/**
 * Row view types are small ints chosen in getItemViewType. 0 marks a null list entry and -1 an
 * unknown post type; neither has a case of its own, so both get the loading-footer layout. Several
 * types share one holder class, so onBindViewHolder picks a branch first by holder class and then
 * by view type within it.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Product posts take view types 1 to 6 by image count. The first and last values of this block
     * and of the photo block are used as range limits, so the six values must stay contiguous and
     * in this order.
     */
    private static final int POST_PRODUCT_AMT_ONE = 1;
    private static final int POST_PRODUCT_AMT_TWO = 2;
    private static final int POST_PRODUCT_AMT_THREE = 3;
    private static final int POST_PRODUCT_AMT_FOUR = 4;
    private static final int POST_PRODUCT_AMT_FIVE = 5;
    private static final int POST_PRODUCT_AMT_SIX = 6;

    /**
     * Photo posts take 7 to 12 by image count. The holders for two to six images tell product from
     * photo with one test against POST_PHOTO_AMT_ONE, so every product value must stay below every
     * photo value.
     */
    private static final int POST_PHOTO_AMT_ONE = 7;
    private static final int POST_PHOTO_AMT_TWO = 8;
    private static final int POST_PHOTO_AMT_THREE = 9;
    private static final int POST_PHOTO_AMT_FOUR = 10;
    private static final int POST_PHOTO_AMT_FIVE = 11;
    private static final int POST_PHOTO_AMT_SIX = 12;

    /**
     * POST_SINGLE_SERVICE and POST_MULTIPLE_SERVICE are tested together as the range 14..15 in
     * onBindViewHolder, so they must stay adjacent.
     */
    private static final int POST_NEWS = 13;
    private static final int POST_SINGLE_SERVICE = 14;
    private static final int POST_MULTIPLE_SERVICE = 15;
    private static final int POST_VIDEOS = 16;
    private static final int POST_DOWNLOAD = 17;
    private static final int POST_JOB_VACANCY = 18;
    private static final int POST_HOME_BANNER_POST = 19;
    private static final int POST_TOP_BANNER_POST = 20;
    private static final int POST_APP = 21;
    private static final int POST_MANUAL = 22;

    /**
     * Holds the product post last assigned by getItemViewType or onBindViewHolder, not the post of
     * any particular row. Because it is public, outside code reading it gets whatever was most
     * recently assigned.
     */
    public ProductPost proPost;
    /**
     * Written by getItemViewType, which needs it to choose between the single and multiple service
     * layouts, and again by onBindViewHolder. Its value only belongs to the row being bound right
     * after one of them has run for that row.
     */
    private ServicePost servicePost;
    private VideoPost videoPost;
    private DownloadPost downloadPost;
    private CareerPost careerPost;
    /**
     * Same shared-slot rule as proPost, applied to photo posts.
     */
    public PhotoPost photoPost;
    public NewsPost newsPost;
    private HomeBannerPost homeBannerPost;
    private TopBannerPost topBannerPost;
    public AppPost appPost;
    public ManualPost manualPost;
    /**
     * Optional. Every holder checks it for null before forwarding a click, so clicks made before
     * setOnClickItemListener are dropped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Optional. While it is null, the load-more check at the end of onBindViewHolder does nothing.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private Context mContext;
    /**
     * The caller's list object itself, so the caller must call the adapter's notify methods after
     * changing it. A null entry is a placeholder row that shows the loading footer.
     */
    private ArrayList<Post> mArrayOfPost;
    /**
     * Screen width in pixels, supplied by the caller. Image target widths are fractions of it: for
     * example, 1080 gives 540 for half-width cells, 360 for third-width cells and 270 for
     * sub-image thumbnails.
     */
    private int screen_width;
    /**
     * Guards the load-more callback. It is set true when ScrollMore fires and is never set back to
     * false inside this adapter, so the caller must clear it once its page has loaded; until then
     * no further request is made.
     */
    public boolean loading_status = false;

    /**
     * Loaded once in the constructor and applied by onConvertIconInText to the first character of
     * each icon string.
     */
    private Typeface typefaceFa;

    /**
     * Takes the context used for resources, display metrics and starting activities, the shared
     * post list, and the screen width used to size images.
     */
    public TimeLineAdapter(Context _context, ArrayList<Post> list, int width) {
        mContext = _context;
        screen_width = width;
        mArrayOfPost = list;
        // Fetched once here instead of on every bind, because onConvertIconInText runs several
        // times per row.
        typefaceFa = FontManager.getTypeface(_context, FontManager.FONTAWESOME);
    }

    /**
     * May be set or replaced at any time. The next bind of the last row uses whichever listener is
     * current then.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holders read this field at click time, so replacing the listener also affects holders that
     * already exist.
     */
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Maps each view type to a layout and its holder class. Product and photo posts with the same
     * image count share one layout, and news, single service, video, banner and manual posts share
     * the one-image layout with single-image product and photo posts.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case POST_PRODUCT_AMT_ONE:
            case POST_PHOTO_AMT_ONE:
            case POST_NEWS:
            case POST_SINGLE_SERVICE:
            case POST_VIDEOS:
            case POST_HOME_BANNER_POST:
            case POST_TOP_BANNER_POST:
            case POST_MANUAL:
                // attachToRoot is false because RecyclerView adds the row to its parent itself;
                // passing the parent still lets the layout's root LayoutParams be resolved.
                view = inflater.inflate(R.layout.product_photo_one_item, parent, false);
                holder = new ImageOneItem(view);
                break;
            case POST_PRODUCT_AMT_TWO: //Product Post - 2 Photo
            case POST_PHOTO_AMT_TWO:
                view = inflater.inflate(R.layout.product_photo_two_item, parent, false);
                holder = new ImageTwoItem(view);
                break;
            case POST_PRODUCT_AMT_THREE: //Product Post - 3 Photo
            case POST_PHOTO_AMT_THREE:
                view = inflater.inflate(R.layout.product_photo_three_item, parent, false);
                holder = new ImageThreeItem(view);
                break;
            case POST_PRODUCT_AMT_FOUR: //Product Post - 4 Photo
            case POST_PHOTO_AMT_FOUR:
                view = inflater.inflate(R.layout.product_photo_four_item, parent, false);
                holder = new ImageFourItem(view);
                break;
            case POST_PRODUCT_AMT_FIVE: //Product Post - 5 Photo
            case POST_PHOTO_AMT_FIVE:
                view = inflater.inflate(R.layout.product_photo_five_item, parent, false);
                holder = new ImageFiveItem(view);
                break;
            case POST_PRODUCT_AMT_SIX: //Product Post - 6 Photo
            case POST_PHOTO_AMT_SIX:
                view = inflater.inflate(R.layout.product_photo_six_item, parent, false);
                holder = new ImageSixItem(view);
                break;
            case POST_APP:
                view = inflater.inflate(R.layout.post_app_publish, parent, false);
                holder = new AppPlacePostHolder(view);
                break;
            case POST_JOB_VACANCY:
                view = inflater.inflate(R.layout.job_item_view, parent, false);
                holder = new JobViewHolder(view);
                break;
            // Multiple-service and download rows share one layout; onBindViewHolder fills its
            // nested list differently for each.
            case POST_MULTIPLE_SERVICE:
            case POST_DOWNLOAD:
                view = inflater.inflate(R.layout.layout_multiple_services, parent, false);
                holder = new ServiceMultiItemHolder(view);
                break;
            // Reached for view type 0 (null list entry), -1 (unrecognised post type) and any other
            // number not listed above, so such rows show a progress bar instead of content.
            default:
                view = inflater.inflate(R.layout.progress_bar_load, parent, false);
                holder = new LoadingFooterHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Binds one row in three stages: refresh the matching shared post field from the list, fill
     * the holder's views in the branch for its class, then possibly request more data. A null item
     * skips the first two stages and leaves the loading footer as inflated, but the last-row check
     * still runs.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Image URLs for up to six slots. Each holder branch assigns the slots it reads before
        // using them.
        String img_show_1st, img_show_2nd, img_show_3rd, img_show_4th, img_show_5th, img_show_6th;
        String img_logo;
        // Sub-image URLs start empty and the extra amount starts at zero. For posts with fewer
        // than four sub images, the display code further down then sees blanks and hides those
        // slots.
        String subimg_1st = "", subimg_2nd = "", subimg_3rd = "", subimg_4th = "";
        int subimg_4th_amount = 0;
        /**
         * Data Type will be different from PostType that I set
         * DataType - Divide the Post by Items, so each items will have each unique DataType
         * PostType - Divide the Post by Type of Information Provide (ProductPost, PhotoPost, ServicePost)
         * PostType have ProductPost and PhotoPost which is Image Type (Should handle together)
         */
        if (getItem(position) != null) {
            // The view type is recomputed here and the post is cast to the class that type
            // implies. A Post whose runtime class does not match its type code throws
            // ClassCastException at this point.
            if (this.getItemViewType(position) >= POST_PRODUCT_AMT_ONE && this.getItemViewType(position) <= POST_PRODUCT_AMT_SIX) {
                proPost = (ProductPost) getItem(position);
            } else if (getItemViewType(position) >= POST_PHOTO_AMT_ONE && getItemViewType(position) <= POST_PHOTO_AMT_SIX) {
                photoPost = (PhotoPost) getItem(position);
            } else if (getItemViewType(position) == POST_NEWS) {
                newsPost = (NewsPost) getItem(position);
            } else if (getItemViewType(position) >= POST_SINGLE_SERVICE && getItemViewType(position) <= POST_MULTIPLE_SERVICE) {
                // Covers both service view types, 14 and 15, so the same field serves the
                // one-image holder and the multi-item holder.
                servicePost = (ServicePost) getItem(position);
            } else if (getItemViewType(position) == POST_VIDEOS) {
                videoPost = (VideoPost) getItem(position);
            } else if (getItemViewType(position) == POST_DOWNLOAD) {
                downloadPost = (DownloadPost) getItem(position);
            } else if (getItemViewType(position) == POST_JOB_VACANCY) {
                careerPost = (CareerPost) getItem(position);
            } else if (getItemViewType(position) == POST_HOME_BANNER_POST) {
                homeBannerPost = (HomeBannerPost) getItem(position);
            } else if (getItemViewType(position) == POST_TOP_BANNER_POST) {
                topBannerPost = (TopBannerPost) getItem(position);
            } else if (getItemViewType(position) == POST_APP) {
                appPost = (AppPost) getItem(position);
            } else if (getItemViewType(position) == POST_MANUAL) {
                manualPost = (ManualPost) getItem(position);
            }

            // Built once per bind and appended to every row's time line; onConvertIconInText gives
            // its first character the icon typeface.
            SpannableString cubeIcon = onConvertIconInText(mContext.getResources().getString(R.string.fa_cube));

            // The one-image holder serves eight view types. The chained tests below pick the post
            // field that matches the type, and the final else is reached only by the top banner
            // type.
            if (holder instanceof ImageOneItem) {
                ImageOneItem oneImage = (ImageOneItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                String post_title = "", post_descr = "", url_text = "";
                //Product Post - 1 Photo
                if (this.getItemViewType(position) >= POST_PRODUCT_AMT_ONE && this.getItemViewType(position) <= POST_PRODUCT_AMT_SIX) {
                    //Convert Text into Typeface and Style and then Change Data Type
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    // Only a product post with exactly one image reaches this holder, so this
                    // count reads "1 product(s)". The same pattern in the other branches uses each
                    // post's own list size.
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    // The time part is the icon glyph from the string resource, a space, the
                    // post's time text and " - ". onConvertIconInText restyles only that first
                    // glyph.
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    // Only the exact, case-sensitive category "Uncategorised" suppresses the " on
                    // <category>" suffix. Any other value, including other spellings, is shown as
                    // a category.
                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    // Takes index 0 of the product's image list; onImageDataWrite throws if that
                    // list is empty.
                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_logo = proPost.getLOGO_LINK();

                    // Copies sub-image URLs into up to four slots. The null and empty test uses
                    // getSubImages, while the count and URLs come from getTotalSubImages and
                    // getTotalSubImagesUrl, so the URL list must hold at least as many entries as
                    // that count.
                    if (proPost.getSubImages() != null && proPost.getSubImages().size() > 0) {
                        if (proPost.getTotalSubImages().size() == 1) {
                            subimg_1st = proPost.getTotalSubImagesUrl().get(0);
                        } else if (proPost.getTotalSubImages().size() == 2) {
                            subimg_1st = proPost.getTotalSubImagesUrl().get(0);
                            subimg_2nd = proPost.getTotalSubImagesUrl().get(1);
                        } else if (proPost.getTotalSubImages().size() == 3) {
                            subimg_1st = proPost.getTotalSubImagesUrl().get(0);
                            subimg_2nd = proPost.getTotalSubImagesUrl().get(1);
                            subimg_3rd = proPost.getTotalSubImagesUrl().get(2);
                        } else if (proPost.getTotalSubImages().size() >= 4) {
                            subimg_1st = proPost.getTotalSubImagesUrl().get(0);
                            subimg_2nd = proPost.getTotalSubImagesUrl().get(1);
                            subimg_3rd = proPost.getTotalSubImagesUrl().get(2);
                            subimg_4th = proPost.getTotalSubImagesUrl().get(3);
                            // The overlay count includes the fourth, dimmed thumbnail. With 7 sub
                            // images the first three show normally and the fourth shows "+ 4
                            // More", standing for images four to seven. With exactly 4, the amount
                            // stays 0 and no overlay appears.
                            if (proPost.getTotalSubImages().size() > 4) {
                                subimg_4th_amount = proPost.getTotalSubImages().size() - 3;
                            }
                        }
                    }

                    // Only the first product title is shown, so getProductTitle must hold at least
                    // one entry.
                    post_title = proPost.getProductTitle().get(0);
                    post_descr = proPost.getContent().getDescr();
                    url_text = proPost.getCompany().getWebsite();
                    // The price line shows only when a first price exists and is non-zero. A price
                    // of exactly 0 hides the line, just like a missing one.
                    if (proPost.getTotalProductPrices().size() > 0 && proPost.getTotalProductPrices().get(0) != 0) {
                        // Formats with two decimals in the device's default locale: 12.5 becomes
                        // "RM 12.50", or "RM 12,50" in a locale that uses a decimal comma.
                        oneImage.textView_product_price.setText(String.format("RM %.2f", proPost.getTotalProductPrices().get(0)));
                        oneImage.textView_product_price.setVisibility(View.VISIBLE);
                    } else {
                        oneImage.textView_product_price.setVisibility(View.GONE);
                    }
                } else if (getItemViewType(position) >= POST_PHOTO_AMT_ONE && getItemViewType(position) <= POST_PHOTO_AMT_SIX) {
                    //Convert Text into Typeface and Style and then Change Data Type
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    // Photo posts use their own title for the headline suffix and, further down,
                    // as the visible post title.
                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_logo = photoPost.getLOGO_LINK();

                    // Photo rows leave post_descr empty, so the description view is hidden for
                    // them.
                    post_title = photoPost.getTitle();
                    url_text = photoPost.getCompany().getWebsite() + "/index.php?ws=photoalbum";
                } else if (getItemViewType(position) == POST_NEWS) {
                    SpannableString display_company_name = onConvertStringValue(newsPost.getCompany().getCompanyName());
                    // The count comes from the news post's image list; three images read as "3
                    // news".
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(newsPost.getTotalImages().size()) + " news");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            newsPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            newsPost.getVisit() + " Reach - ");

                    if (newsPost.getContent().getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(newsPost.getContent().getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    // A news row always uses the first entry of its image list, so a news post
                    // needs at least one image.
                    img_show_1st = onImageDataWrite(newsPost);
                    img_logo = newsPost.getLOGO_LINK();
                    post_title = newsPost.getContent().getTitle();
                    // A description that is blank after trimming becomes "", which later hides the
                    // view. A non-blank description is kept untrimmed.
                    post_descr = newsPost.getContent().getDescription().trim().isEmpty()
                            ? "" : newsPost.getContent().getDescription();
                    url_text = newsPost.getCompany().getWebsite();
                } else if (getItemViewType(position) == POST_SINGLE_SERVICE) {
                    SpannableString display_company_name = onConvertStringValue(servicePost.getCompany().getCompanyName());
                    // Single-service rows count getTotalImages. Multi-service rows further down
                    // count getImagesList plus an extra tag instead.
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(servicePost.getTotalImages().size()) + " service(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            servicePost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            servicePost.getVisit() + " Reach - ");

                    if (servicePost.getContent().getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(servicePost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    // A blank service image becomes "", so the main image view is hidden below
                    // instead of the value going to Picasso. Services with a blank image and a
                    // non-empty image list are routed to the multi-item holder, so this branch
                    // sees a blank image only when that list is empty too.
                    img_show_1st = servicePost.getImage().trim().isEmpty() ? "" : onImageDataWrite(servicePost);
                    img_logo = servicePost.getLOGO_LINK();
                    post_title = servicePost.getContent().getTitle();
                    post_descr = servicePost.getContent().getDescr().trim().isEmpty()
                            ? "" : servicePost.getContent().getDescr();
                    url_text = servicePost.getCompany().getWebsite();
                } else if (getItemViewType(position) == POST_VIDEOS) {
                    SpannableString display_company_name = onConvertStringValue(videoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue("a video");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            videoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            videoPost.getVisit() + " Reach - ");

                    if (videoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(videoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    // The thumbnail URL is built by substituting the video id into a link
                    // template; see the VideoPost overload of onImageDataWrite.
                    img_show_1st = onImageDataWrite(videoPost);
                    img_logo = videoPost.getLOGO_LINK();
                    // The visible title is the video title, while the headline suffix above uses
                    // getTitle.
                    post_title = videoPost.getVideoTitle();
                    url_text = "https://www.youtube.com/watch?v=" + videoPost.getVideoUrl();
                } else if (getItemViewType(position) == POST_HOME_BANNER_POST) {
                    SpannableString display_company_name = onConvertStringValue(homeBannerPost.getCompany().getCompanyName());
                    SpannableString display_model_name = onConvertStringValue("Company Profile - Home Banner");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            homeBannerPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            homeBannerPost.getVisit() + " Reach - ");

                    // Banner headlines use " Updated " with a fixed label instead of a count. The
                    // banner branches also clear the title, description and link so those views
                    // are hidden.
                    nameStr = TextUtils.concat(display_company_name, " Updated ", display_model_name);
                    img_show_1st = onImageDataWrite(homeBannerPost);
                    img_logo = homeBannerPost.getLOGO_LINK();
                    post_title = "";
                    post_descr = "";
                    url_text = "";
                } else if (getItemViewType(position) == POST_MANUAL) {
                    SpannableString display_company_name = onConvertStringValue(manualPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue("a new post");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            manualPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            manualPost.getVisit() + " Reach - ");
                    nameStr = TextUtils.concat(display_company_name, " added ", display_amount_photo);
                    img_show_1st = onImageDataWrite(manualPost);
                    img_logo = manualPost.getLOGO_LINK();
                    post_title = manualPost.getTitle();
                    post_descr = manualPost.getDescription();
                    url_text = manualPost.getCompany().getWebsite();
                } else {
                    SpannableString display_company_name = onConvertStringValue(topBannerPost.getCompany().getCompanyName());
                    SpannableString display_model_name = onConvertStringValue("Company Profile - Topbar Banner");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            topBannerPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            topBannerPost.getVisit() + " Reach - ");

                    nameStr = TextUtils.concat(display_company_name, " Updated ", display_model_name);
                    img_show_1st = onImageDataWrite(topBannerPost);
                    img_logo = topBannerPost.getLOGO_LINK();
                    post_title = "";
                    post_descr = "";
                    url_text = "";
                }

                // Assembles time, reach and the cube icon, for example "<icon> <time> - <icon> 25
                // Reach - <icon>" when getVisit returns 25. TextUtils.concat keeps each part's
                // spans.
                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                oneImage.textView_time_info.setText(timeBuilderStr);

                // Scales the logo to the logo view's declared LayoutParams size. Picasso rejects
                // negative sizes, so that view needs a fixed width and height rather than
                // match_parent or wrap_content. Every holder branch loads its logo the same way.
                Picasso.get()
                        .load(img_logo)
                        .resize(oneImage.imageView_logo_main.getLayoutParams().width,
                                oneImage.imageView_logo_main.getLayoutParams().height)
                        .centerInside()
                        .into(oneImage.imageView_logo_main);

                oneImage.textView_activity.setText(nameStr);
                // Stores the view type number as the activity text's content description, for
                // example "13" for a news row; the image view gets its URL the same way. Click
                // callbacks receive the row view, from which these values can be read back.
                oneImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                oneImage.imageView_1st_photo.setContentDescription(img_show_1st);
                // A blank URL hides the image and skips Picasso, whose load rejects an empty path.
                // Otherwise the view is made visible again explicitly, because a recycled holder
                // may have been hidden for an earlier row.
                if (img_show_1st.trim().isEmpty()) {
                    oneImage.imageView_1st_photo.setVisibility(View.GONE);
                } else {
                    oneImage.imageView_1st_photo.setVisibility(View.VISIBLE);
                    // Fits the image into the full screen width and a fifth of the screen height,
                    // for example 1080 by 384 on a 1080x1920 display; centerInside keeps the
                    // aspect ratio.
                    Picasso.get()
                            .load(img_show_1st)
                            .resize(screen_width, mContext.getResources().getDisplayMetrics().heightPixels / 5)
                            .centerInside()
                            .into(oneImage.imageView_1st_photo);
                }

                // Each optional text view is hidden when its value is blank and shown again
                // otherwise, so a recycled row never keeps an earlier row's visibility.
                if (post_title.trim().isEmpty()) {
                    oneImage.textView_post_title.setVisibility(View.GONE);
                } else {
                    oneImage.textView_post_title.setVisibility(View.VISIBLE);
                    oneImage.textView_post_title.setText(post_title);
                }

                if (post_descr.trim().isEmpty()) {
                    oneImage.textView_post_desc.setVisibility(View.GONE);
                } else {
                    oneImage.textView_post_desc.setVisibility(View.VISIBLE);
                    // Descriptions may contain HTML. Below API 24 the one-argument fromHtml is
                    // used because the flag overload does not exist there. toString drops the
                    // styling, leaving plain text without tags.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        oneImage.textView_post_desc.setText(Html.fromHtml(post_descr).toString());
                    } else {
                        oneImage.textView_post_desc.setText(Html.fromHtml(post_descr, Html.FROM_HTML_MODE_LEGACY)
                                .toString());
                    }
                }
                // url_text is blank for banners. For the other kinds it is non-blank unless the
                // website value itself is blank.
                if (url_text.trim().isEmpty()) {
                    oneImage.textView_url_string.setVisibility(View.GONE);
                } else {
                    oneImage.textView_url_string.setVisibility(View.VISIBLE);
                    oneImage.textView_url_string.setText(url_text);
                }

                // Runs for view types 1 through 12, though only types 1 and 7 reach this holder.
                // Photo posts never fill the sub-image slots, so for them the strip is hidden.
                if (this.getItemViewType(position) >= POST_PRODUCT_AMT_ONE && this.getItemViewType(position) <= POST_PHOTO_AMT_SIX) {
                    // The first sub-image decides whether the whole strip is visible. When it is
                    // blank, the strip and all four slots are hidden, and the later checks only
                    // adjust children of a hidden container.
                    if (!subimg_1st.trim().isEmpty()) {
                        oneImage.layout_sub_images.setVisibility(View.VISIBLE);
                        oneImage.imageView_sub_one.setVisibility(View.VISIBLE);
                        // Sub-image thumbnails target a quarter of the screen width (270 px on a
                        // 1080 px screen) and the view's declared height.
                        Picasso.get()
                                .load(subimg_1st)
                                .resize(screen_width / 4, oneImage.imageView_sub_one.getLayoutParams().height)
                                .centerInside()
                                .into(oneImage.imageView_sub_one);
                    } else {
                        oneImage.layout_sub_images.setVisibility(View.GONE);
                    }

                    if (!subimg_2nd.trim().isEmpty()) {
                        oneImage.imageView_sub_two.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(subimg_2nd)
                                .resize(screen_width / 4, oneImage.imageView_sub_two.getLayoutParams().height)
                                .centerInside()
                                .into(oneImage.imageView_sub_two);
                    } else {
                        oneImage.imageView_sub_two.setVisibility(View.GONE);
                    }

                    if (!subimg_3rd.trim().isEmpty()) {
                        oneImage.imageView_sub_three.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(subimg_3rd)
                                .resize(screen_width / 4, oneImage.imageView_sub_three.getLayoutParams().height)
                                .centerInside()
                                .into(oneImage.imageView_sub_three);
                    } else {
                        oneImage.imageView_sub_three.setVisibility(View.GONE);
                    }

                    // The fourth slot is a container holding the image and the "more" overlay, so
                    // visibility is set on layout_sub_img_4 rather than on the image.
                    if (!subimg_4th.trim().isEmpty()) {
                        oneImage.layout_sub_img_4.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(subimg_4th)
                                .resize(screen_width / 4, oneImage.imageView_sub_four.getLayoutParams().height)
                                .centerInside()
                                .into(oneImage.imageView_sub_four);
                        // With more than four sub images, the fourth thumbnail is dimmed to 30%
                        // opacity and overlaid with the remaining count. Alpha is reset to 1
                        // otherwise, because a recycled view may still be dimmed.
                        if (subimg_4th_amount > 0) {
                            oneImage.textView_sub_more_amount.setVisibility(View.VISIBLE);
                            oneImage.imageView_sub_four.setAlpha(0.3f);
                            @SuppressLint("DefaultLocale")
                            String more_sum = "+ " + subimg_4th_amount + "\nMore";
                            oneImage.textView_sub_more_amount.setText(more_sum);
                        } else {
                            oneImage.textView_sub_more_amount.setVisibility(View.GONE);
                            oneImage.imageView_sub_four.setAlpha(1f);
                        }
                    } else {
                        oneImage.layout_sub_img_4.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof ImageTwoItem) {
                // Two-image rows: product posts with two images (view type 2) and photo posts with
                // two images (view type 8).
                ImageTwoItem twoImage = (ImageTwoItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                // View types below 7 are product types, so this test splits the shared holder
                // between proPost and photoPost.
                if (this.getItemViewType(position) < POST_PHOTO_AMT_ONE) {
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = proPost.getLOGO_LINK();
                    CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                    twoImage.textView_time_info.setText(timeBuilderStr);

                    // Indices 0 and 1 of getAllImageList. The type was chosen from the size of
                    // getTotalImages, so both lists need at least two entries.
                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_show_2nd = onImageDataWrite(proPost, 1);

                    // Product rows show the content description under the images. Photo rows set
                    // this line GONE explicitly so a recycled product row's text does not linger.
                    twoImage.item_list_name.setVisibility(View.VISIBLE);
                    twoImage.item_list_name.setText(proPost.getContent().getDescr());
                } else {
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = photoPost.getLOGO_LINK();
                    CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                    twoImage.textView_time_info.setText(timeBuilderStr);

                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_show_2nd = onImageDataWrite(photoPost, 1);

                    twoImage.item_list_name.setVisibility(View.GONE);
                }

                Picasso.get().load(img_logo).resize(twoImage.imageView_logo_main.getLayoutParams().width
                        , twoImage.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(twoImage.imageView_logo_main);

                twoImage.textView_activity.setText(nameStr);
                twoImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                twoImage.imageView_1st_photo.setContentDescription(img_show_1st);
                twoImage.imageView_2nd_photo.setContentDescription(img_show_2nd);

                // Side-by-side halves: each image targets half the screen width and its own view's
                // declared height.
                Picasso.get()
                        .load(img_show_1st)
                        .resize(screen_width / 2, twoImage.imageView_1st_photo.getLayoutParams().height)
                        .centerInside()
                        .into(twoImage.imageView_1st_photo);

                Picasso.get()
                        .load(img_show_2nd)
                        .resize(screen_width / 2, twoImage.imageView_2nd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(twoImage.imageView_2nd_photo);
            } else if (holder instanceof ImageThreeItem) {
                // Three-image rows (view types 3 and 9), split into product and photo data the
                // same way as the two-image holder.
                ImageThreeItem threeImage = (ImageThreeItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                if (this.getItemViewType(position) < POST_PHOTO_AMT_ONE) {
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = proPost.getLOGO_LINK();

                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_show_2nd = onImageDataWrite(proPost, 1);
                    img_show_3rd = onImageDataWrite(proPost, 2);
                    threeImage.item_list_name.setVisibility(View.VISIBLE);
                    threeImage.item_list_name.setText(proPost.getContent().getDescr());
                } else {
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = photoPost.getLOGO_LINK();

                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_show_2nd = onImageDataWrite(photoPost, 1);
                    img_show_3rd = onImageDataWrite(photoPost, 2);
                    threeImage.item_list_name.setVisibility(View.GONE);
                }
                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                threeImage.textView_time_info.setText(timeBuilderStr);
                threeImage.textView_activity.setText(nameStr);
                threeImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                threeImage.imageView_1st_photo.setContentDescription(img_show_1st);
                threeImage.imageView_2nd_photo.setContentDescription(img_show_2nd);
                threeImage.imageView_3rd_photo.setContentDescription(img_show_3rd);

                Picasso.get().load(img_logo).resize(threeImage.imageView_logo_main.getLayoutParams().width
                        , threeImage.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(threeImage.imageView_logo_main);

                // The first image targets the full width and the second and third target half
                // each, for example 1080, 540 and 540 px.
                Picasso.get()
                        .load(img_show_1st)
                        .resize(screen_width, threeImage.imageView_1st_photo.getLayoutParams().height)
                        .centerInside()
                        .into(threeImage.imageView_1st_photo);

                Picasso.get()
                        .load(img_show_2nd)
                        .resize(screen_width / 2, threeImage.imageView_2nd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(threeImage.imageView_2nd_photo);

                Picasso.get()
                        .load(img_show_3rd)
                        .resize(screen_width / 2, threeImage.imageView_3rd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(threeImage.imageView_3rd_photo);
            } else if (holder instanceof ImageFourItem) {
                // Four-image rows (view types 4 and 10), split into product and photo data like
                // the smaller holders.
                ImageFourItem fourImage = (ImageFourItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                if (this.getItemViewType(position) < POST_PHOTO_AMT_ONE) {
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = proPost.getLOGO_LINK();

                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_show_2nd = onImageDataWrite(proPost, 1);
                    img_show_3rd = onImageDataWrite(proPost, 2);
                    img_show_4th = onImageDataWrite(proPost, 3);
                    fourImage.item_list_name.setVisibility(View.VISIBLE);
                    fourImage.item_list_name.setText(proPost.getContent().getDescr());
                } else {
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = photoPost.getLOGO_LINK();
                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_show_2nd = onImageDataWrite(photoPost, 1);
                    img_show_3rd = onImageDataWrite(photoPost, 2);
                    img_show_4th = onImageDataWrite(photoPost, 3);
                    fourImage.item_list_name.setVisibility(View.GONE);
                }

                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                fourImage.textView_time_info.setText(timeBuilderStr);

                fourImage.textView_activity.setText(nameStr);
                fourImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                fourImage.imageView_1st_photo.setContentDescription(img_show_1st);
                fourImage.imageView_2nd_photo.setContentDescription(img_show_2nd);
                fourImage.imageView_3rd_photo.setContentDescription(img_show_3rd);
                fourImage.imageView_4th_photo.setContentDescription(img_show_4th);

                Picasso.get().load(img_logo).resize(fourImage.imageView_logo_main.getLayoutParams().width
                        , fourImage.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(fourImage.imageView_logo_main);


                // All four images target the full screen width, each bounded by its own view's
                // declared height.
                Picasso.get()
                        .load(img_show_1st)
                        .resize(screen_width, fourImage.imageView_1st_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fourImage.imageView_1st_photo);

                Picasso.get()
                        .load(img_show_2nd)
                        .resize(screen_width, fourImage.imageView_2nd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fourImage.imageView_2nd_photo);

                Picasso.get()
                        .load(img_show_3rd)
                        .resize(screen_width, fourImage.imageView_3rd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fourImage.imageView_3rd_photo);

                Picasso.get()
                        .load(img_show_4th)
                        .resize(screen_width, fourImage.imageView_4th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fourImage.imageView_4th_photo);
            } else if (holder instanceof ImageFiveItem) {
                // Five-image rows (view types 5 and 11), split into product and photo data like
                // the smaller holders.
                ImageFiveItem fiveImage = (ImageFiveItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                if (this.getItemViewType(position) < POST_PHOTO_AMT_ONE) {
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = proPost.getLOGO_LINK();

                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_show_2nd = onImageDataWrite(proPost, 1);
                    img_show_3rd = onImageDataWrite(proPost, 2);
                    img_show_4th = onImageDataWrite(proPost, 3);
                    img_show_5th = onImageDataWrite(proPost, 4);
                    fiveImage.item_list_name.setVisibility(View.VISIBLE);
                    fiveImage.item_list_name.setText(proPost.getContent().getDescr());
                } else {
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = photoPost.getLOGO_LINK();

                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_show_2nd = onImageDataWrite(photoPost, 1);
                    img_show_3rd = onImageDataWrite(photoPost, 2);
                    img_show_4th = onImageDataWrite(photoPost, 3);
                    img_show_5th = onImageDataWrite(photoPost, 4);
                    fiveImage.item_list_name.setVisibility(View.GONE);
                }

                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                fiveImage.textView_time_info.setText(timeBuilderStr);

                fiveImage.textView_activity.setText(nameStr);
                fiveImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                fiveImage.imageView_1st_photo.setContentDescription(img_show_1st);
                fiveImage.imageView_2nd_photo.setContentDescription(img_show_2nd);
                fiveImage.imageView_3rd_photo.setContentDescription(img_show_3rd);
                fiveImage.imageView_4th_photo.setContentDescription(img_show_4th);
                fiveImage.imageView_5th_photo.setContentDescription(img_show_5th);

                Picasso.get().load(img_logo).resize(fiveImage.imageView_logo_main.getLayoutParams().width
                        , fiveImage.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(fiveImage.imageView_logo_main);

                // The first two images target half the width and the last three a third, for
                // example 540, 540, 360, 360 and 360 on a 1080 px screen.
                Picasso.get()
                        .load(img_show_1st)
                        .resize(screen_width / 2, fiveImage.imageView_1st_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fiveImage.imageView_1st_photo);

                Picasso.get()
                        .load(img_show_2nd)
                        .resize(screen_width / 2, fiveImage.imageView_2nd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fiveImage.imageView_2nd_photo);

                Picasso.get()
                        .load(img_show_3rd)
                        .resize(screen_width / 3, fiveImage.imageView_3rd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fiveImage.imageView_3rd_photo);

                Picasso.get()
                        .load(img_show_4th)
                        .resize(screen_width / 3, fiveImage.imageView_4th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fiveImage.imageView_4th_photo);

                Picasso.get()
                        .load(img_show_5th)
                        .resize(screen_width / 3, fiveImage.imageView_4th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(fiveImage.imageView_5th_photo);
            } else if (holder instanceof ImageSixItem) {
                // Six-image rows serve view types 6 and 12. getItemViewType assigns these to any
                // product or photo post whose image count is outside 1 to 5, so this holder also
                // shows posts with more than six images.
                ImageSixItem sixImage = (ImageSixItem) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                // Total image count, used to decide whether the sixth tile gets the "more"
                // overlay.
                int totalAmount = 0;
                if (this.getItemViewType(position) < POST_PHOTO_AMT_ONE) {
                    SpannableString display_company_name = onConvertStringValue(proPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(proPost.getTotalImages().size()) + " product(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            proPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            proPost.getVisit() + " Reach - ");

                    if (proPost.getContent().getCategory().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(proPost.getContent().getCategory());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = proPost.getLOGO_LINK();
                    // Only the first six images are loaded; any beyond that are represented by the
                    // overlay count.
                    img_show_1st = onImageDataWrite(proPost, 0);
                    img_show_2nd = onImageDataWrite(proPost, 1);
                    img_show_3rd = onImageDataWrite(proPost, 2);
                    img_show_4th = onImageDataWrite(proPost, 3);
                    img_show_5th = onImageDataWrite(proPost, 4);
                    img_show_6th = onImageDataWrite(proPost, 5);
                    totalAmount = proPost.getTotalImages().size();
                    sixImage.item_list_name.setVisibility(View.VISIBLE);
                    sixImage.item_list_name.setText(proPost.getContent().getDescr());
                } else {
                    SpannableString display_company_name = onConvertStringValue(photoPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(photoPost.getTotalImages().size()) + " photo(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            photoPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            photoPost.getVisit() + " Reach - ");

                    if (photoPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(photoPost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    img_logo = photoPost.getLOGO_LINK();
                    img_show_1st = onImageDataWrite(photoPost, 0);
                    img_show_2nd = onImageDataWrite(photoPost, 1);
                    img_show_3rd = onImageDataWrite(photoPost, 2);
                    img_show_4th = onImageDataWrite(photoPost, 3);
                    img_show_5th = onImageDataWrite(photoPost, 4);
                    img_show_6th = onImageDataWrite(photoPost, 5);
                    totalAmount = photoPost.getTotalImages().size();
                    sixImage.item_list_name.setVisibility(View.GONE);
                }

                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                sixImage.textView_time_info.setText(timeBuilderStr);

                sixImage.textView_activity.setText(nameStr);
                sixImage.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                sixImage.imageView_1st_photo.setContentDescription(img_show_1st);
                sixImage.imageView_2nd_photo.setContentDescription(img_show_2nd);
                sixImage.imageView_3rd_photo.setContentDescription(img_show_3rd);
                sixImage.imageView_4th_photo.setContentDescription(img_show_4th);
                sixImage.imageView_5th_photo.setContentDescription(img_show_5th);
                sixImage.imageView_6th_photo.setContentDescription(img_show_6th);

                Picasso.get().load(img_logo).resize(sixImage.imageView_logo_main.getLayoutParams().width
                        , sixImage.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(sixImage.imageView_logo_main);

                // Six tiles, each targeting a third of the screen width, for example 360 px on a
                // 1080 px screen.
                Picasso.get()
                        .load(img_show_1st)
                        .resize(screen_width / 3, sixImage.imageView_1st_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_1st_photo);

                Picasso.get()
                        .load(img_show_2nd)
                        .resize(screen_width / 3, sixImage.imageView_2nd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_2nd_photo);

                Picasso.get()
                        .load(img_show_3rd)
                        .resize(screen_width / 3, sixImage.imageView_3rd_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_3rd_photo);

                Picasso.get()
                        .load(img_show_4th)
                        .resize(screen_width / 3, sixImage.imageView_4th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_4th_photo);

                Picasso.get()
                        .load(img_show_5th)
                        .resize(screen_width / 3, sixImage.imageView_5th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_5th_photo);

                Picasso.get()
                        .load(img_show_6th)
                        .resize(screen_width / 3, sixImage.imageView_6th_photo.getLayoutParams().height)
                        .centerInside()
                        .into(sixImage.imageView_6th_photo);

                // Above six images, the sixth tile is dimmed and labelled with the count from the
                // sixth image onward: 8 images gives "+ 3 More", standing for images six, seven
                // and eight. Exactly six images shows no overlay and restores full alpha.
                if (totalAmount > 6) {
                    sixImage.imageView_6th_photo.setAlpha(0.3f);
                    @SuppressLint("DefaultLocale")
                    String more_sum = "+ " + String.valueOf(totalAmount - 5) + "\nMore";
                    sixImage.textView_more_amount.setText(more_sum);
                    sixImage.textView_more_amount.setVisibility(View.VISIBLE);
                } else {
                    sixImage.imageView_6th_photo.setAlpha(1f);
                    sixImage.textView_more_amount.setVisibility(View.GONE);
                }

            } else if (holder instanceof ServiceMultiItemHolder) {
                // Multi-item rows list several services or downloads in a nested RecyclerView.
                // extra_value is the number of items not in that list, shown as a "+ n More"
                // label.
                ServiceMultiItemHolder serviceHolder = (ServiceMultiItemHolder) holder;
                SpannableString timeStr, reachStr;
                CharSequence nameStr;
                int extra_value = 0;
                if (getItemViewType(position) == POST_MULTIPLE_SERVICE) {

                    // The headline count adds the listed items to the extra tag: 3 listed services
                    // with an extra tag of 2 reads "5 service(s)", plus a "+ 2 More" label.
                    int total_service_item = servicePost.getImagesList().size()
                            + servicePost.getContent().getExtraTag();

                    img_logo = servicePost.getLOGO_LINK();

                    SpannableString display_company_name = onConvertStringValue(servicePost.getCompany().getCompanyName());
                    SpannableString display_amount_photo = onConvertStringValue(String.valueOf(total_service_item) + " service(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            servicePost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            servicePost.getVisit() + " Reach - ");

                    if (servicePost.getContent().getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(servicePost.getTitle());
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " on ", display_model_name);
                    }
                    List<String> serviceList = servicePost.getImagesList();
                    extra_value = servicePost.getContent().getExtraTag();
                    // Feeds the nested adapter the service image list; the same nested adapter
                    // instance is refilled on every bind of this holder.
                    serviceHolder.msAdapter.setData(serviceList);
                } else {
                    // Download rows count their titles plus getExtra the same way: 4 titles and 1
                    // extra gives "5 download(s)".
                    int total_download_item = downloadPost.getDownloadTitles().size()
                            + downloadPost.getExtra();
                    img_logo = downloadPost.getLOGO_LINK();

                    SpannableString display_company_name = onConvertStringValue(downloadPost.getCompany().getCompanyName());
                    SpannableString display_amount_photo =
                            onConvertStringValue(String.valueOf(total_download_item) + " download(s)");
                    timeStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                            downloadPost.getTime() + " - ");
                    reachStr = onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                            downloadPost.getVisit() + " Reach - ");

                    if (downloadPost.getTitle().equals("Uncategorised")) {
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo);
                    } else {
                        SpannableString display_model_name = onConvertStringValue(downloadPost.getTitle());
                        // Download headlines join the title with a plain space instead of " on ".
                        nameStr = TextUtils.concat(display_company_name, " posted ", display_amount_photo,
                                " ", display_model_name);
                    }
                    extra_value = downloadPost.getExtra();
                    // Builds one map per download title, pairing the link at the same index under
                    // "video_link" with the title under "video_title". getDownload_LINK is called
                    // for every index below the title count.
                    ArrayList<HashMap<String, String>> array = new ArrayList<>();
                    for (int x = 0; x < downloadPost.getDownloadTitles().size(); x++) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("video_link", downloadPost.getDownload_LINK(x));
                        data.put("video_title", downloadPost.getDownloadTitles().get(x));
                        array.add(data);
                    }

                    // Download rows go through setDataLink rather than setData, so the nested
                    // adapter receives each link along with its title.
                    serviceHolder.msAdapter.setDataLink(array);
                }
                CharSequence timeBuilderStr = TextUtils.concat(timeStr, reachStr, cubeIcon);
                serviceHolder.textView_time_info.setText(timeBuilderStr);
                serviceHolder.textView_activity.setText(nameStr);
                serviceHolder.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                Picasso.get().load(img_logo).resize(serviceHolder.imageView_logo_main.getLayoutParams().width
                        , serviceHolder.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(serviceHolder.imageView_logo_main);

                // A zero or negative extra count hides the label. The GONE branch keeps a recycled
                // row from showing an earlier label.
                if (extra_value > 0) {
                    @SuppressLint("DefaultLocale")
                    String more_sum = "+ " + String.valueOf(extra_value) + " More";
                    serviceHolder.textView_service_more.setText(more_sum);
                    serviceHolder.textView_service_more.setVisibility(View.VISIBLE);
                } else {
                    serviceHolder.textView_service_more.setVisibility(View.GONE);
                }
            } else if (holder instanceof JobViewHolder) {
                // Job rows show a headline, time line, styled job title, logo, specification and
                // location.
                JobViewHolder jobHolder = (JobViewHolder) holder;

                SpannableString display_company_name = onConvertStringValue(careerPost.getCompany().getCompanyName());
                SpannableString display_model_name = onConvertStringValue("a job vacancy");

                // Built inline from the same three parts as the other branches: time, reach and
                // the cube icon.
                CharSequence timeStr = TextUtils.concat(onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                        careerPost.getTime() + " - "), onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                        careerPost.getVisit() + " Reach - "), cubeIcon);

                CharSequence nameStr = TextUtils.concat(display_company_name, " posted ", display_model_name);

                jobHolder.textView_activity.setText(nameStr);
                jobHolder.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                jobHolder.textView_time_info.setText(timeStr);

                // Reads "title (level) - type": title "Engineer", level "Senior" and type "Full
                // Time" give "Engineer (Senior) - Full Time".
                SpannableString jobTitle = new SpannableString(careerPost.getTitle() + " (" +
                        careerPost.getLevel() + ") - " + careerPost.getType());
                // Red and bold cover only the title's characters, from 0 to its length; for
                // "Engineer" that is the first 8 characters. Level and type keep the view's
                // default style.
                jobTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, careerPost.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jobTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, careerPost.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                jobHolder.textView_job_title.setText(jobTitle);

                Picasso.get().load(careerPost.getLOGO_LINK()).resize(jobHolder.imageView_logo_main.getLayoutParams().width
                        , jobHolder.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(jobHolder.imageView_logo_main);
                jobHolder.textView_specification.setText(careerPost.getSpec());
                // The location is shown after a leading "- ", for example "- City".
                jobHolder.textView_location.setText("- " + careerPost.getLocation());
            } else if (holder instanceof AppPlacePostHolder) {
                // App rows describe a published app with a store name, two logos, a description
                // and the app link.
                AppPlacePostHolder appHolder = (AppPlacePostHolder) holder;

                SpannableString display_company_name;
                SpannableString display_action;

                // Only the exact title "IOS" selects the App Store wording. Every other value,
                // including other casings, is labelled as an Android app on Google Play.
                if (appPost.getAppTitle().equals("IOS")) {
                    display_company_name = onConvertStringValue(appPost.getCompany().getCompanyName() + " - iOS App");
                    display_action = onConvertStringValue("App Store");
                } else {
                    display_company_name = onConvertStringValue(appPost.getCompany().getCompanyName() + " - Android App");
                    display_action = onConvertStringValue("Google Play");
                }

                CharSequence nameStr = TextUtils.concat(display_company_name, " has been published on ", display_action);

                appHolder.textView_activity.setText(nameStr);
                appHolder.textView_activity.setContentDescription(String.valueOf(this.getItemViewType(position)));
                // Stores the app link as the activity view's tag and, below, as the button's
                // content description, so code holding the row view can read it back.
                appHolder.textView_activity.setTag(appPost.getAppLink());

                CharSequence timeStr = TextUtils.concat(onConvertIconInText(mContext.getResources().getString(R.string.fa_time) + " " +
                        appPost.getTime() + " - "), onConvertIconInText(mContext.getResources().getString(R.string.fa_eye) + " " +
                        appPost.getVisit() + " Reach - "), cubeIcon);
                appHolder.textView_time_info.setText(timeStr);

                Picasso.get().load(appPost.getLOGO_LINK()).resize(appHolder.imageView_logo_main.getLayoutParams().width
                        , appHolder.imageView_logo_main.getLayoutParams().height).centerInside()
                        .into(appHolder.imageView_logo_main);

                // The second logo is the app's own icon, sized to its view's declared LayoutParams
                // like the company logo.
                Picasso.get().load(appPost.getAppLogo()).resize(appHolder.imageView_logo_100px.getLayoutParams().width
                        , appHolder.imageView_logo_100px.getLayoutParams().height).centerInside()
                        .into(appHolder.imageView_logo_100px);
                appHolder.textView_full_company_name.setText(appPost.getCompany().getCompanyName());
                appHolder.textView_description.setText(appPost.getShortService());
                appHolder.textView_getUrl.setText(appPost.getAppLink());
                appHolder.button_redirect_app_store.setContentDescription(appPost.getAppLink());
            }
        }

        // Fires when the last position is bound, for example position 19 of 20 items.
        // loading_status is set before the call, so repeated binds of the last row do not request
        // again until the caller clears the flag.
        if (position >= getItemCount() - 1 && !loading_status && onLoadMoreListener != null) {
            loading_status = true;
            onLoadMoreListener.ScrollMore();
        }
    }

    /**
     * Makes the whole text bold and black. Used for company names, counts and categories inside
     * headlines, leaving the joining words in the view's default style.
     */
    private SpannableString onConvertStringValue(String string_text) {
        SpannableString stringSpannable = new SpannableString(string_text);
        stringSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, stringSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, stringSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringSpannable;
    }

    /**
     * Applies the constructor's typeface to the first character only. Callers pass text whose
     * first character is the icon glyph from a string resource, and the rest keeps the view's
     * font; the text needs at least one character for the 0..1 span.
     */
    private SpannableString onConvertIconInText(String string_text) {
        SpannableString iconSpannable = new SpannableString(string_text);
        iconSpannable.setSpan(new CustomTypefaceSpan("", typefaceFa), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return iconSpannable;
    }

    /**
     * Returns the URL of the image at the given index of getAllImageList. List.get throws
     * IndexOutOfBoundsException when the post has fewer images.
     */
    private String onImageDataWrite(ProductPost proBrand, int position) {
        return proBrand.getAllImageList().get(position).getImageUrl();
    }

    /**
     * Same lookup as the product overload, for photo posts.
     */
    private String onImageDataWrite(PhotoPost photos, int position) {
        return photos.getAllImageList().get(position).getImageUrl();
    }

    /**
     * News rows always use the first image of the list, so the list must not be empty.
     */
    private String onImageDataWrite(NewsPost newsBrand) {
        return newsBrand.getAllImageList().get(0).getImageUrl();
    }

    /**
     * Service rows use the single image field as the URL, unchanged.
     */
    private String onImageDataWrite(ServicePost serBrand) {
        return serBrand.getImage();
    }

    /**
     * Replaces every "ID" in the video image template with the id from getVideoUrl; String.replace
     * swaps all occurrences, so template "a/ID/b" with id "abc" becomes "a/abc/b".
     */
    private String onImageDataWrite(VideoPost vidBrand) {
        return vidBrand.getVIDEO_IMAGE_LINK().replace("ID", vidBrand.getVideoUrl());
    }

    /**
     * Replaces every "IMAGE" in the banner link template with the banner's image value; the top
     * banner overload below does the same with its own template.
     */
    private String onImageDataWrite(HomeBannerPost homeBanner) {
        return homeBanner.getHOME_BANNER_IMAGE_LINK().replace("IMAGE", homeBanner.getImage());
    }

    private String onImageDataWrite(TopBannerPost topBanner) {
        return topBanner.getTOP_BANNER_IMAGE_LINK().replace("IMAGE", topBanner.getImage());
    }

    /**
     * Manual posts return the first string of getTotalImages directly as the URL.
     */
    private String onImageDataWrite(ManualPost manualPost) {
        return manualPost.getTotalImages().get(0);
    }

    /**
     * Returns the raw list entry, possibly null, typed as Object so each caller's cast picks the
     * concrete post class.
     */
    private Object getItem(int position) {
        return mArrayOfPost.get(position);
    }

    /**
     * Chooses the row layout from the post's type code. For product, photo and service posts it
     * also stores the cast post in the shared field. RecyclerView calls this for any row it lays
     * out, not only the one being bound, so these fields can change between binds.
     */
    @Override
    public int getItemViewType(int position) {

        // Null entries become view type 0, which has no case in onCreateViewHolder and so gets the
        // loading footer.
        if (mArrayOfPost.get(position) == null) {
            return 0;
        } else {
            if (mArrayOfPost.get(position).getPostType() == 1) {
                // Stores the cast post in proPost as a side effect; onBindViewHolder assigns it
                // again before reading it.
                proPost = (ProductPost) getItem(position);
                // The image count picks the layout: counts 1 to 5 map to their own types, and any
                // other count goes to the six-image type.
                switch (proPost.getTotalImages().size()) {
                    case 1:
                        return POST_PRODUCT_AMT_ONE;
                    case 2:
                        return POST_PRODUCT_AMT_TWO;
                    case 3:
                        return POST_PRODUCT_AMT_THREE;
                    case 4:
                        return POST_PRODUCT_AMT_FOUR;
                    case 5:
                        return POST_PRODUCT_AMT_FIVE;
                    default: //6+
                        return POST_PRODUCT_AMT_SIX;
                }
            } else if (mArrayOfPost.get(position).getPostType() == 2) {
                photoPost = (PhotoPost) getItem(position);
                switch (photoPost.getTotalImages().size()) {
                    case 1:
                        return POST_PHOTO_AMT_ONE;
                    case 2:
                        return POST_PHOTO_AMT_TWO;
                    case 3:
                        return POST_PHOTO_AMT_THREE;
                    case 4:
                        return POST_PHOTO_AMT_FOUR;
                    case 5:
                        return POST_PHOTO_AMT_FIVE;
                    default: //6+
                        return POST_PHOTO_AMT_SIX;
                }
            } else if (mArrayOfPost.get(position).getPostType() == 3) {
                return POST_NEWS;
            } else if (mArrayOfPost.get(position).getPostType() == 4) {
                // A service whose single image is blank but whose image list is non-empty is shown
                // as a list of services. Any other service, including one where both are empty,
                // uses the one-image layout.
                servicePost = (ServicePost) getItem(position);
                if (servicePost.getImage().trim().isEmpty() && servicePost.getImagesList().size() > 0) {
                    return POST_MULTIPLE_SERVICE;
                } else {
                    return POST_SINGLE_SERVICE;
                }
            } else if (mArrayOfPost.get(position).getPostType() == 5) {
                return POST_VIDEOS;
            } else if (mArrayOfPost.get(position).getPostType() == 6) {
                return POST_DOWNLOAD;
            } else if (mArrayOfPost.get(position).getPostType() == 7) {
                return POST_JOB_VACANCY;
            } else if (mArrayOfPost.get(position).getPostType() == 10) {
                // Each type code is matched individually. Codes not listed here, such as 8, 9 and
                // 11, fall through to -1.
                return POST_HOME_BANNER_POST;
            } else if (mArrayOfPost.get(position).getPostType() == 12) {
                return POST_APP;
            } else if (mArrayOfPost.get(position).getPostType() == 14) {
                return POST_MANUAL;
            } else if (mArrayOfPost.get(position).getPostType() == 13) {
                return POST_TOP_BANNER_POST;
            } else {
                // -1 has no case in onCreateViewHolder, so an unknown post shows the loading
                // footer and onBindViewHolder fills nothing for it.
                return -1;
            }
        }
    }

    /**
     * Counts every entry, null placeholders included, so the load-more check treats a trailing
     * footer entry as the last row.
     */
    @Override
    public int getItemCount() {
        return mArrayOfPost.size();
    }

    /**
     * Public lookup for callers such as click listeners, which receive only a position. It throws
     * for positions outside the list, including NO_POSITION (-1).
     */
    public Post getPostListData(int position) {
        return mArrayOfPost.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holder for the one-image layout, with optional title, price, description and link plus a
     * strip of up to four sub-image thumbnails. It is shared by product, photo, news, service,
     * video, banner and manual rows.
     */
    private class ImageOneItem extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo;
        TextView textView_activity;
        TextView textView_time_info;
        LinearLayout layout_sub_images;
        ImageView imageView_sub_one;
        ImageView imageView_sub_two;
        ImageView imageView_sub_three;
        RelativeLayout layout_sub_img_4;
        ImageView imageView_sub_four;
        TextView textView_sub_more_amount;
        TextView textView_post_title;
        TextView textView_product_price;
        TextView textView_post_desc;
        TextView textView_url_string;

        /**
         * Looks up every child view once per holder and registers this holder as the click
         * listener for the four clickable parts.
         */
        ImageOneItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.layout_sub_images = itemView.findViewById(R.id.layout_sub_images);
            this.imageView_sub_one = itemView.findViewById(R.id.imageView_sub_one);
            this.imageView_sub_two = itemView.findViewById(R.id.imageView_sub_two);
            this.imageView_sub_three = itemView.findViewById(R.id.imageView_sub_three);
            this.layout_sub_img_4 = itemView.findViewById(R.id.layout_sub_img_4);
            this.imageView_sub_four = itemView.findViewById(R.id.imageView_sub_four);
            this.textView_sub_more_amount = itemView.findViewById(R.id.textView_sub_more_amount);
            this.textView_post_title = itemView.findViewById(R.id.textView_post_title);
            this.textView_product_price = itemView.findViewById(R.id.textView_product_price);
            this.textView_post_desc = itemView.findViewById(R.id.textView_post_desc);
            this.textView_url_string = itemView.findViewById(R.id.textView_url_string);
            imageView_1st_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            layout_sub_images.setOnClickListener(this);
            textView_url_string.setOnClickListener(this);
        }

        /**
         * Identifies the clicked view by reference and forwards the row view and its current
         * adapter position. getAdapterPosition returns NO_POSITION (-1) when the row's position is
         * not known yet, such as during a pending layout update.
         */
        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == layout_sub_images) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSubImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_url_string) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for two-image product and photo rows. Each image triggers its own callback, while the
     * headline and the item name both trigger onItemActivityClick.
     */
    private class ImageTwoItem extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo, imageView_2nd_photo;
        TextView textView_activity;
        TextView textView_time_info;
        TextView item_list_name;

        ImageTwoItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.imageView_2nd_photo = itemView.findViewById(R.id.imageView_2nd_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.item_list_name = itemView.findViewById(R.id.item_list_name);
            imageView_1st_photo.setOnClickListener(this);
            imageView_2nd_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            item_list_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_2nd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem2ndImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == item_list_name) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for three-image rows; click handling follows the two-image holder and adds a callback
     * for the third image.
     */
    private class ImageThreeItem extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo, imageView_2nd_photo, imageView_3rd_photo;
        TextView textView_activity;
        TextView textView_time_info;
        TextView item_list_name;

        ImageThreeItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.imageView_2nd_photo = itemView.findViewById(R.id.imageView_2nd_photo);
            this.imageView_3rd_photo = itemView.findViewById(R.id.imageView_3rd_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.item_list_name = itemView.findViewById(R.id.item_list_name);
            imageView_1st_photo.setOnClickListener(this);
            imageView_2nd_photo.setOnClickListener(this);
            imageView_3rd_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            item_list_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_2nd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem2ndImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_3rd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem3rdImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == item_list_name) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for four-image rows, with one image callback per tile plus the shared headline and
     * item-name callback.
     */
    private class ImageFourItem extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo, imageView_2nd_photo, imageView_3rd_photo, imageView_4th_photo;
        TextView textView_activity;
        TextView textView_time_info;
        TextView item_list_name;

        ImageFourItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.imageView_2nd_photo = itemView.findViewById(R.id.imageView_2nd_photo);
            this.imageView_3rd_photo = itemView.findViewById(R.id.imageView_3rd_photo);
            this.imageView_4th_photo = itemView.findViewById(R.id.imageView_4th_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.item_list_name = itemView.findViewById(R.id.item_list_name);
            imageView_1st_photo.setOnClickListener(this);
            imageView_2nd_photo.setOnClickListener(this);
            imageView_3rd_photo.setOnClickListener(this);
            imageView_4th_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            item_list_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_2nd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem2ndImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_3rd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem3rdImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_4th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem4thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == item_list_name) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for five-image rows, with one image callback per tile plus the shared headline and
     * item-name callback.
     */
    private class ImageFiveItem extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo, imageView_2nd_photo, imageView_3rd_photo, imageView_4th_photo,
                imageView_5th_photo;
        TextView textView_activity;
        TextView textView_time_info;
        TextView item_list_name;

        ImageFiveItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.imageView_2nd_photo = itemView.findViewById(R.id.imageView_2nd_photo);
            this.imageView_3rd_photo = itemView.findViewById(R.id.imageView_3rd_photo);
            this.imageView_4th_photo = itemView.findViewById(R.id.imageView_4th_photo);
            this.imageView_5th_photo = itemView.findViewById(R.id.imageView_5th_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.item_list_name = itemView.findViewById(R.id.item_list_name);
            imageView_1st_photo.setOnClickListener(this);
            imageView_2nd_photo.setOnClickListener(this);
            imageView_3rd_photo.setOnClickListener(this);
            imageView_4th_photo.setOnClickListener(this);
            imageView_5th_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            item_list_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_2nd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem2ndImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_3rd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem3rdImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_4th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem4thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_5th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem5thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == item_list_name) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for six-image rows; textView_more_amount overlays the sixth tile when a post has more
     * than six images.
     */
    private class ImageSixItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        //ImageProduct
        ImageView imageView_logo_main;
        ImageView imageView_1st_photo, imageView_2nd_photo, imageView_3rd_photo, imageView_4th_photo,
                imageView_5th_photo, imageView_6th_photo;
        TextView textView_activity;
        TextView textView_time_info;
        TextView textView_more_amount;
        TextView item_list_name;

        ImageSixItem(View itemView) {
            super(itemView);
            this.imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            this.imageView_1st_photo = itemView.findViewById(R.id.imageView_1st_photo);
            this.imageView_2nd_photo = itemView.findViewById(R.id.imageView_2nd_photo);
            this.imageView_3rd_photo = itemView.findViewById(R.id.imageView_3rd_photo);
            this.imageView_4th_photo = itemView.findViewById(R.id.imageView_4th_photo);
            this.imageView_5th_photo = itemView.findViewById(R.id.imageView_5th_photo);
            this.imageView_6th_photo = itemView.findViewById(R.id.imageView_6th_photo);
            this.textView_activity = itemView.findViewById(R.id.textView_activity);
            this.textView_time_info = itemView.findViewById(R.id.textView_time_info);
            this.textView_more_amount = itemView.findViewById(R.id.textView_more_amount);
            this.item_list_name = itemView.findViewById(R.id.item_list_name);
            imageView_1st_photo.setOnClickListener(this);
            imageView_2nd_photo.setOnClickListener(this);
            imageView_3rd_photo.setOnClickListener(this);
            imageView_4th_photo.setOnClickListener(this);
            imageView_5th_photo.setOnClickListener(this);
            imageView_6th_photo.setOnClickListener(this);
            textView_activity.setOnClickListener(this);
            item_list_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == imageView_1st_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem1stImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_2nd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem2ndImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_3rd_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem3rdImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_4th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem4thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_5th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem5thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == imageView_6th_photo) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem6thImgClick(itemView, getAdapterPosition());
                }
            } else if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == item_list_name) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for multi-service and download rows. It also receives clicks from its nested
     * MultiServiceAdapter through onItemClick.
     */
    private class ServiceMultiItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MultiServiceAdapter.onServiceItemClick {
        ImageView imageView_logo_main;
        TextView textView_activity;
        TextView textView_time_info;
        RecyclerView recyclerView_service_list;
        TextView textView_service_more;
        MultiServiceAdapter msAdapter;

        ServiceMultiItemHolder(View itemView) {
            super(itemView);
            imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            textView_activity = itemView.findViewById(R.id.textView_activity);
            textView_time_info = itemView.findViewById(R.id.textView_time_info);
            recyclerView_service_list = itemView.findViewById(R.id.recyclerView_service_list);
            textView_service_more = itemView.findViewById(R.id.textView_service_more);
            // The nested list uses a vertical LinearLayoutManager in normal order, one item per
            // line inside the row.
            recyclerView_service_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                    false));
            // One nested adapter per holder, created here and refilled on every bind rather than
            // replaced.
            msAdapter = new MultiServiceAdapter();
            recyclerView_service_list.setAdapter(msAdapter);
            // Registers this holder for nested item clicks, which arrive in onItemClick below.
            msAdapter.onSetItemClickListener(this);
            textView_activity.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }

        /**
         * Handles taps on nested items. The position here is within the nested adapter's data, not
         * the timeline.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (msAdapter != null) {
                // data type 0 holds download links
                if (msAdapter.getDataType() == 0) {
                    // Opens the download link with ACTION_VIEW, so the system chooses an app that
                    // can handle that URI.
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse(msAdapter.getDownloadLink(position)));
                    mContext.startActivity(i);
                } else {
                    // Other data types show the item's tag title as a short toast instead of
                    // opening anything.
                    Toast.makeText(mContext, msAdapter.getTagTitle(position), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Holder for job rows; only the headline is clickable.
     */
    private class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView_logo_main;
        TextView textView_activity;
        TextView textView_time_info;
        TextView textView_job_title;
        TextView textView_specification;
        TextView textView_location;


        JobViewHolder(View itemView) {
            super(itemView);
            imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            textView_activity = itemView.findViewById(R.id.textView_activity);
            textView_time_info = itemView.findViewById(R.id.textView_time_info);
            textView_job_title = itemView.findViewById(R.id.textView_job_title);
            textView_specification = itemView.findViewById(R.id.textView_specification);
            textView_location = itemView.findViewById(R.id.textView_location);

            textView_activity.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for app rows. The headline triggers onItemActivityClick and the store button triggers
     * onAppButtonClick.
     */
    private class AppPlacePostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView_logo_main;
        TextView textView_activity;
        TextView textView_time_info;
        ImageView imageView_logo_100px;
        TextView textView_full_company_name;
        TextView textView_description;
        Button button_redirect_app_store;
        TextView textView_getUrl;


        AppPlacePostHolder(View itemView) {
            super(itemView);
            imageView_logo_main = itemView.findViewById(R.id.imageView_logo_main);
            textView_activity = itemView.findViewById(R.id.textView_activity);
            textView_time_info = itemView.findViewById(R.id.textView_time_info);
            imageView_logo_100px = itemView.findViewById(R.id.imageView_logo_100px);
            textView_full_company_name = itemView.findViewById(R.id.textView_full_company_name);
            textView_description = itemView.findViewById(R.id.textView_description);
            button_redirect_app_store = itemView.findViewById(R.id.button_redirect_app_store);
            textView_getUrl = itemView.findViewById(R.id.textView_getUrl);
            textView_activity.setOnClickListener(this);
            button_redirect_app_store.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == textView_activity) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemActivityClick(itemView, getAdapterPosition());
                }
            } else if (v == button_redirect_app_store) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAppButtonClick(itemView, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for view types 0 and -1 and any other unlisted type. It only holds the progress bar,
     * and onBindViewHolder never fills it.
     */
    private class LoadingFooterHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingFooterHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar_loading);
        }
    }

    /**
     * Called by onBindViewHolder when the last row is bound while loading_status is false. The
     * implementer loads the next page and must reset loading_status afterwards.
     */
    public interface OnLoadMoreListener {
        void ScrollMore();
    }

    /**
     * Click callbacks from every holder, each given the row view and the adapter position. The
     * nth-image methods are called only by holders with at least n images.
     */
    public interface OnItemClickListener {
        void onItem1stImgClick(View v, int position);

        void onItem2ndImgClick(View v, int position);

        void onItem3rdImgClick(View v, int position);

        void onItem4thImgClick(View v, int position);

        void onItem5thImgClick(View v, int position);

        void onItem6thImgClick(View v, int position);

        /**
         * Called only by the one-image holder, for a tap anywhere on its sub-image strip.
         */
        void onItemSubImgClick(View v, int position);

        /**
         * Shared by headline taps in every holder and by the item-name and link text views.
         */
        void onItemActivityClick(View v, int position);

        /**
         * Called only by the app-row button, whose content description holds the app link.
         */
        void onAppButtonClick(View v, int position);
    }
}
