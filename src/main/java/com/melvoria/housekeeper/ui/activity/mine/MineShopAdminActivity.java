/*
 * Lists the merchant's staff accounts. initView attaches the presenter, binds the adapter to the
 * list and asks for the accounts, which arrive in showShopAdminList and replace the adapter's
 * rows. When an account is removed, the presenter calls hideShopAdminLoading, which loads the
 * whole list again. Errors are only shown as a toast.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.presenter.MineShopAdminPresenter;
import com.melvoria.housekeeper.ui.adapter.MineShopAdminNewAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.ShopAdminContract;

/**
 * The shop administrator's staff (我的店员), opened from AdminMineFragment with no extras: the staff
 * accounts the server lists for the merchant, loaded through MineShopAdminPresenter.
 */
public class MineShopAdminActivity extends BaseActivity implements ShopAdminContract.View2 {
    private RecyclerView staffList;
    private final MineShopAdminNewAdapter adapter = new MineShopAdminNewAdapter();
    private final MineShopAdminPresenter presenter = new MineShopAdminPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_shop_admin;
    }

    @Override
    public void bindUI(View rootView) {
        staffList = findViewById(R.id.rv_shop_admin);
    }

    @Override
    protected void initView() {
        // Attached before loadShopAdmins so the presenter has a view to answer.
        presenter.attachView(this);
        staffList.setLayoutManager(new LinearLayoutManager(this));
        // Gives the adapter its RecyclerView before any data arrives.
        adapter.bindToRecyclerView(staffList);
        presenter.loadShopAdmins();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showShopAdminList(ArrayList<MineShopAdminEntity.DataList> list) {
        // Replaces all rows rather than appending to them.
        adapter.setNewData(list);
    }

    @Override
    public void showShopAdminError(String message) {
        ToastHelper.showShort(message);
    }

    /** A staff account was removed: the list is loaded again. */
    @Override
    public void hideShopAdminLoading() {
        presenter.loadShopAdmins();
    }
}
