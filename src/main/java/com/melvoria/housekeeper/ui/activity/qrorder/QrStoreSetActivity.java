/*
 * Shows a store's QR-ordering settings: initViews asks the presenter for the store, and
 * showStoreAdded fills the labels and three switches from the bean it receives. While the switches
 * are being set their listeners are detached, and they are reattached 500 ms later. After that,
 * each toggle changes one field on the bean and sends only storeId plus that field to updateStore,
 * and showStoreList acknowledges with a toast. Tapping a row opens a sub-screen with the bean
 * under BUNDLE_KEY1. A RESULT_OK reply that carries a bean triggers a fresh query.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.presenter.QrStoreAddView;
import com.melvoria.housekeeper.mvp.presenter.QrStorePresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class QrStoreSetActivity extends XActivity<QrStorePresenter> implements QrStoreAddView {
    private View storeInfoLayout;
    /**
     * Null until showStoreAdded runs. onMenuClick guards against that, and the switch listeners
     * that dereference it are only bound after it is set.
     */
    QrStoreAddBean storeBean;
    private TextView businessStatusText;
    private SwitchButton businessSwitch;
    private SwitchButton payBeforeSwitch;
    private SwitchButton orderTypeSwitch;
    private TextView storeInfoText;
    private TextView storeNoticeText;
    private TextView checkTypeText;
    private View statusItem;
    private View storeInfoItem;
    private View storeNoticeItem;

    /**
     * Opens the sub-screen that matches the tapped row's id. Before the first load the bean is
     * null, so it shows a toast and opens nothing.
     */
    private void onMenuClick(View v) {
        if (storeBean == null) {
            ToastHelper.showShortText("信息为空,请重新进入此页面");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY1", storeBean);
        switch (v.getId()) {
            case R.id.ll_mdxx:
                ActivityUtils.startActivityForResult(bundle, activity, QrStoreInfoActivity.class, 1001);
                break;
            case R.id.ll_mdgg:
                ActivityUtils.startActivityForResult(bundle, activity, QrStoreSysInfoActivity.class, 1002);
                break;
            case R.id.ll_dcms:
                // The pay-mode screen shares request code 1002 with the notice screen, which works
                // because onActivityResult treats 1001 to 1003 identically.
                ActivityUtils.startActivityForResult(bundle, activity, QrStorePayModleActivity.class, 1002);
                break;
            case R.id.ll_yyzt:
                ActivityUtils.startActivityForResult(bundle, activity, QrStoreStatusActivity.class, 1003);
                break;
        }
    }

    @Override
    public QrStorePresenter createPresenter() {
        return new QrStorePresenter();
    }

    private void bindSwitchListeners() {
        businessSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The label is updated locally at once. The request carries just storeId and the
                // new status, 1 for checked and 0 for unchecked.
                businessStatusText.setText(isChecked ? "营业中" : "休息中");
                storeBean.setStoreBusinessStatus(isChecked ? 1 : 0);
                Map<String, Object> params = new HashMap<>();
                params.put("storeId", storeBean.getStoreId());
                params.put("storeBusinessStatus", storeBean.getStoreBusinessStatus());
                getPresenter().updateStore(params);
            }
        });

        orderTypeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                storeBean.setOrderType(isChecked ? 1 : 0);
                Map<String, Object> params = new HashMap<>();
                params.put("storeId", storeBean.getStoreId());
                params.put("orderType", storeBean.getOrderType());
                getPresenter().updateStore(params);
            }
        });

        payBeforeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The mapping is inverted: checked sends checkType 0, which matches showStoreAdded
                // checking this switch only when checkType == 0.
                storeBean.setCheckType(isChecked ? 0 : 1);
                Map<String, Object> params = new HashMap<>();
                params.put("storeId", storeBean.getStoreId());
                params.put("checkType", storeBean.getCheckType());
                getPresenter().updateStore(params);
            }
        });
    }

    @Override
    public void bindUI(View rootView) {
        businessStatusText = (TextView) findViewById(R.id.tv_yyzt);
        storeInfoText = (TextView) findViewById(R.id.tv_mdxx);
        businessSwitch = (SwitchButton) findViewById(R.id.sb_yyzt);
        storeNoticeText = (TextView) findViewById(R.id.tv_mdgg);
        checkTypeText = (TextView) findViewById(R.id.tv_dcms);
        orderTypeSwitch = (SwitchButton) findViewById(R.id.sb_order_mul);
        payBeforeSwitch = (SwitchButton) findViewById(R.id.sb_pay_before);

        storeInfoItem = findViewById(R.id.ll_mdxx);
        storeNoticeItem = findViewById(R.id.ll_mdgg);
        storeInfoLayout = findViewById(R.id.ll_dcms);
        statusItem = findViewById(R.id.ll_yyzt);

        // All four rows share onMenuClick, which dispatches on the clicked view's id.
        storeInfoItem.setOnClickListener(v -> onMenuClick(v));
        storeNoticeItem.setOnClickListener(v -> onMenuClick(v));
        storeInfoLayout.setOnClickListener(v -> onMenuClick(v));
        statusItem.setOnClickListener(v -> onMenuClick(v));
    }

    @Override
    public void showStoreList() {
        // Called after an updateStore succeeds; the bean was already changed locally by the switch
        // listener.
        ToastHelper.showShortText("修改成功");
    }

    @Override
    public void showStoreAdded(QrStoreAddBean storeAdded) {
        // Listeners are removed first, so the setChecked calls below cannot fire updateStore and
        // echo the loaded values back to the server.
        businessSwitch.setOnCheckedChangeListener(null);
        orderTypeSwitch.setOnCheckedChangeListener(null);
        payBeforeSwitch.setOnCheckedChangeListener(null);

        this.storeBean = storeAdded;

        // The hint is cleared when at least one of mobile or fixed phone is present; it stays only
        // when both are empty.
        if (!(TextUtils.isEmpty(storeBean.getStoreMobile()) &&
                TextUtils.isEmpty(storeBean.getStoreFixed()))) {
            storeInfoText.setHint("");
        }
        if (!TextUtils.isEmpty(storeBean.getStoreNotice())) {
            storeNoticeText.setHint("");
        }
        // checkType 1 picks the first label, and any other value, including 0, picks the second.
        checkTypeText.setText(storeBean.getCheckType() == 1 ? "先下单后付款" : "先付款后下单");
        businessSwitch.setChecked(storeBean.getStoreBusinessStatus() == 1);
        businessStatusText.setText(storeBean.getStoreBusinessStatus() == 1 ? "营业中" : "休息中");
        // 设置不触发通知
        orderTypeSwitch.setChecked(storeBean.getOrderType() == 1);
        payBeforeSwitch.setChecked(storeBean.getCheckType() == 0);

        // Rebinding is deferred by 500 ms instead of done immediately. Toggles made within that
        // window change the switch without sending anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindSwitchListeners();
            }
        }, 500);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The first load. Its result later arrives through showStoreAdded.
        getPresenter().query();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_store_set;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies that have no intent, are not RESULT_OK, or lack a bean are ignored, so the
        // screen keeps its current data.
        if (data == null) {
            return;
        }
        QrStoreAddBean store = data.getParcelableExtra("BUNDLE_KEY1");
        if (resultCode != RESULT_OK || store == null) {
            return;
        }
        // The returned bean is used only as a signal; the screen reloads from the presenter
        // instead of copying it.
        switch (requestCode) {
            case 1001:
            case 1002:
            case 1003:
                getPresenter().query();
                break;
        }
    }
}
