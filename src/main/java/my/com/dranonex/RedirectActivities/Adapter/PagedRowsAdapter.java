/*
 * Keeps the caller's list by reference, so the caller appends rows or the null footer and then
 * notifies. Every bind runs the load-more check; loading_status blocks repeat requests, and the
 * caller must clear it once a page arrives. Subclasses supply the row layout and bindRow and may
 * override onRowClick.
 */
package my.com.dranonex.RedirectActivities.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.R;

/**
 * Shared part of the paged list adapters (news, notifications, product search, inquiries): one
 * row per map of the caller's list, a null entry is the loading footer, and binding the last row
 * asks for the next page once until the caller clears loading_status, as SearchRecordAdapter does.
 */
public abstract class PagedRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected ArrayList<HashMap<String, String>> list;
    private final int rowLayout;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Set to true here when a page is requested, and stays true, blocking further requests, until
     * the caller sets it back to false.
     */
    public boolean loading_status = false;

    PagedRowsAdapter(Context context, ArrayList<HashMap<String, String>> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Fills a row's views from its map. */
    abstract void bindRow(View row, HashMap<String, String> item);

    void onRowClick(View row, int position) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(row);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the null loading footer and type 1 a data row; onCreateViewHolder picks the
        // layout from this.
        return list.get(position) == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 1 ? rowLayout : R.layout.progress_bar_load, parent, false);
        // A bare anonymous holder: rows are reached through itemView, so no view references are
        // cached.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        if (viewType == 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so inserts and removals made after binding
                    // are taken into account.
                    onRowClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (list.get(position) != null)
            bindRow(holder.itemView, list.get(position));

        // True only for the last item, the footer included: in a list of 10, binding position 9
        // requests the next page.
        if (position >= getItemCount() - 1 && !loading_status && onLoadMoreListener != null) {
            loading_status = true;
            onLoadMoreListener.ScrollMore();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnLoadMoreListener {
        void ScrollMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
