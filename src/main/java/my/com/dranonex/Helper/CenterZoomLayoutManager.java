/*
 * A LinearLayoutManager that, after each scroll along its own axis, scales every attached child by
 * how far the child's center is from the list's center. Children are full size at the center,
 * shrink linearly to 0.85 at 90% of half the list's size, and stay at 0.85 beyond that. Scaling
 * happens only inside the scroll callbacks, so children are not rescaled before the first scroll.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * Largest shrink: children far from the center end at scale 1 - 0.15 = 0.85.
     */
    private final float mShrinkAmount = 0.15f;
    /**
     * Fraction of half the list's size over which the shrink ramps up.
     */
    private final float mShrinkDistance = 0.9f;
    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if(getOrientation() == LinearLayoutManager.VERTICAL) {
            // Holds the distance super actually scrolled, which is returned unchanged after
            // rescaling.
            int orientation = super.scrollVerticallyBy(dy, recycler, state);
            float mid = getHeight() / 2.0f;
            float d0 = 0.0f;
            float d1 = mShrinkDistance * mid;
            float s0 = 1.0f;
            float s1 = 1.0f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f;
                float d = Math.min(d1, Math.abs(mid - childMid));
                // With height 1000, mid is 500 and d1 is 450. A child centered at 275 has d = 225
                // and scale 1 - 0.15 * 225 / 450 = 0.925. A child centered at 0 is capped at d =
                // 450 and gets 0.85.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return orientation;
        }
        // Returning 0 reports no scroll on the axis this manager does not lay out.
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if(getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int orientation = super.scrollHorizontallyBy(dx, recycler, state);
            float mid = getWidth() / 2.0f;
            float d0 = 0.0f;
            float d1 = mShrinkDistance * mid;
            float s0 = 1.0f;
            float s1 = 1.0f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
                float d = Math.min(d1, Math.abs(mid - childMid));
                // Same curve as the vertical case, measured from the horizontal center using the
                // width.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return orientation;
        }
        return 0;
    }

}
