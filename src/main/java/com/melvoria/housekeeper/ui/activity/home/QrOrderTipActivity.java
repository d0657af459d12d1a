/*
 * Shows a new-order prompt for a store. initViews reads the store id and order status from the
 * BUNDLE_KEY1 and BUNDLE_KEY2 extras, and the click handler later uses both. The "look" link opens
 * the order list in H5WebActivity, either reusing an open one through an EventBus H5OrderEvent or
 * starting a new one, and then closes. Confirm with the box ticked asks QrOrderTipPresenter to
 * closeStoreJpush for the store.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import app.config.AppConstants;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.H5OrderEvent;
import com.melvoria.housekeeper.mvp.presenter.QrOrderTipPresenter;

import org.greenrobot.eventbus.EventBus;

public class QrOrderTipActivity extends XActivity<QrOrderTipPresenter> {
    private View lookView;
    private TextView tipView;
    private View confirmView;
    private CheckBox agreeCheckBox;
    private String storeId;
    private String orderStatus;

    @Override
    public int getLayoutId() {
        return R.layout.layout_qr_order_popu;
    }

    @Override
    public QrOrderTipPresenter createPresenter() {
        return new QrOrderTipPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        agreeCheckBox = findViewById(R.id.cb_choose);
        tipView = findViewById(R.id.tv_look);
        lookView = findViewById(R.id.tv_look);
        confirmView = findViewById(R.id.btn_confirm);
        lookView.setOnClickListener(this::onViewClick);
        confirmView.setOnClickListener(this::onViewClick);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        storeId = getIntent().getStringExtra("BUNDLE_KEY1");
        orderStatus = getIntent().getStringExtra("BUNDLE_KEY2");
    }

    /**
     * Colours the prompt: SpanUtils applies each setForegroundColor to the text appended just
     * before it, so the notice is dark grey and the trailing link words are blue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("您有新的订单，请及时处理！");
        spanUtils.setForegroundColor(Color.parseColor("#ff4c4c4c"));
        spanUtils.append("去查看");
        spanUtils.setForegroundColor(Color.parseColor("#6F88DC"));
        tipView.setText(spanUtils.create());
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look:
                // When H5WebActivity is already in the stack, an event carries the same two values
                // to it instead of starting a second copy.
                if (ActivityUtils.isActivityExistsInStack(H5WebActivity.class)) {
                    EventBus.getDefault().post(new H5OrderEvent(storeId, orderStatus));
                } else {
                    Bundle bundle = new Bundle();
                    // Example: orderStatus "1" and storeId "42" give host +
                    // "/pages-wop/order/order?queryTime=<current
                    // millis>&orderStatus=1&storeId=42". The current time makes each URL
                    // different.
                    bundle.putString("BUNDLE_KEY1",
                            AppConstants.getH5HostUrl()
                                    + "/pages-wop/order/order?queryTime="
                                    + System.currentTimeMillis()
                                    + "&orderStatus="
                                    + orderStatus
                                    + "&storeId="
                                    + storeId);
                    ActivityUtils.startActivity(bundle, H5WebActivity.class);
                }

                finish();
                break;
            case R.id.btn_confirm:
                // With the box ticked the activity stays open here; it can end through closePopup,
                // the public finish hook.
                if (agreeCheckBox.isChecked()) {
                    getPresenter().closeStoreJpush(storeId);
                } else {
                    finish();
                }
                break;
        }
    }


    public void closePopup() {
        finish();
    }
}
