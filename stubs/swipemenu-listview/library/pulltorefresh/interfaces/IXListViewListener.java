// Stands in for the pull-to-refresh list library's IXListViewListener (own code written for this
// app from its callers).
package library.pulltorefresh.interfaces;

public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
