/*
 * Spaces and draws grid dividers. getItemOffsets reserves room to the right of and below each
 * cell. onDraw works out the same offsets again for each visible child and paints the drawables
 * into exactly that room.
 */
package my.com.dranonex.Helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws lines between the cells of a grid: the horizontal drawable under every row but the last,
 * the vertical drawable right of every column but the last.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable horizontalDivider, verticalDivider;
    private final int numColumns;

    public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int numColumns) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.numColumns = numColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Positions run left to right, so with 3 columns, positions 2, 5 and 8 end a row and get
        // no right gap.
        boolean lastColumn = (position + 1) % numColumns == 0;
        // The last row holds count % numColumns cells, or a full row when that is zero: 7 items in
        // 3 columns put the last row at 7 - 1 = 6 onward, and 6 items put it at 3 onward.
        boolean lastRow = position >= count - (count % numColumns == 0 ? numColumns : count % numColumns);
        outRect.set(0, 0, lastColumn ? 0 : verticalDivider.getIntrinsicWidth(),
                lastRow ? 0 : horizontalDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            if (offsets.bottom > 0) {
                // The horizontal line runs under the cell and on under its vertical gap, so the
                // corner where dividers cross is filled.
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom);
                horizontalDivider.draw(canvas);
            }
            if (offsets.right > 0) {
                verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom());
                verticalDivider.draw(canvas);
            }
        }
    }
}
