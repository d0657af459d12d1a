/*
 * Lists notices for the logged-in merchant using the shared refresh-list base activity, which
 * supplies pageIndex, isLoadingMore, listAdapter and the footer. loadData asks the presenter for
 * the current page, and the presenter calls back onDataLoaded with the entries. Tapping an item's
 * confirm view sends that item's id and position to the presenter. The presenter can then call
 * markAsRead with the same position to update that row.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;
import com.melvoria.housekeeper.mvp.presenter.SetltleBugNoticePresenter;
import com.melvoria.housekeeper.ui.adapter.SettleNoticeAdapter;

import app.config.LoginCache;

public class SetltleBugNoticeActivity extends BaseRefreshActivity<SetltleBugNoticePresenter> {

    @Override
    public void loadData() {
        // Sends the merchant number from the cached login and the page index as a string.
        getPresenter().loadNoticeList(LoginCache.getLoginData().getMerchantNo(), "" + pageIndex);

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SettleNoticeAdapter();
    }

    @Override
    public SetltleBugNoticePresenter createPresenter() {
        return new SetltleBugNoticePresenter();
    }

    public void onDataLoaded(DeviceNoticeBean entity) {
        // A fresh load replaces the list, while a load-more appends to it.
        if (!isLoadingMore) {
            listAdapter.setNewData(entity.getDataList());
        } else {
            listAdapter.addData(entity.getDataList());
        }

        // Passes the server total so the base class can decide whether to show the no-more footer.
        showNoMoreFooter(entity.getTotalCount());
    }

    /**
     * Updates the local item instead of reloading the page, and does nothing for a position the
     * adapter no longer holds.
     */
    public void markAsRead(int position) {
        DeviceNoticeBean.DataListBean temp = (DeviceNoticeBean.DataListBean) listAdapter.getItem(position);
        if (temp != null) {
            temp.setReadFlag(1);
            listAdapter.notifyDataSetChanged();
            LogUtils.i("刷新了");
        }
    }

    @Override
    public void initViews(Bundle paramBundle) {
        // The base initViews runs first because it prepares listAdapter and actionBar, which are
        // used below.
        super.initViews(paramBundle);
        actionBar.getTitleTextView().setText("结算异常通知");

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceNoticeBean.DataListBean temp = (DeviceNoticeBean.DataListBean) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        getPresenter().markNoticeRead("" + temp.getId(), position);


                        break;
                }


            }
        });
    }
}
