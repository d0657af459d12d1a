/*
 * Shows a paged list of receipt download records. The refresh base class supplies pageIndex,
 * isLoadingMore, listAdapter and recyclerView. loadData asks the presenter for the current page,
 * and the presenter's result comes back through onLogsLoaded. Each row's re-download button sends
 * that row's record number back to the presenter, and showSendSuccess confirms the send with a
 * toast.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptDownloadLogEntity;
import com.melvoria.housekeeper.mvp.presenter.ReceiptDownloadLogPresenter;
import com.melvoria.housekeeper.ui.adapter.ReceiptDownloadLogAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

public class ReceiptDownloadLogActivity extends BaseRefreshActivity<ReceiptDownloadLogPresenter> {

    @Override
    public void loadData() {
        getPresenter().loadDownloadLogPage(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ReceiptDownloadLogAdapter();
    }

    @Override
    public ReceiptDownloadLogPresenter createPresenter() {
        return new ReceiptDownloadLogPresenter();
    }

    public void showSendSuccess() {
        ToastHelper.showShortText("发送成功");
    }

    /**
     * A fresh load or refresh replaces the list, and a load-more appends to it. The total is then
     * passed on so the base class can decide whether to show the no-more footer.
     */
    public void onLogsLoaded(ReceiptDownloadLogEntity data) {
        if (!isLoadingMore) {
            listAdapter.setNewData(data.getRows());
        } else {
            listAdapter.addData(data.getRows());
        }
        showNoMoreFooter(data.getTotal());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("下载记录");
        // Adds 10dp of spacing between rows, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(((int) DensityUtils2.dp2px(activity, 10.0F))));
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up by the clicked position. Only the re-download child view is
                // handled, and any other child id does nothing.
                ReceiptDownloadLogEntity.RowsBean data =
                        (ReceiptDownloadLogEntity.RowsBean) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.stv_redl:
                        getPresenter().reDownloadReceipt(data.getRecordNo());
                        break;
                }
            }
        });
    }
}
