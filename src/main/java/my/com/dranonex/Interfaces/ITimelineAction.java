/*
 * Callbacks for loading a given page and for refreshing with sort and filter strings.
 */
package my.com.dranonex.Interfaces;

public interface ITimelineAction {
    abstract void onScroll(int page);
    abstract void onRefresh(String sort, String filter);
}
