/*
 * Lists devices that can be linked to one QR voice card, identified by the serial passed in the
 * intent, and lets the user link or unlink each row. loadData pages through the presenter, which
 * hands rows back through showDevices. A tap opens a confirmation dialog; confirming calls the
 * presenter, whose success callbacks show a toast and reload the list.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;
import com.melvoria.housekeeper.mvp.presenter.RelevancePJPresenter;
import com.melvoria.housekeeper.ui.adapter.RelevancePJAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

public class RelevancePJActivity extends BaseRefreshActivity<RelevancePJPresenter> {
    /**
     * Card serial read from the extra "QRVoiceCardSn" in initViews; every load, link and unlink
     * call passes it, so it must be set before loadData runs.
     */
    String qrVoiceCardSn;
    String shopId;
    DeviceEntity.DataBean deviceData;

    @Override
    public void loadData() {
        // pageIndex and pageSize come from the base class; the rows return later through
        // showDevices, not from this call.
        getPresenter().loadBindDeviceBySn(qrVoiceCardSn, pageIndex, pageSize);

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RelevancePJAdapter();
    }

    /**
     * Reloads instead of patching row pos, so every row's relate flag is refetched after the
     * change.
     */
    public void onRelateSuccess(int pos) {
        ToastHelper.showShort("关联成功");
        reloadData();

    }

    @Override
    public RelevancePJPresenter createPresenter() {
        return new  RelevancePJPresenter();
    }

    public void showDevices(List<DeviceList.DataBean> data) {
        // On load-more the page is appended; on a first load or reload it replaces every row
        // shown.
        if(isLoadingMore){
            listAdapter.addData(data);
        }else {
            listAdapter.replaceData(data);
        }
        // A page shorter than pageSize is the last one: then every row is held.
        if (data.size() < pageSize) showNoMoreFooter(listAdapter.getData().size());

    }

    public void onUnrelateSuccess(int pos) {
        ToastHelper.showShort("取消关联成功");
        reloadData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        qrVoiceCardSn = getIntent().getStringExtra("QRVoiceCardSn");
        shopId = getIntent().getStringExtra("shopId");
        deviceData = (DeviceEntity.DataBean)getIntent().getParcelableExtra("BUNDLE_KEY1");
        // The extras are read before super.initViews, so any load started during the base setup
        // already sees the card serial.
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("关联设备");
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final DeviceList.DataBean item = (DeviceList.DataBean) listAdapter.getItem(position);
                // A relate flag of 0 means the row is not yet linked, so the dialog offers
                // linking; any other value offers unlinking.
                if (item.getRelateQRVoiceCard() == 0) {
                    MessageDialog.show(activity, "提示", "您确定要关联该码牌吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The device serial goes first and the card serial second; position is
                            // only handed back to the success callbacks.
                            getPresenter().addPaymentFitting(item.getSn(), qrVoiceCardSn, position, item.getProduct_category());
                            return false;
                        }
                    });

                } else {
                    MessageDialog.show(activity, "提示", "您确定要取消关联吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            getPresenter().deletePaymentFitting(item.getSn(), qrVoiceCardSn, position, item.getProduct_category());
                            return false;
                        }
                    });
                }
            }
        });

    }



}
