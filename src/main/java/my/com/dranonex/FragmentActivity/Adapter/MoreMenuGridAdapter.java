/*
 * Shows menu entries as grid cells inflated from R.layout.grid_menu, each with a remote icon and a
 * label. The constructor takes the entries, a screen width that sets each label's width to a third
 * of it, and a color string that tints every icon. Each entry's intent link is stored as the
 * icon's content description. A click on a cell passes the whole cell view to the registered
 * listener, which can read the link back from it.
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

public class MoreMenuGridAdapter extends RecyclerView.Adapter<MoreMenuGridAdapter.VerticalHolder> {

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

    public MoreMenuGridAdapter(Context context,
            ArrayList<MenuIconClass> more_menu_list, int screen_width, String color) {
        this.more_menu_list = more_menu_list;
        this.context = context;
        this.screen_width = screen_width;
        this.color = color;
    }

    @NonNull
    @Override
    public VerticalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.grid_menu, parent, false);
        return new VerticalHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalHolder holder, int position) {
        MenuIconClass menuIconClass = more_menu_list.get(position);
        // Picasso scales the image to the icon's layout-param width and height and centers it
        // inside that box without cropping, so the load follows the slot's declared size, not the
        // source image's size.
        Picasso.get().load(menuIconClass.getImage_file())
                .resize(holder.imageView_icon.getLayoutParams().width, holder.imageView_icon.getLayoutParams().height)
                .centerInside()
                .into(holder.imageView_icon);

        ViewGroup.LayoutParams params = holder.textView_icon_menu.getLayoutParams();
        // Integer division, then absolute value: a width of 1080 gives labels 360 wide, one third
        // each for three columns, and any width below 3 gives 0.
        params.width = Math.abs(this.screen_width / 3);
        holder.textView_icon_menu.setLayoutParams(params);
        holder.textView_icon_menu.setText(menuIconClass.getText_value());
        // Parsed again on every bind; Color.parseColor throws IllegalArgumentException for text it
        // cannot read, so the constructor's color must be a valid color string such as "#RRGGBB".
        holder.imageView_icon.setColorFilter(Color.parseColor(color));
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

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks, and with none set the tap is ignored.
            if (moreMenuClick != null) {
                moreMenuClick.onMoreMenuItemClick(this.itemView);
            }
        }
    }
}
