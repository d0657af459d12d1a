/*
 * Shows a pull-to-refresh list of merchants for the type given to newInstance, fetched through
 * BossMerchantPresenter. The presenter answers through showMerchants or showMerchantError, and
 * both stop the refresh animation. Pulling down reruns initListener, so a refresh sends the same
 * request as the first load. Tapping a row opens MerchantDealActivity with that merchant's number
 * and name and the same type.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.MerchantEntity;
import com.melvoria.housekeeper.mvp.presenter.BossMerchantPresenter;
import com.melvoria.housekeeper.ui.activity.boss.MerchantDealActivity;
import com.melvoria.housekeeper.ui.adapter.MerchantAdapter;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.MerchantContract;

public class BossMerchantFragment extends BaseFragment implements MerchantContract.View2, BaseRecyclerViewAdapter
        .OnItemClickListener2<MerchantEntity.DataBean> {

    MerchantAdapter adapter;

    /**
     * Starts as "1" and is overwritten in initView with the "type" argument. It is then sent with
     * every load and passed on to MerchantDealActivity.
     */
    private String type = "1";

    BossMerchantPresenter presenter = new BossMerchantPresenter();

    private ViewStub emptyStub;
    private View emptyView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private void bindViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        emptyStub = (ViewStub) view.findViewById(R.id.vsb_empty);
    }

    /**
     * 创建fragment
     */
    public static BossMerchantFragment newInstance(String type) {
        BossMerchantFragment fragment = new BossMerchantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_merchant;
    }

    @Override
    public void showMerchantError(String error) {
        ToastHelper.showShort(error);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // A ViewStub can be inflated only once because it replaces itself in the layout, so
        // initView must run once per created view. The inflated view is the one showMerchants
        // shows and hides.
        emptyView = emptyStub.inflate();
        type = this.getArguments().getString("type");
        adapter = new MerchantAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initListener();
            }
        });
    }

    @Override
    protected void initListener() {
        presenter.loadMerchants(type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes before the superclass call so the view fields are already set when the
        // superclass's onViewCreated runs.
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showMerchants(List<MerchantEntity.DataBean> merchantList) {
        adapter.setData((ArrayList) merchantList);
        // A null or empty list shows the empty view in place of rows; otherwise the empty view is
        // hidden.
        if (merchantList != null && merchantList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setData((ArrayList) merchantList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onItemClick(MerchantEntity.DataBean item, int position) {
        String merNo = item.getMerchantNo();
        String merName = item.getMerName();
        // MerchantDealActivity receives the keys merchantNo, merName and type as extras, so
        // renaming them here changes what it gets. The type sent is the one this list was loaded
        // with.
        HashMap map = new HashMap<>();
        map.put("merchantNo", merNo);
        map.put("merName", merName);
        map.put("type", type);
        ActivityNavigator.startActivityWithExtras(getActivity(), MerchantDealActivity.class, map);
    }
}
