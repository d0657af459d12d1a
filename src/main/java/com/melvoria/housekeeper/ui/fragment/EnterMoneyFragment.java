/*
 * Shows a paged list of entries through EnterMoneyPresenter and a BGARefreshLayout, filtered by a
 * status taken from the arguments. The first load and every pull-to-refresh clear the list and
 * request page 1. Loading more asks for the next page while the rows already covered are fewer
 * than the server's total. Each successful page is appended to dataList and the whole list is
 * handed to the adapter, while a failure rolls the page number back.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.EnterMoneyEntity;
import com.melvoria.housekeeper.mvp.presenter.EnterMoneyPresenter;
import com.melvoria.housekeeper.ui.adapter.EnterMoneyAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import app.config.AppConstants;

import contract.EnterMoneyContract;

public class EnterMoneyFragment extends BaseFragment implements EnterMoneyContract.View2,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recyclerView;

    private BGARefreshLayout refreshLayout;

    private ViewStub emptyStub;

    private EnterMoneyAdapter adapter;

    private View emptyView;

    // Selects the status filter sent with each request
    private int profitStatus = -1;

    private EnterMoneyPresenter presenter = new EnterMoneyPresenter();


    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_enter_money);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_refresh);
        emptyStub = (ViewStub) view.findViewById(R.id.stub_empty_data);
    }

    /**
     * One-based index of the page last requested. It grows only in load-more and is reset to 1 on
     * the first load and on refresh.
     */
    private int pageNum = 1;


    private int pageSize = 10;

    /**
     * Total row count reported by the last non-empty page. It stays zero until then, which blocks
     * load-more.
     */
    private int totalCount = 0;

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        viewHolder.setLoadMoreBackgroundColorRes(R.color.common_bg);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.common_bg);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    /**
     * Rows of all pages loaded since the last reset; the whole list goes to the adapter after each
     * append.
     */
    private ArrayList<EnterMoneyEntity.DataBean.SecordListBean> dataList = new ArrayList<>();

    public EnterMoneyFragment() {
    }

    private void loadData() {
        // Status 0 sends an empty filter, 1 sends "W" and 2 sends "D". Any other value, including
        // the default -1 when there are no arguments, sends nothing and leaves the list as it was.
        switch (profitStatus) {
            case 0:
                presenter.submitEnterMoney("", "", "", "" + pageNum, "" + pageSize);
                break;
            case 1:
                presenter.submitEnterMoney("W", "", "", "" + pageNum, "" + pageSize);
                break;
            case 2:
                presenter.submitEnterMoney("D", "", "", "" + pageNum, "" + pageSize);
                break;
        }

    }

    @Override
    public void showEnterError(String error) {
        // A failed load-more leaves the page it asked for to be requested again.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        ToastHelper.showShort(error);
    }

    @Override
    public void showEnterMoney(EnterMoneyEntity.DataBean enterMoneyEntity) {
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        // An empty or null page changes neither totalCount nor the list, so the visibility check
        // below depends only on rows loaded earlier.
        if (enterMoneyEntity.getSecordList() != null && enterMoneyEntity.getSecordList().size() > 0) {
            totalCount = enterMoneyEntity.getTotalCount();
            dataList.addAll(enterMoneyEntity.getSecordList());
            adapter.setData(dataList);
        }
        if (dataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enter_money;
    }

    @Override
    protected void initView() {

        emptyView = emptyStub.inflate();
        if (this.getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without it select the
            // empty-filter case.
            profitStatus = this.getArguments().getInt(AppConstants.PROFIT_STATUS_KEY);

        }

        presenter.attachView(this);
        // Without an activity, the refresh layout and adapter are not set up and adapter stays
        // null.
        if (getActivity() != null) {
            initRefreshLayout();
            adapter = new EnterMoneyAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px
                    (getActivity(), 10.0F)));
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void initListener() {
        dataList.clear();
        pageNum = 1;
        loadData();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // With pageSize 10 and totalCount 25: after page 2, 20 < 25, so page 3 is requested and
        // true is returned. After page 3, 30 < 25 fails, and returning false tells the layout
        // there is nothing more to load.
        if ((pageSize * pageNum) < totalCount) {
            pageNum += 1;
            loadData();
            return true;
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh resets the list and page the same way initListener does, so stale rows
        // are never mixed with the new first page.
        dataList.clear();
        pageNum = 1;
        loadData();
    }
}
