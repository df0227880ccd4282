/*
 * Shows sub-news items as rows of title text and thumbnail image in a RecyclerView, each item
 * being a map of strings. The constructor keeps the caller's list, onBindViewHolder fills each row
 * from its map, and a tap on a row is passed to the listener set through setOnItemClickListener
 * along with the row's adapter position.
 */
package my.com.dranonex.RedirectActivities.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.R;

public class SubNewsListAdapter extends RecyclerView.Adapter<SubNewsListAdapter.SubNewsViewHolder> {
    /**
     * The caller's list, held by reference; each map is read by the keys title, thumbnail, picture
     * and url.
     */
    private ArrayList<HashMap<String, String>> sub_new_list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Optional; until it is set, row taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }

    public SubNewsListAdapter(Context context,ArrayList<HashMap<String, String>> sub_new_list) {
        this.sub_new_list = sub_new_list;
        this.context = context;

    }

    @NonNull
    @Override
    public SubNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_sub_news_list,parent,false);
        return new SubNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubNewsViewHolder holder, int position) {
        HashMap<String,String> item=sub_new_list.get(position);
        holder.textView_sub_news.setText(item.get("title"));
        // Picasso loads the thumbnail asynchronously, and fit() scales it to the ImageView's
        // measured size, so the request waits until the view has been laid out.
        Picasso.get().load(item.get("thumbnail")).fit().into(holder.imageView_sub_news);
        holder.imageView_sub_news.setContentDescription(item.get("picture"));
        // Stores the link as the image view's tag; the click callback receives the whole row view,
        // so a handler must look up the image view inside it to read this tag.
        holder.imageView_sub_news.setTag(item.get("url"));


    }

    @Override
    public int getItemCount() {
        return sub_new_list.size();
    }

    class SubNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView_sub_news;
        TextView textView_sub_news;
        SubNewsViewHolder(View itemView) {
            super(itemView);
            imageView_sub_news=itemView.findViewById(R.id.imageView_sub_news);
            textView_sub_news=itemView.findViewById(R.id.textView_sub_news);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            //calback when adapter view is clicked
            if (onItemClickListener != null) {
                // The position may be RecyclerView.NO_POSITION if the row is being removed when
                // tapped.
                onItemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }
}
