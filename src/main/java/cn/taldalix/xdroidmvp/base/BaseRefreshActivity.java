/*
 * Base screen for a paged list: a RecyclerView inside a SmartRefreshLayout, fed by a
 * BaseQuickAdapter, with optional header, footer and bottom-footer slots. initViews connects
 * pull-to-refresh to reloadData, which goes back to page 1. It connects load-more to a plain
 * loadData call with isLoadingMore set. pageIndex, pageSize and isLoadingMore are left for
 * loadData to read. When the list holds every item, showNoMoreFooter turns off load-more, and
 * dismissTipDialog ends whichever spinner isLoadingMore says is running.
 */
package cn.taldalix.xdroidmvp.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.MvpPresenter;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taldalix.mvp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshActivity<P extends MvpPresenter> extends XActivity<P> {
    private FrameLayout footerLayout;
    private FrameLayout headerLayout;
    private FrameLayout footerBottomLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    protected BaseQuickAdapter listAdapter;
    /** The no-more footer that showNoMoreFooter put on the list, until a reload takes it off. */
    private View noMoreFooter;
    /**
     * The page counter starts at 1. reloadData resets it to 1, and only nextPage raises it, so
     * nothing in this class advances it after a load.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected boolean isLoadingMore = false;
    protected LinearLayout contentLayout;

    public abstract void loadData();

    public abstract BaseQuickAdapter createAdapter();

    /**
     * Returning 0 means no empty view, because initViews installs one only for a non-zero layout
     * id.
     */
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    /**
     * The slot getters cache the first non-null lookup, so they work only once the layout from
     * getLayoutId is in place.
     */
    public FrameLayout getFooterLayout() {
        if (footerLayout == null) {
            footerLayout = findViewById(R.id.fl_footer);
        }
        return footerLayout;
    }

    public FrameLayout getFooterBottomLayout() {
        if (footerBottomLayout == null) {
            footerBottomLayout = findViewById(R.id.fl_footer_bottom);
        }
        return footerBottomLayout;
    }

    public FrameLayout getHeaderLayout() {
        if (headerLayout == null) {
            headerLayout = findViewById(R.id.fl_header);
        }
        return headerLayout;
    }

    protected boolean shouldAutoRefresh() {
        return true;
    }

    public void nextPage() {
        pageIndex++;
    }

    protected void reloadData() {
        // Both gestures are turned back on first, because showNoMoreFooter switches load-more off
        // once the whole list is shown.
        setRefreshState(true, true);
        // Only the no-more footer goes; a footer the screen added itself stays.
        if (noMoreFooter != null) {
            listAdapter.removeAllFooterView();
            noMoreFooter = null;
        }
        pageIndex = 1;
        // This must be false before loadData runs, so that dismissTipDialog ends the refresh
        // spinner rather than the load-more one.
        isLoadingMore = false;
        loadData();
    }

    /**
     * The three setters replace whatever the slot holds: old children are removed and the new view
     * goes in at index 0. These slots are layout containers outside the adapter, so a reload
     * leaves them as they are.
     */
    protected void setFooterView(View view) {
        ViewGroup footerLayout = getFooterLayout();
        footerLayout.removeAllViews();
        footerLayout.addView(view, 0);
    }
    protected void setFooterBottomView(View view) {
        ViewGroup footerLayout = getFooterBottomLayout();
        footerLayout.removeAllViews();
        footerLayout.addView(view, 0);
    }

    protected void setHeaderView(View view) {
        ViewGroup headerLayout = getHeaderLayout();
        headerLayout.removeAllViews();
        headerLayout.addView(view, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        contentLayout = findViewById(R.id.ll_content);
        refreshLayout = findViewById(R.id.srl_order_list);
        recyclerView = findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once; if a subclass assigns listAdapter before initViews,
        // createAdapter is skipped.
        if (listAdapter == null) {
            listAdapter = createAdapter();
        }
        // Each init starts from an empty data list, so any items the adapter already held are
        // dropped.
        listAdapter.setNewData(new ArrayList<>(0));
        listAdapter.bindToRecyclerView(recyclerView);
        if (getEmptyViewLayoutId() != 0) {
            listAdapter.setEmptyView(getEmptyViewLayoutId());
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Unlike refresh, load-more leaves pageIndex alone, so the page requested is
                // whatever nextPage last set.
                isLoadingMore = true;
                loadData();
            }
        });
        if (shouldAutoRefresh()) {
            // This only plays the refresh animation without firing onRefresh, so the first page is
            // fetched by the direct loadData call below.
            refreshLayout.autoRefreshAnimationOnly();
        }
        loadData();
    }

    public void setRefreshState(boolean refreshEnabled, boolean loadMoreEnabled) {
        refreshLayout.setEnableRefresh(refreshEnabled);
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
    }

    protected void showNoMoreFooter(Integer total) {
        // total is the full item count; null or 0 changes nothing. Example: with total 25 and
        // pageSize 10, once three pages bring data.size() to 25, load-more is switched off and the
        // footer appears 400 ms later.
        if (total == null || total == 0) return;
        List data = listAdapter.getData();
        if (data.size() == total) {
            refreshLayout.setEnableLoadMore(false);
            // The footer is queued only while the adapter has no footer, so repeated calls at the
            // end of the list don't stack footers.
            if (listAdapter.getFooterLayoutCount() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        @SuppressLint("InflateParams") View inflate = getLayoutInflater().inflate(R.layout.layout_footer, null);
                        listAdapter.setFooterView(inflate);
                        noMoreFooter = inflate;
                        // Switched off again once the footer lands, so the state holds even if
                        // load-more was turned on during the delay.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }, 400);
            }
        }
    }

    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        // The flag tells which gesture started the load, and so which spinner to stop.
        if (isLoadingMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }
}
