/*
 * Lists one status's sale records with pull-to-refresh and load-more. dataList collects every page
 * received: loadData asks for the page starting at its size, showSaleRecord appends the reply and
 * switches between the list and the empty view, and a refresh clears the list first so the request
 * starts at row 0. totalCount from the latest reply decides whether load-more may ask again.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.SaleRecordEntity;
import com.melvoria.housekeeper.mvp.presenter.SaleRecordPresenter;
import com.melvoria.housekeeper.ui.adapter.SaleRecordAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import app.config.LoginCache;

import contract.SaleRecordContract;

/**
 * One page of SaleRecordActivity: the merchant's applications of one status (the STATUS_KEY
 * argument: 0 审核中, 1 未通过, 2 已通过), paged by row start, with load-more.
 */
public class SaleRecordFragment extends BaseFragment implements SaleRecordContract.View2,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    public static final String STATUS_KEY = "sale_record_status";

    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private ViewStub emptyStub;
    private View emptyView;
    private SaleRecordAdapter adapter;

    private final SaleRecordPresenter presenter = new SaleRecordPresenter();
    private final ArrayList<SaleRecordEntity.DataBean.ListBean> dataList = new ArrayList<>();
    private int status;
    private int totalCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sale_record;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rcv_sale_record);
        refreshLayout = view.findViewById(R.id.rl_refresh);
        emptyStub = view.findViewById(R.id.stub_empty_data);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        // A ViewStub can be inflated only once, so the result is kept in emptyView.
        emptyView = emptyStub.inflate();
        emptyView.setVisibility(View.GONE);
        if (getArguments() != null) {
            // Without arguments, status stays 0, the first of the three statuses.
            status = getArguments().getInt(STATUS_KEY);
        }
        // The presenter is attached here so that its replies reach this fragment's View2 methods.
        presenter.attachView(this);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        adapter = new SaleRecordAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        dataList.clear();
        loadData();
    }

    /** Asks for the rows after those shown (merAppId, operate = status, start = row offset). */
    private void loadData() {
        // The offset is the number of rows already held: with 20 shown the request carries start
        // "20", and after a refresh has cleared the list it carries "0".
        presenter.filterSaleRecords(LoginCache.getLoginData().getMerchantNo(), String.valueOf(status),
                String.valueOf(dataList.size()));
    }

    @Override
    public void showSaleRecord(SaleRecordEntity.DataBean data) {
        // Both are ended because a reply may answer either a pull-to-refresh or a load-more.
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        if (data != null && data.getList() != null) {
            // Rows are appended rather than replaced, and totalCount follows each reply; a null
            // reply or null list leaves the rows as they were.
            totalCount = data.getTotal();
            dataList.addAll(data.getList());
            adapter.setData(dataList);
        }
        // The empty view shows only when nothing is held at all, so a load-more that returns no
        // rows keeps the list visible.
        if (dataList.isEmpty()) {
            showSaleEmpty();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSaleEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaleError(String message) {
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        ToastHelper.showShort(message);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing before the request resets the offset to 0, so the first page comes back; the
        // list is refilled when the reply arrives.
        dataList.clear();
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More only while fewer rows are shown than the server has.
        if (dataList.size() < totalCount) {
            loadData();
            // For example, with 25 rows on the server, 20 shown asks for more, while 25 shown
            // returns false and sends no request.
            return true;
        }
        return false;
    }
}
