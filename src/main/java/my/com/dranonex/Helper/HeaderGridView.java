/*
 * Wraps whatever adapter is set in an inner adapter that puts one full grid row per header ahead
 * of the real cells, which moves every cell position on by headers.size() × columns. The view owns
 * the header list, so a header added after setAdapter only needs the wrapper to be notified.
 * Changes in the wrapped adapter reach the grid through an observer the wrapper registers.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its cells; headers may be added before or after
 * the adapter is set.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before setAdapter there is no wrapper yet; the header is still picked up, because the
     * wrapper reads the list on every call.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        if (headerAdapter != null)
            headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    /**
     * Until the grid is laid out, getNumColumns can return AUTO_FIT (-1); clamping to 1 keeps the
     * header arithmetic from dividing by zero or going negative.
     */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** Each header takes one whole row: its own cell followed by empty cells. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter cells;

        HeaderAdapter(ListAdapter cells) {
            this.cells = cells;
            cells.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Every header takes a whole row, so with 2 headers and 3 columns, positions 0–5 are
         * header slots and real cell 0 sits at position 6.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + cells.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : cells.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : cells.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && cells.isEnabled(position - headerCells());
        }

        @Override
        public int getItemViewType(int position) {
            // Header slots are marked IGNORE so the grid never recycles the one-off header rows as
            // cell views.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : cells.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return cells.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells())
                return cells.getView(position - headerCells(), convertView, parent);
            // With 3 columns, position 4 picks header 1, but only slot 3, the first slot of that
            // row, shows it.
            View header = headers.get(position / columns());
            // The other slots of a header row get a zero-size placeholder.
            if (position % columns() != 0) {
                View empty = new View(getContext());
                empty.setLayoutParams(new AbsListView.LayoutParams(0, 0));
                return empty;
            }
            // The header may still sit in a row built on an earlier call; a view can have only one
            // parent, so it is detached first.
            if (header.getParent() != null)
                ((ViewGroup) header.getParent()).removeView(header);
            FrameLayout row = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The wrapper row is measured at the grid's inner width, not one column's, so
                    // the header spans the whole row although it is placed in the first cell.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            int height = header.getLayoutParams() != null ? header.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return row;
        }
    }
}
