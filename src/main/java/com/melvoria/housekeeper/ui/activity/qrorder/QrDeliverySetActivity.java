/*
 * Edits the merchant delivery settings: the mode (0 means no delivery, any other value means the
 * merchant delivers), the delivery area, the packing and delivery fees, and the minimum order
 * amount. initViews takes the starting mode from the intent, builds the mode popup, and then asks
 * the presenter for the stored values, which arrive through showDeliveryInfo. The area is edited
 * in QrDeliveryAreaSetActivity, started for a result with request code 1001, and its result is
 * written back into addressText. Save checks the fields and passes everything to createDelivery.
 * onSaveSuccess shows a toast and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeliveryInfoBean;
import com.melvoria.housekeeper.mvp.presenter.QrDeliverySetPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.view.DeliveryModePopup;

public class QrDeliverySetActivity extends XActivity<QrDeliverySetPresenter> {

    private TextView deliveryTypeText;
    private EditText packingFeeEdit;
    private EditText deliveryFeeEdit;
    private EditText minAmountEdit;

    private LinearLayout deliveryLayout;
    DeliveryModePopup deliveryTypeDialog;
    /**
     * Mirrors the mode currently shown. Only updateDeliveryType writes it, both from the intent
     * value and from popup selections.
     */
    int deliveryType;

    @Override
    public QrDeliverySetPresenter createPresenter() {
        return new QrDeliverySetPresenter();
    }


    @Override
    public void bindUI(View rootView) {
        deliveryTypeText = (TextView) findViewById(R.id.tv_delivery_type);
        addressText = (TextView) findViewById(R.id.tv_address);
        packingFeeEdit = (EditText) findViewById(R.id.et_baling_charges);
        deliveryFeeEdit = (EditText) findViewById(R.id.et_delivery_cost);
        minAmountEdit = (EditText) findViewById(R.id.et_min_amt);
        deliveryLayout = (LinearLayout) findViewById(R.id.ll_delivery);
        typeSetView = findViewById(R.id.ll_type_set);
        addressView = findViewById(R.id.ll_address);
        saveButton = findViewById(R.id.btn_save);
        typeSetView.setOnClickListener(this::onViewClick);
        addressView.setOnClickListener(this::onViewClick);
        saveButton.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_type_set) {
            // deliveryTypeDialog is built in initViews, so this depends on initViews having run before any tap.
            deliveryTypeDialog.showPopupWindow();
        } else if (id == R.id.ll_address) {
            String address = addressText.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1", address);
            // The current area text is passed along so the area screen can prefill its edit box.
            ActivityUtils.startActivityForResult(bundle, this, QrDeliveryAreaSetActivity.class, 1001);
        } else if (id == R.id.btn_save) {
            String address = addressText.getText().toString();
            String deliveryFee = packingFeeEdit.getText().toString();
            String packingFee = deliveryFeeEdit.getText().toString();
            String minAmount = minAmountEdit.getText().toString();
            // The three amounts are required only when the mode is not 0. For example, mode 0 with
            // every field blank goes straight to createDelivery.
            if (deliveryType != 0 && (TextUtils.isEmpty(deliveryFee) || TextUtils.isEmpty(packingFee) || TextUtils.isEmpty(minAmount))) {
                ToastHelper.showShortText("请完善资料");
                return;
            }

            // All values go to the presenter as raw strings; no number parsing happens on this
            // screen.
            getPresenter().createDelivery(deliveryType,address,deliveryFee, packingFee, minAmount);
        }
    }

    private void updateDeliveryType(int type) {
        deliveryType = type;
        // Mode 0 hides the whole area-and-fees block. Any other int, not just 1, shows the block
        // and the "merchant delivers" label.
        if (type == 0) {
            deliveryLayout.setVisibility(View.GONE);
            deliveryTypeText.setText("不配送");
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryTypeText.setText("商家自行配送");
        }
    }

    public void onSaveSuccess() {
        ToastHelper.showShortText("保存成功");
        finish();
    }


    private TextView addressText;
    private View typeSetView;
    private View addressView;
    private View saveButton;

    /**
     * Fills the area and the three amounts only. The mode is never taken from this data, so it
     * stays as the intent or the popup set it.
     */
    public void showDeliveryInfo(DeliveryInfoBean.DataBean data) {
        addressText.setText(data.getDeliveryArea());
        packingFeeEdit.setText(NumberFormatter.formatPlain(data.getPackingFee()));
        deliveryFeeEdit.setText(NumberFormatter.formatPlain(data.getDeliveryFee()));
        minAmountEdit.setText(NumberFormatter.formatPlain(data.getDeliveryAmount()));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_set;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        int delivery = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        updateDeliveryType(delivery);
        deliveryTypeDialog = new DeliveryModePopup(activity);
        deliveryTypeDialog.setPopupGravity(Gravity.BOTTOM);
        // Preselecting the intent's mode keeps the popup's highlighted choice in step with the
        // label set just above.
        deliveryTypeDialog.setSelectedMode(delivery);
        deliveryTypeDialog.setListener(new DeliveryModePopup.ModeSelectListener() {
            @Override
            public void onModeSelected(int mode) {
                updateDeliveryType(mode);
            }
        });

        // The query is issued last, after the views and the popup are ready to receive its result.
        getPresenter().queryDelivery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result that carries data replaces the area
        // text. A cancelled pick leaves the area as it was.
        if (resultCode == RESULT_OK && data != null) {
            data.getStringExtra("BUNDLE_KEY1");
            // The area string comes from BUNDLE_KEY2, matching what QrDeliveryAreaSetActivity puts
            // there on save.
            String address2 = data.getStringExtra("BUNDLE_KEY2");
            addressText.setText(address2);
        }
    }
}
