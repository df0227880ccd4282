/*
 * Callbacks that hand over the timeline ListView and its SwipeRefreshLayout, and signal that the
 * list reached its top.
 */
package my.com.dranonex.Interfaces;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

public interface ITimelineView {
    abstract void getTimeline(ListView timeline);
    abstract void getSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);
    abstract void reachedTop();
}
