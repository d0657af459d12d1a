/*
 * Shows the staff or shop administrators visible to the logged-in account and lets permitted users
 * add, open or delete entries. Which list loads and which controls appear depend on the cached
 * login's user type and shop admin type. User type "5" loads shop members and any other type loads
 * shop admins, while the empty view and add icon are wired only for user type "1" or a manager
 * account. showAdminList replaces the whole list with each result, and onDeleteStaffSuccess shows
 * a result page and refreshes. Every screen started from here uses request code 10001, and any
 * return from one refreshes the list.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopAdminPresenter2;
import com.melvoria.housekeeper.ui.activity.home.ResultActivity;
import com.melvoria.housekeeper.ui.adapter.MineShopAdminNewAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;

import java.io.Serializable;

import app.config.LoginCache;

public class MineShopAdminNewActivity extends BaseRefreshActivity<ShopAdminPresenter2> {


    /**
     * Count label in the list header, assigned in initViews.
     */
    private TextView totalCountView;

    @Override
    public void loadData() {
        // TextUtils.equals treats a null user type as unequal, so null or any value other than "5"
        // goes to loadShopAdminList.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {//门店管理员或店员
            getPresenter().loadShopMemberList();
        } else {
            getPresenter().loadShopAdminList();
        }
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        return new MineShopAdminNewAdapter();
    }


    /**
     * After the result page is started, the list is refreshed so the removed entry disappears.
     */
    public void onDeleteStaffSuccess() {
        ActivityNavigator.startActivityWithExtras(this, ResultActivity.class,
                ResultActivity.createParams("删除店员", true, "门店管理员成功删除！", ""));
        refreshLayout.autoRefresh();
    }

    @Override
    public ShopAdminPresenter2 createPresenter() {
        return new ShopAdminPresenter2();
    }

    /**
     * Each response replaces the adapter data rather than appending, so this list is never paged;
     * the total count sets the footer, the header visibility and the header number.
     */
    public void showAdminList(MineShopAdminEntity.DataBean mineShopAdmin) {
        initActionBar(true);

        listAdapter.setNewData(mineShopAdmin.getDataList());
        showNoMoreFooter(Integer.valueOf(mineShopAdmin.getTotalCount()));

        updateEmptyVisibility(Integer.valueOf(mineShopAdmin.getTotalCount()));


        totalCountView.setText(mineShopAdmin.getTotalCount());
        // The empty view exists only when initViews created it (user type "1" or a manager
        // account), hence the null check; it is made visible only here, after the first result, so
        // it cannot show before any data has loaded.
        if (listAdapter.getEmptyView() != null) {
            listAdapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header with the count shows for a positive total and is hidden for zero, so an empty
     * result shows just the empty view.
     */
    private void updateEmptyVisibility(int totalCount) {
        if (totalCount > 0) {
            getHeaderLayout().setVisibility(View.VISIBLE);
        } else {
            getHeaderLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("我的店员");

        // For these accounts an empty-state view with an add button is installed and kept hidden
        // until showAdminList runs.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "1") || isManagerAccount()) {//总店管理员,或者店长
            View empty = LayoutInflater.from(activity).inflate(R.layout.mine_shop_admin_new_empty, null);
            TextView btnApply = empty.findViewById(R.id.btn_apply);
            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityForResult(activity, MineShopAddAdminActivity.class, 10001);
                }
            });
            listAdapter.setEmptyView(empty);
            listAdapter.getEmptyView().setVisibility(View.GONE);
            if (isStaffAccount()) {//如果是店员登录,隐藏添加按钮
                btnApply.setVisibility(View.GONE);
            } else {
                // The plus icon opens the same add screen as the empty-state button, with the same
                // request code 10001.
                actionBar.getRightIconView().setImageResource(R.mipmap.btn_plus_white);
                actionBar.getRightIconView().setVisibility(View.VISIBLE);
                actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivityForResult(activity, MineShopAddAdminActivity.class, 10001);
                    }
                });
            }

        }

        // Tapping a row opens MineShopAddAdminActivity with key1 set to 1 for user type "1" and 2
        // otherwise, and key2 carrying the row item, which must be Serializable for the cast to
        // succeed.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "1")) {
                    bundle.putInt("BUNDLE_KEY1", 1);
                } else {
                    bundle.putInt("BUNDLE_KEY1", 2);
                }
                bundle.putSerializable("BUNDLE_KEY2", (Serializable) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(bundle, activity, MineShopAddAdminActivity.class, 10001);
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineShopAdminEntity.DataList data = (MineShopAdminEntity.DataList) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_delete:
                        // The swiped row is closed at once, whether or not the deletion is then
                        // confirmed.
                        SwipeLayout swipeLayout = (SwipeLayout) listAdapter.getViewByPosition(position, R.id.sl_swipe);
                        swipeLayout.close(true);
                        String hint = "";
                        // Admin type 0 gives "管理员" and 1 gives "店员"; any other value leaves the
                        // hint empty, so the prompt reads "您确定要删除当前信息吗？".
                        if (data.getShopAdminType()==0){
                            hint = "管理员";
                        }else if (data.getShopAdminType() == 1){
                            hint = "店员";
                        }
                        MessageDialog.show(activity, "温馨提示", "您确定要删除当前" + hint + "信息吗？")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Deletion is requested only after OK is pressed, using
                                        // the row's shop number and id.
                                        getPresenter().deleteShopAdmin(data.getShopNo(), data.getId());
                                        return false;
                                    }
                                });
                        break;
                }
            }
        });

        // The header starts hidden and is revealed by updateEmptyVisibility once a positive count
        // arrives.
        getHeaderLayout().setVisibility(View.GONE);
        View headView = LayoutInflater.from(activity).inflate(R.layout.divece_head, null);

        TextView tvHint = headView.findViewById(R.id.tv_hint);
        totalCountView = headView.findViewById(R.id.tv_num);
        tvHint.setText("我的店员（位）");
        setHeaderView(headView);

        setRefreshState(true, false);

    }

    /**
     * A manager is shop admin type 0 with user type "5"; isStaffAccount below uses admin type 1
     * with the same user type.
     */
    private boolean isManagerAccount() {

        boolean isManagerAccount = LoginCache.getLoginData().getShopAdminType() == 0 && TextUtils.equals(LoginCache.getLoginData().getUserType(), "5");//门店管理员登录(店长)
        return isManagerAccount;
    }

    private boolean isStaffAccount() {
        boolean isStaffAccount = LoginCache.getLoginData().getShopAdminType() == 1 && TextUtils.equals(LoginCache.getLoginData().getUserType(), "5");//店员登录
        return isStaffAccount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from the add screen by any means, including
        // cancelling, refreshes the list.
        refreshLayout.autoRefresh();
    }
}
