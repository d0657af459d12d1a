/*
 * Shows stores for the given type in an expandable list, loaded through BossStoresPresenter and
 * refreshed by pulling down, which reruns initListener. showStores swaps in the new groups and
 * expands them all, or shows the empty view when nothing comes back. showStoreError shows the
 * message as a toast, and both responses stop the refresh animation.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.StoreEntity;
import com.melvoria.housekeeper.mvp.presenter.BossStoresPresenter;
import com.melvoria.housekeeper.ui.adapter.StoreExpandableAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.StoreContract;

public class BossStoreFragment extends BaseFragment implements StoreContract.View2 {

    private BossStoresPresenter presenter = new BossStoresPresenter();

    StoreExpandableAdapter adapter;

    /**
     * Defaults to "1" and is replaced by the "type" argument when arguments exist. It is given to
     * the adapter and sent with every load.
     */
    private String type = "1";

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
    public static BossStoreFragment newInstance(String type) {
        BossStoreFragment fragment = new BossStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // This fragment uses the merchant list layout, so the ids looked up in bindViews must stay
        // in fragment_merchant.
        return R.layout.fragment_merchant;
    }

    @Override
    public void showStoreError(String error) {
        ToastHelper.showShort(error);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // The stub can be inflated only once because it replaces itself. showStores switches the
        // resulting view against the list.
        emptyView = emptyStub.inflate();
        if (getArguments() != null) {
            type = this.getArguments().getString("type");
        }
        // The adapter starts with an empty list and gets type when it is built, so a later change
        // to this field does not reach it.
        adapter = new StoreExpandableAdapter(new ArrayList(0), getActivity(), type);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initListener();
            }
        });
    }

    @Override
    protected void initListener() {
        presenter.loadStores(type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showStores(List<StoreEntity.DataBean> storeList) {

        if (storeList != null && storeList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // replaceData comes before expandAll so the expansion applies to the newly loaded
            // groups, and every load shows all groups open.
            adapter.replaceData(storeList);
            adapter.expandAll();
        } else {
            // On a null or empty result the list is hidden, but the adapter keeps its previous
            // data behind the empty view.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
