/*
 * Shows search-history records in a RecyclerView. Each non-null map becomes a row with keyword,
 * search date and search type, and each null entry becomes a progress-bar footer row.
 * getItemViewType picks the row type, onCreateViewHolder uses it to choose the layout and holder,
 * and onBindViewHolder fills only history rows. Binding the last position fires the load-more
 * listener and sets loading_status, which this class never clears, so no further load fires until
 * that flag is set back to false. Row clicks go to the registered click listener with the adapter
 * position.
 */
package my.com.dranonex.RedirectActivities.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.R;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The caller's own list, held by reference; a null entry marks the loading footer row rather
     * than a record.
     */
    private ArrayList<HashMap<String, String>> historyList;
    private Context context;
    /**
     * Icon fonts applied only to the first character of the date line and the type line.
     */
    private Typeface typeface,typefaceIco;
    private OnSearchRecordClick onSearchRecordClick;
    private OnSearchLoadMoreListener onLoadMoreListener;
    /**
     * Guards the load-more callback: it is set true when the callback fires and never reset here,
     * so repeated binds of the last row trigger at most one request until it is cleared.
     */
    public boolean loading_status=false;

    public SearchRecordAdapter(Context context, ArrayList<HashMap<String, String>> historyList){
        this.context = context;
        this.historyList= historyList;
        this.typeface = FontManager.getTypeface(context, FontManager.FONTAWESOME);
        this.typefaceIco=FontManager.getTypeface(context, FontManager.ICOFONT);
    }

    public void setOnLoadMoreListener(OnSearchLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onSearchListClick(OnSearchRecordClick onSearchRecordClick){
        this.onSearchRecordClick= onSearchRecordClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Null gives type 0 (footer) and any map gives type 1 (history row); onCreateViewHolder
        // depends on exactly these two values.
        HashMap<String, String> hashMap = historyList.get(position);
        if (hashMap == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder  viewHolder;
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.history_list_custom, parent, false);
            viewHolder = new HistoryHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_load, parent, false);
            viewHolder = new LoadingFooterHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Null for the footer row; it is dereferenced only inside the HistoryHolder branch, so
        // footers never reach the map lookups.
        HashMap<String, String> hashMap = historyList.get(i);

        if(viewHolder instanceof HistoryHolder) {
            HistoryHolder holder = (HistoryHolder) viewHolder;

            holder.textView_keyword.setText(hashMap.get("keywords"));

            // The font span below covers only characters 0 to 1, so the icon glyph from the string
            // resource must be a single character at the start.
            SpannableString spanString = new SpannableString(context.getResources().getString(R.string.fa_time) + " " + hashMap.get("date_search"));
            spanString.setSpan(new CustomTypefaceSpan("", typeface), 0, 1,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView_date.setText(spanString);

            SpannableString spanStringType = new SpannableString(context.getResources().getString(R.string.fa_folder_search_ico) + " " + hashMap.get("search_type"));
            spanStringType.setSpan(new CustomTypefaceSpan("", typefaceIco), 0, 1,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Enlarges only the icon glyph to 1.2 times the surrounding text size.
            spanStringType.setSpan(new RelativeSizeSpan(1.2f), 0, 1,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView_type.setText(spanStringType);

        }//end of if condition

        // True only for the last row: with 10 items, binding position 9 passes. The flag is set
        // before the callback so a rebind of that row during loading does not fire a second
        // request.
        if (i >= getItemCount() - 1 && !loading_status && onLoadMoreListener != null) {
            loading_status=true;
            onLoadMoreListener.onRecordScrollMore();
        }

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Called from onBindViewHolder when the last row is bound while loading_status is false.
     */
    public interface OnSearchLoadMoreListener{
        void onRecordScrollMore();

    }

    public interface OnSearchRecordClick {
        void onSearchItemClick(View v,int Position);

    }

    /**
     * Row for a non-null history map; the whole item view is clickable.
     */
    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView_keyword, textView_type, textView_date;

        HistoryHolder(View view) {
            super(view);
            textView_keyword = view.findViewById(R.id.textView_keyword);
            textView_type=view.findViewById(R.id.textView_type);
            textView_date = view.findViewById(R.id.textView_search_date);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onSearchRecordClick != null) {
                // Passes the row's itemView rather than the clicked view argument;
                // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                // removed.
                onSearchRecordClick.onSearchItemClick(itemView, getAdapterPosition());
            }
        }
    }//end of viewholder class

    /**
     * Holds the progress bar shown for a null list entry; this adapter does not touch it after
     * inflation.
     */
    class LoadingFooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingFooterHolder(View view){
            super(view);
            progressBar = view.findViewById(R.id.progressBar_loading);

        }
    }

}//end of adapter class
