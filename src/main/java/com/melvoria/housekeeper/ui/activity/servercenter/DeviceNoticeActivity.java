/*
 * Lists device notices for the logged-in merchant and lets the user confirm each one as read.
 * loadData sends the merchant number from LoginCache and the base class's pageIndex as a string.
 * onNoticesLoaded replaces or appends rows depending on isLoadingMore, then passes the total count
 * to showNoMoreFooter. A confirm tap sends the notice id and its row position to the presenter,
 * and markRead then updates that row in place.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;
import com.melvoria.housekeeper.mvp.presenter.DeviceNoticePresenter;
import com.melvoria.housekeeper.ui.adapter.DeviceNoticeAdapter;

import app.config.LoginCache;

public class DeviceNoticeActivity extends BaseRefreshActivity<DeviceNoticePresenter> {

  @Override
  public void loadData() {
    getPresenter().loadNoticeList(LoginCache.getLoginData().getMerchantNo(), pageIndex + "");
  }

  @Override
  public BaseQuickAdapter createAdapter() {
    return new DeviceNoticeAdapter();
  }

  @Override
  public DeviceNoticePresenter createPresenter() {
    return new DeviceNoticePresenter();
  }

  public void onNoticesLoaded(DeviceNoticeBean result) {
    if (!isLoadingMore) {
      listAdapter.setNewData(result.getDataList());
    } else {
      listAdapter.addData(result.getDataList());
    }
    showNoMoreFooter(result.getTotalCount());
  }

  public void markRead(int pos) {
    // The read flag is changed on the loaded item rather than reloading the list; a null item is
    // ignored, and notifyDataSetChanged redraws every row.
    DeviceNoticeBean.DataListBean data = (DeviceNoticeBean.DataListBean) listAdapter.getItem(pos);
    if (data != null) {
      data.setReadFlag(1);
      listAdapter.notifyDataSetChanged();
      LogUtils.i("刷新了");
    }
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    actionBar.getTitleTextView().setText("设备通知");
    listAdapter.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceNoticeBean.DataListBean notice =
                (DeviceNoticeBean.DataListBean) listAdapter.getItem(position);
            switch (view.getId()) {
              case R.id.tv_confirm:
                // The id goes to the server as a string, and the position goes along so the
                // matching row can be found again for markRead.
                getPresenter().markNoticeRead(notice.getId() + "", position);
                break;
            }
          }
        });
  }
}
