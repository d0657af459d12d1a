/*
 * Fragment version of the refresh list, with the same wiring of SmartRefreshLayout, RecyclerView,
 * BaseQuickAdapter and the header and footer slots. Here the subclass hook is loadMoreData, the
 * default page size is 20, an empty view is always installed, and spinners are closed in the
 * finishRefresh override. The refresh listener does the page-1 reset itself. It removes every
 * adapter footer, not just the no-more footer.
 */
package cn.taldalix.xdroidmvp.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.MvpPresenter;
import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taldalix.mvp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<P extends MvpPresenter> extends XFragment<P> {
    private FrameLayout footerLayout;
    private FrameLayout headerLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    protected BaseQuickAdapter listAdapter;
    /**
     * The page counter starts at 1. Refresh resets it, and only nextPage raises it.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    protected boolean isLoadingMore = false;

    public abstract void loadMoreData();

    public abstract BaseQuickAdapter createAdapter();

    /**
     * The default empty-view layout. initViews passes the result to setEmptyView with no check for
     * 0, so an override must return a real layout id.
     */
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_data_null;
    }

    /**
     * Both getters cache the first non-null lookup from the fragment's view.
     */
    public FrameLayout getFooterLayout() {
        if (footerLayout == null) {
            footerLayout = (FrameLayout) findViewById(R.id.fl_footer);
        }
        return footerLayout;
    }

    public FrameLayout getHeaderLayout() {
        if (headerLayout == null) {
            headerLayout = (FrameLayout) findViewById(R.id.fl_header);
        }
        return headerLayout;
    }

    protected boolean shouldAutoRefresh() {
        return true;
    }

    public void nextPage() {
        pageIndex++;
    }

    /**
     * Replaces the slot's contents: the old children are removed and the new view is added at
     * index 0.
     */
    protected void setFooterView(View view) {
        ViewGroup footerLayout = getFooterLayout();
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
        return R.layout.base_refresh_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_order_list);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // createAdapter runs only if listAdapter is still unset when the views are initialised.
        if (listAdapter == null) {
            listAdapter = createAdapter();
        }
        listAdapter.setNewData(new ArrayList<>(0));
        listAdapter.bindToRecyclerView(recyclerView);
        listAdapter.setEmptyView(getEmptyViewLayoutId());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Turns load-more back on after showNoMoreFooter turned it off at the end of the
                // list.
                setRefreshState(true, true);
                // This drops every adapter footer, including any a subclass added through
                // listAdapter. That makes the footer count 0 again, so showNoMoreFooter can add
                // its footer later.
                if (listAdapter.getFooterLayoutCount() > 0) {
                    listAdapter.removeAllFooterView();
                }
                pageIndex = 1;
                // Cleared before loading so that finishRefresh stops the refresh spinner.
                isLoadingMore = false;
                loadMoreData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is not touched here, so the page requested is whatever nextPage last
                // set.
                isLoadingMore = true;
                loadMoreData();
            }
        });
        if (shouldAutoRefresh()) {
            // Plays only the animation, so the first page comes from the direct loadMoreData call
            // below.
            refreshLayout.autoRefreshAnimationOnly();
        }
        loadMoreData();
    }

    public void setRefreshState(boolean refreshEnabled, boolean loadMoreEnabled) {
        refreshLayout.setEnableRefresh(refreshEnabled);
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
    }

    protected void showNoMoreFooter(Integer total) {
        // Example: with total 40 and pageSize 20, after the second page data.size() is 40, so
        // load-more stops and the footer is added after 400 ms. The footer isn't kept in a field;
        // the next refresh removes it by footer count.
        if (total == null || total == 0) return;
        List data = listAdapter.getData();
        if (data.size() == total) {
            refreshLayout.setEnableLoadMore(false);
            if (listAdapter.getFooterLayoutCount() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        @SuppressLint("InflateParams") View inflate = getLayoutInflater().inflate(R.layout.layout_footer, null);
                        listAdapter.setFooterView(inflate);
                    }
                }, 400);
            }
        }
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // isLoadingMore records which gesture started the load, so only that spinner is finished.
        if (isLoadingMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }
}
