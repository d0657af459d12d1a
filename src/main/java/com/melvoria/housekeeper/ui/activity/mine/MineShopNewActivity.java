/*
 * Lists the account's shops in pages and lets a head-office account (user type "1") add, edit or
 * close shops. loadData sends the current page index to the presenter, and showShopList appends or
 * replaces rows. onResume triggers a refresh on every return to the screen, which is how changes
 * made in ShopAddNewActivity, started here without a result, get shown. The count header and the
 * empty view both stay hidden until the first result arrives.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;
import com.melvoria.housekeeper.mvp.presenter.MineShopPresenter2;
import com.melvoria.housekeeper.ui.adapter.MineShopNewAdapter;

import app.config.LoginCache;

public class MineShopNewActivity extends BaseRefreshActivity<MineShopPresenter2> {


    /**
     * Count label in the list header, assigned in initViews.
     */
    TextView totalCountView;

    @Override
    public void loadData() {
        // The page index is passed as a number, without conversion to a string.
        getPresenter().loadMineShopList(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MineShopNewAdapter();
    }


    /**
     * Reloads the list through a pull-to-refresh.
     */
    public void onShopChanged() {
        refreshLayout.autoRefresh();
    }

    @Override
    public MineShopPresenter2 createPresenter() {
        return new MineShopPresenter2();
    }

    /**
     * Rows are appended while loading more and replace the list otherwise; header visibility is
     * decided by the number of rows in this page rather than by the total count.
     */
    public void showShopList(MineShopNewEntity.DataBean mineShopAdmin) {
        if (!isLoadingMore) {
            listAdapter.setNewData(mineShopAdmin.getDataList());
        } else {
            listAdapter.addData(mineShopAdmin.getDataList());
        }

        updateEmptyVisibility(mineShopAdmin.getDataList().size());

        showNoMoreFooter(mineShopAdmin.getTotalCount());
        totalCountView.setText("" + mineShopAdmin.getTotalCount());
        // BaseQuickAdapter displays the empty view only while it holds no data, so making it
        // visible here changes the screen only for an empty result.
        listAdapter.getEmptyView().setVisibility(View.VISIBLE);
    }

    private void updateEmptyVisibility(int size) {
        if (size > 0) {
            getHeaderLayout().setVisibility(View.VISIBLE);
        } else {
            getHeaderLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("我的门店");

        // The empty-state button opens the add screen with type 1 for every account, unlike the
        // plus icon below, which only user type "1" gets.
        View empty = LayoutInflater.from(activity).inflate(R.layout.shop_empty, null);
        View view = empty.findViewById(R.id.btn_apply);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShopAddNewActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        listAdapter.setEmptyView(empty);
        listAdapter.getEmptyView().setVisibility(View.GONE);

        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "1")) {//总店
            actionBar.getRightIconView().setImageResource(R.mipmap.btn_plus_white);
            actionBar.getRightIconView().setVisibility(View.VISIBLE);
            actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShopAddNewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
        }


        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineShopNewEntity.DataBean.DataListBean info = (MineShopNewEntity.DataBean.DataListBean) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_bind_shop1:
                        // Editing opens only for a shop with status 1 and a user type "1" account,
                        // passing type 2 instead of the add buttons' type 1 and tabIndex 0; in
                        // every other case the tap does nothing.
                        if (1 == info.getShop_status() && TextUtils.equals(LoginCache.getLoginData().getUserType(), "1")) {
                            Intent intent = new Intent(activity, ShopAddNewActivity.class);
                            intent.putExtra("data", info);
                            intent.putExtra("tabIndex", 0);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_bind_shop2:
                        // Same rule as the first button, but tabIndex 1 selects the second tab.
                        if (1 == info.getShop_status() && TextUtils.equals(LoginCache.getLoginData().getUserType(), "1")) {
                            Intent intent = new Intent(activity, ShopAddNewActivity.class);
                            intent.putExtra("data", info);
                            intent.putExtra("tabIndex", 1);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_unbind_shop:
                        // The swiped row is closed before either dialog is shown.
                        SwipeLayout swipeLayout = (SwipeLayout) ((MineShopNewAdapter) listAdapter).getViewByPosition(position, R.id.sl_swipe);
                        swipeLayout.close(true);
                        // A shop with any linked device (total_device above zero) only gets a
                        // notice; closing is offered only at zero devices, and the confirmation
                        // passes the shop id as a string.
                        if (info.getTotal_device() > 0) {
                            MessageDialog.show(activity, "提示", "请取消该门店所有已关联的设备", "好的");
                        } else {
                            MessageDialog.show(activity, "提示", "关店后不可开启，您确定要关店吗?", "关店", "取消")
                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            getPresenter().closeShop("" + info.getShop_id());
                                            return false;
                                        }
                                    });
                        }
                        break;
                }
            }
        });

        // The header stays hidden until showShopList reports at least one row.
        getHeaderLayout().setVisibility(View.GONE);
        View headView = LayoutInflater.from(activity).inflate(R.layout.divece_head, null);

        TextView tvHint = headView.findViewById(R.id.tv_hint);
        totalCountView = headView.findViewById(R.id.tv_num);
        tvHint.setText("我的门店（个）");
        setHeaderView(headView);

    }

    @Override
    protected void onResume() {
        // This refresh also covers the first display, so initViews does not start a load itself.
        super.onResume();
        refreshLayout.autoRefresh();
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }
}
