/*
 * Lists either plain service titles or video entries in rows of R.layout.service_adapter_view,
 * depending on which list the caller has set. setData supplies strings, and setDataLink supplies
 * maps keyed by TAG_VIDEO_TITLE and TAG_VIDEO_LINK. getDataType reports 0 once a video list is set
 * and 1 otherwise, and getDownloadLink and getTagTitle read an entry back by position. Clicks on a
 * row's text go to the listener with the row view and its adapter position.
 */
package my.com.dranonex.FragmentActivity.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.com.dranonex.R;

public class MultiServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG_VIDEO_TITLE = "video_title";
    public static final String TAG_VIDEO_LINK = "video_link";
    private List<String> stringList;
    private onServiceItemClick onServiceItemClick;
    private ArrayList<HashMap<String,String>> videoList;

    /**
     * Package-private, so only classes in this package can create the adapter; both lists start
     * null.
     */
    MultiServiceAdapter() {}

    public interface onServiceItemClick {
        void onItemClick(View view, int position);
    }

    public void onSetItemClickListener(MultiServiceAdapter.onServiceItemClick onServiceItemClick) {
        this.onServiceItemClick = onServiceItemClick;
    }

    public void setDataLink(ArrayList<HashMap<String,String>> videoList) {
        // Refreshes only when a different list object is passed; after changing the same list in
        // place, the caller must notify the adapter itself.
        if (this.videoList != videoList){
            this.videoList = videoList;
            notifyDataSetChanged();
        }
    }

    public void setData(List<String> stringList) {
        if (this.stringList != stringList){
            this.stringList = stringList;
            notifyDataSetChanged();
        }
    }

    /**
     * Requires setDataLink to have been called and the position to be inside the video list;
     * returns null if that entry has no link key.
     */
    public String getDownloadLink(int position) {
        return this.videoList.get(position).get(TAG_VIDEO_LINK);
    }

    public String getTagTitle(int position) {
        return this.stringList.get(position);
    }

    public int getDataType() {
        if (this.videoList != null) {
            return 0;
        }else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_adapter_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Titles are bound first when both lists are set; each video row also stores its link as
        // its content description and its position as the row's tag.
        if (stringList != null) {
            viewHolder.textView_service_item.setText(stringList.get(position));
        }else if (videoList != null) {
            HashMap<String, String> value = this.videoList.get(position);
            viewHolder.textView_service_item.setText(value.get(TAG_VIDEO_TITLE));
            viewHolder.textView_service_item.setContentDescription(value.get(TAG_VIDEO_LINK));
            viewHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        if (videoList != null) {
            return this.videoList.size();
        }
        // Before either list is set there are no rows.
        return this.stringList == null ? 0 : this.stringList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView_service_item;

        private ItemViewHolder(View itemView) {
            super(itemView);
            textView_service_item = itemView.findViewById(R.id.textView_service_item);
            // Only the text view listens, so a tap on any other part of the row does nothing.
            textView_service_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == textView_service_item) {
                if (onServiceItemClick != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list
                    // is being updated, so the listener must check the position before using it as
                    // an index.
                    onServiceItemClick.onItemClick(this.itemView, getAdapterPosition());
                }
            }
        }
    }
}
