/*
 * Binds post entries to card rows and pairs each entry with the image at the same index, so images
 * must hold at least as many items as postList. A row shows product text and a price only when the
 * entry's lists reach that row's index. One click handler per holder finds the row through
 * getAdapterPosition and opens the image viewer, a share chooser or WhatsApp through
 * ExternalAppRedirect.
 */
package my.com.dranonex.ProductDetail.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import my.com.dranonex.Helper.ImageDialogViewHelper.ImageDialogViewHelper;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;
import my.com.dranonex.PublicClassCall.ExternalAppRedirect;
import my.com.dranonex.R;

/**
 * One row per picture of the post: the picture sized to the screen, its title and, for products,
 * the description and price of that row; share and WhatsApp actions.
 */
public class PostDetailListAdapter extends RecyclerView.Adapter<PostDetailListAdapter.DetailHolder> {

    private final Activity activity;
    private final ArrayList<IPostDetail> postList;
    private final ArrayList<Image> images;
    /**
     * Target size for pictures: each is scaled to fit within the full width and half the height.
     */
    private final int screenWidth, screenHeight;

    public PostDetailListAdapter(Activity activity, ArrayList<IPostDetail> postList, ArrayList<Image> images, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.postList = postList;
        this.images = images;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @NonNull
    @Override
    public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(activity).inflate(R.layout.item_post_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
        IPostDetail post = postList.get(position);
        // Read at the same position as postList, while getItemCount counts only postList.
        Image image = images.get(position);

        // onlyScaleDown leaves small pictures at their own size and shrinks larger ones to fit
        // screenWidth × screenHeight/2, for example 1080 × 960 on a 1080 × 1920 screen.
        Picasso.get().load(image.getImageUrl()).resize(screenWidth, screenHeight / 2).centerInside().onlyScaleDown().into(holder.imageView_post_image);
        holder.textView_image_title.setText(image.getImageTitle());

        List<String> descriptions = post.getTotalProductDescription();
        List<Double> prices = post.getTotalProductPrices();
        // Each row shows the description and price at its own index: with three prices, rows 0–2
        // show a price and later rows hide it. A null list hides the view.
        holder.textView_product_desc.setVisibility(descriptions != null && position < descriptions.size() ? View.VISIBLE : View.GONE);
        holder.textView_product_price.setVisibility(prices != null && position < prices.size() ? View.VISIBLE : View.GONE);
        // The texts are set only once the visibility checks have shown the index to be in range.
        if (holder.textView_product_desc.getVisibility() == View.VISIBLE)
            holder.textView_product_desc.setText(descriptions.get(position));
        // Formatted with the US locale so the decimal mark is a dot: 12.5 becomes "RM 12.50".
        if (holder.textView_product_price.getVisibility() == View.VISIBLE)
            holder.textView_product_price.setText(String.format(Locale.US, "RM %.2f", prices.get(position)));

        // getWhatsApp must not return null; a blank value, including spaces only, hides the
        // button.
        holder.btn_whatsApp_post.setVisibility(post.getWhatsApp().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView_post_image;
        TextView textView_image_title, textView_product_desc, textView_product_price;
        Button btn_share_post, btn_whatsApp_post;

        DetailHolder(View view) {
            super(view);
            imageView_post_image = view.findViewById(R.id.imageView_post_image);
            textView_image_title = view.findViewById(R.id.textView_image_title);
            textView_product_desc = view.findViewById(R.id.textView_product_desc);
            textView_product_price = view.findViewById(R.id.textView_product_price);
            btn_share_post = view.findViewById(R.id.btn_share_post);
            btn_whatsApp_post = view.findViewById(R.id.btn_whatsApp_post);

            imageView_post_image.setOnClickListener(this);
            btn_share_post.setOnClickListener(this);
            btn_whatsApp_post.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read when clicked rather than captured at bind, so the row's current position is
            // used.
            IPostDetail post = postList.get(getAdapterPosition());
            if (v == imageView_post_image) {
                new ImageDialogViewHelper(activity, images, getAdapterPosition()).show();
            } else if (v == btn_share_post) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, post.getShareUrl());
                activity.startActivity(Intent.createChooser(sharingIntent, "Choose an app:"));
            } else if (v == btn_whatsApp_post) {
                // The post's WhatsApp value is passed on together with WhatsApp's package name and
                // its market link.
                new ExternalAppRedirect(activity, activity).onExternalAppRedirect(post.getWhatsApp(),
                        "com.whatsapp", "market://details?id=com.whatsapp");
            }
        }
    }
}
