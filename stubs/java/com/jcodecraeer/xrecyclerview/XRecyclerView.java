// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView with
// pull-to-refresh and load-more; its adapter is wrapped so a loading-more footer follows the rows.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * refresh() reports onRefresh to the LoadingListener; once the list comes to rest with its last
 * row shown, onLoadMore is reported (not while loading, nor after setNoMore(true)).
 * refreshComplete()/loadMoreComplete() end those states; the footer shows the loading text while
 * loading more and the no-more text after setNoMore(true).
 */
public class XRecyclerView extends RecyclerView {
    private final LoadingMoreFooter footView;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean loadingData;
    private boolean noMore;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new LoadingMoreFooter(context);
        footView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** The texts of the footer: while loading more, and when there is no more. */
    public void setFootViewText(String loading, String noMore) {
        footView.loadingHint = loading;
        footView.noMoreHint = noMore;
    }

    public View getDefaultFootView() {
        return footView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Starts a refresh: the listener's onRefresh. */
    public void refresh() {
        // There is no refresh header or pull gesture here, so this call only reaches onRefresh,
        // unlike XRecyclerView, which shows its header and can be pulled down.
        if (loadingListener != null) {
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void destroy() {
        loadingListener = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || noMore || wrapAdapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Only a LinearLayoutManager, or its subclass GridLayoutManager, starts a load here;
        // XRecyclerView also handles StaggeredGridLayoutManager.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2
                && manager.getItemCount() > manager.getChildCount()) {
            loadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    /** The rows of the given adapter, then the footer. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_FOOTER = 10001;
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Every change is passed on as a whole data set change here, whereas
                    // XRecyclerView forwards the changed item ranges.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the footer is added after the rows; XRecyclerView's own wrapper also puts its
            // refresh header and any added headers ahead of them.
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (footView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footView.getParent()).removeView(footView);
                }
                return new ViewHolder(footView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
