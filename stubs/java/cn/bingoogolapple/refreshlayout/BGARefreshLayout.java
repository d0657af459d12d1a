// Stand-in for BGARefreshLayout (bingoogolapple:BGARefreshLayout-Android, not served): a vertical
// container around a list; no pull gesture, but scrolling its RecyclerView to the end asks the
// delegate to load more, as the library's footer does.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BGARefreshLayout extends LinearLayout {
    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder refreshViewHolder;
    private boolean loadingMore;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                        if (dy > 0 && !list.canScrollVertically(1)) beginLoadingMore();
                    }
                });
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
    }

    private void beginLoadingMore() {
        if (loadingMore || delegate == null || refreshViewHolder == null || !refreshViewHolder.isLoadingMoreEnabled()) return;
        loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
    }

    /**
     * Does nothing in this stub, which has no pull header. In the library, endRefreshing ends the
     * refresh and hides the header.
     */
    public void endRefreshing() {
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    public interface BGARefreshLayoutDelegate {
        /**
         * Never called by this stub, which has no pull gesture. The library calls it when the list
         * is pulled down to refresh.
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
