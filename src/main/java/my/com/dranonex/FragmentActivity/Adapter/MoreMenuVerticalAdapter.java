/*
 * Does the same binding as the grid menu adapter, but for a vertical list inflated from
 * R.layout.vertical_item. Each entry gets a remote icon tinted with the shared color and a text
 * label. Its intent link is stored as the icon's content description for the click listener to
 * read back. Unlike the grid, labels keep the width the layout gives them.
 */
package my.com.dranonex.FragmentActivity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.com.dranonex.DataObj.MenuIconClass;
import my.com.dranonex.R;

public class MoreMenuVerticalAdapter extends RecyclerView.Adapter<MoreMenuVerticalAdapter.VerticalHolder> {

    private Context context;
    private ArrayList<MenuIconClass> more_menu_list;
    private MoreMenuClick moreMenuClick;
    private int screen_width;
    private String color;

    public interface MoreMenuClick {
        void onMoreMenuItemClick(View v);
    }

    public void setOnMoreMenuItemClick(MoreMenuClick moreMenuClick) {
        this.moreMenuClick = moreMenuClick;
    }

    public MoreMenuVerticalAdapter(Context context,
            ArrayList<MenuIconClass> more_menu_list, int screen_width, String color) {
        this.more_menu_list = more_menu_list;
        this.context = context;
        this.screen_width = screen_width;
        this.color = color;
    }

    @NonNull
    @Override
    public VerticalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vertical_item, parent, false);
        return new VerticalHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalHolder holder, int position) {
        MenuIconClass menuIconClass = more_menu_list.get(position);
        // centerInside keeps the whole image inside the resized box, leaving empty margins rather
        // than cropping the image.
        Picasso.get().load(menuIconClass.getImage_file())
                .resize(holder.imageView_icon.getLayoutParams().width, holder.imageView_icon.getLayoutParams().height)
                .centerInside()
                .into(holder.imageView_icon);

        holder.textView_icon_menu.setText(menuIconClass.getText_value());
        // Parsed again on every bind; Color.parseColor throws IllegalArgumentException for text it
        // cannot read, so the constructor's color must be a valid color string.
        holder.imageView_icon.setColorFilter(Color.parseColor(color));
        // The link rides on the icon view, and the listener receives the row view, so the listener
        // has to find the icon inside the row to read it.
        holder.imageView_icon.setContentDescription(menuIconClass.getIntent_link());
    }

    @Override
    public int getItemCount() {
        return this.more_menu_list.size();
    }

    class VerticalHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView imageView_icon;
        TextView textView_icon_menu;

        VerticalHolder(@NonNull View itemView) {
            super(itemView);

            imageView_icon = itemView.findViewById(R.id.imageView_icon);
            textView_icon_menu = itemView.findViewById(R.id.textView_icon_menu);

            itemView.setOnClickListener(this);
        }

        /**
         * Fires for a click anywhere on the row, because the constructor sets this holder as
         * itemView's listener; with no listener registered, the click is ignored.
         */
        @Override
        public void onClick(View v) {
            if (moreMenuClick != null) {
                moreMenuClick.onMoreMenuItemClick(this.itemView);
            }
        }
    }
}
