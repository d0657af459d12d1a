/*
 * Lists devices that can be linked to a QR voice card and toggles each link after a confirmation
 * dialog. The device bean from the intent picks the data source: for the QR_VOICE_CARD category
 * the card-to-voice relation list is loaded with the shop id, otherwise the card's bound-device
 * list. Only a tap on a row's status view acts, and the row's fittings flag then picks the fitting
 * call or the voice-relation call to add or delete. Rows return through showDevices, and each
 * successful change shows a toast and reloads the list.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;
import com.melvoria.housekeeper.mvp.presenter.RelevanceQrCardPresenter;
import com.melvoria.housekeeper.ui.adapter.RelevanceQrCardAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

public class RelevanceQrCardActivity extends BaseRefreshActivity<RelevanceQrCardPresenter> {
    String qrVoiceCardSn;
    String shopId;
    /**
     * Parcelable device read from the extra "BUNDLE_KEY1"; loadData dereferences it, so it must be
     * present before the first load.
     */
    DeviceEntity.DataBean deviceData;

    @Override
    public void loadData() {
        // The constant is on the left, so a null category takes the else branch instead of
        // throwing.
        if ("QR_VOICE_CARD".equals(deviceData.getProduct_category())){
        getPresenter().loadQrCardVoiceRelation(qrVoiceCardSn,shopId, pageIndex, pageSize);
        }else {
            getPresenter().loadQrBindDeviceBySn(qrVoiceCardSn, pageIndex, pageSize);
        }

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RelevanceQrCardAdapter();
    }

    /**
     * Reloads instead of patching row pos, so the relate flags shown come from a fresh fetch.
     */
    public void onRelateSuccess(int pos) {
        ToastHelper.showShort("关联成功");
        reloadData();

    }

    @Override
    public RelevanceQrCardPresenter createPresenter() {
        return new  RelevanceQrCardPresenter();
    }

    public void showDevices(List<DeviceList.DataBean> data) {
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
        // Read before super.initViews so deviceData and the serials are set before anything the
        // base setup starts.
        deviceData = (DeviceEntity.DataBean)getIntent().getParcelableExtra("BUNDLE_KEY1");
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("关联设备");
        // A child-click listener, not an item click: only child views the adapter reports arrive
        // here, and the switch acts on stv_status alone, so taps elsewhere on the row do nothing.
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.stv_status:
                final DeviceList.DataBean item = (DeviceList.DataBean) listAdapter.getItem(position);
                // 0 means unlinked, so the dialog offers to link; any other value offers to
                // unlink.
                if (item.getRelateQRVoiceCard() == 0) {

                    MessageDialog.show(activity, "提示", "您确定要关联该码牌吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // TextUtils.equals accepts null, so a missing fittings flag is not "1"
                            // and falls to the voice-relation call.
                            if (TextUtils.equals(item.getIsFittings(),"1")){
                                // Unlike RelevancePJActivity, the card serial goes first and the
                                // device serial second.
                                getPresenter().addQrPaymentFitting(qrVoiceCardSn, item.getSn(), position, item.getProduct_category());
                            }else {
                            getPresenter().addQrCardVoiceRelation(qrVoiceCardSn, item.getSn(), position, item.getProduct_category());
                            }
                            return false;
                        }
                    });

                } else {
                    MessageDialog.show(activity, "提示", "您确定要取消关联吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            if (TextUtils.equals(item.getIsFittings(),"1")){
                                getPresenter().deleteQrPaymentFitting(qrVoiceCardSn,item.getSn(), position, item.getProduct_category());
                            }else {
                                getPresenter().deleteQrCardVoiceRelation(qrVoiceCardSn, item.getSn(), position, item.getProduct_category());
                            }
                            return false;
                        }
                    });
                }
            }
            }
        });

    }



}
