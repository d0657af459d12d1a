// Stand-in for BGARefreshLayout (bingoogolapple:BGARefreshLayout-Android, not served): the header
// and footer style of a refresh layout; here only whether loading more is on.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public abstract class BGARefreshViewHolder {
    protected final Context context;
    private final boolean loadingMoreEnabled;
    private int loadMoreBackgroundColorRes;
    private int refreshViewBackgroundColorRes;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = isLoadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** The colour behind the load-more footer (kept; this stand-in draws no footer). */
    public void setLoadMoreBackgroundColorRes(int colorRes) {
        loadMoreBackgroundColorRes = colorRes;
    }

    /** The colour behind the pull-to-refresh header (kept; this stand-in draws no header). */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        refreshViewBackgroundColorRes = colorRes;
    }
}
