/*
 * Shows a paged list of system notices with pull-to-refresh and load-more handled by
 * BGARefreshLayout. bindUI finds the views, then initView sets up the refresh layout, attaches the
 * presenter and requests page 1. Each response is added to sysInfoList, which a refresh clears,
 * and the whole list is handed to the adapter every time. page, pageSize and totalCount together
 * decide whether another page can be requested, and a failed request rolls page back.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import app.config.AppConstants;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.SysInfoPresenter;
import com.melvoria.housekeeper.ui.adapter.SysInfoAdapter;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpUtils;

import java.util.ArrayList;

import contract.SysInfoContract;

public class AdminSysInfoActivity extends BaseActivity
        implements SysInfoContract.View2, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ViewStub emptyViewStub;
    private View emptyView;
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;

    private SysInfoAdapter adapter;
    private SysInfoPresenter presenter = new SysInfoPresenter();
    /**
     * 1-based page number, raised before a load-more request and lowered again if that request
     * fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Holds every row loaded since the last refresh; the adapter always receives this full list,
     * not just the newest page.
     */
    private ArrayList<SysInfoEntity.DataBean.SecordListBean> sysInfoList = new ArrayList<>();
    private String storedValue;
    private int totalCount = 0;
    private View backButton;

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_sys_info;

    }

    private void finishActivity() {
        finish();
    }

    private void initRefreshLayout() {

        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.common_bg);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.common_bg);

        refreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    @Override
    protected void initView() {
        initRefreshLayout();
        presenter.attachView(this);
        // Inflating the stub up front keeps emptyView non-null when showSysInfo switches
        // visibility.
        emptyView = emptyViewStub.inflate();
        adapter = new SysInfoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 20f)));
        recyclerView.setAdapter(adapter);
        storedValue = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        loadPage();

    }

    private void loadPage() {
        presenter.updateSysInfo(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void bindUI(View rootView) {

        recyclerView = (RecyclerView) findViewById(R.id.rcv_sys_info);
        emptyViewStub = (ViewStub) findViewById(R.id.vtb_empty);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh);
        backButton = findViewById(R.id.iv_sys_info_back);
        backButton.setOnClickListener(view -> finishActivity());
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showSysInfo(SysInfoEntity.DataBean sysInfo) {
        // Both spinners are stopped whichever gesture started the request.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();

        // A null or empty response shows the empty view and hides the list, whatever was loaded
        // before.
        if (sysInfo == null || sysInfo.getSecordList().size() <= 0) {

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // The total from each response replaces the old one and limits how far load-more can go.
        totalCount = sysInfo.getTotalCount();
        sysInfoList.addAll(sysInfo.getSecordList());
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(sysInfoList);

    }

    @Override
    public void showSysInfoError(String message) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        // If page 3 fails, page goes back to 2, so the next load-more asks for page 3 again; page
        // 1 is never lowered.
        if (page > 1) {
            page--;
        }
        ToastHelper.showShort(message);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 10 and totalCount 25: at page 2, 20 < 25, so page 3 is requested; at page
        // 3, 30 >= 25, so it returns false and no request is made.
        if (pageSize * page < totalCount) {
            page++;
            loadPage();
            return true;
        }

        return false;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page and list are reset before loading, so the new first page does not get appended to
        // old rows.
        page = 1;
        sysInfoList.clear();
        loadPage();

    }


}
