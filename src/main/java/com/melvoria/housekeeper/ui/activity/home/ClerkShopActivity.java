/*
 * Shows the shops linked to one shop admin in a refreshable list. The admin arrives as the "info"
 * extra, and loadData passes its type and id to ClerkShopPresenter. The result comes back through
 * updateShopList into AllShopAdapter.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.presenter.ClerkShopPresenter;
import com.melvoria.housekeeper.ui.adapter.AllShopAdapter;

public class ClerkShopActivity extends BaseRefreshActivity<ClerkShopPresenter> {
    private MineShopAdminEntity.DataList shopAdmin;

    @Override
    public void loadData() {
        getPresenter().loadAdminShop(shopAdmin.getShopAdminType(), shopAdmin.getId());
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new AllShopAdapter();
    }

    @Override
    public ClerkShopPresenter createPresenter() {
        return new ClerkShopPresenter();
    }

    public void updateShopList(AllShopEntity entity) {
        // A result that arrives while isLoadingMore is true leaves the list unchanged; only other
        // results replace the rows.
        if (!isLoadingMore) {
            listAdapter.setNewData(entity.getData());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read before super.initViews because loadData dereferences shopAdmin, so it must be set
        // before any load runs.
        shopAdmin = (MineShopAdminEntity.DataList) getIntent().getSerializableExtra("info");
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("关联门店");
    }


}
