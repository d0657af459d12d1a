/*
 * Edits the delivery area text for the delivery settings screen and hands it back as an activity
 * result. The caller passes the current area under BUNDLE_KEY1, which prefills the edit box. On
 * each resume the presenter query runs, and showStoreAddInfo shows the store's business address
 * and caches the bean. Tapping the address row opens the store-info screen with that cached bean.
 * Save requires both texts and returns them with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.presenter.QrDeliveryAreaSetPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

public class QrDeliveryAreaSetActivity extends XActivity<QrDeliveryAreaSetPresenter> {

    private TextView addressText;
    private EditText deliveryAreaEdit;
    /**
     * Holds the bean from the latest showStoreAddInfo call and stays null until the first one
     * arrives.
     */
    QrStoreAddBean storeAddInfo;
    @Override
    public QrDeliveryAreaSetPresenter createPresenter() {
        return new QrDeliveryAreaSetPresenter();
    }


    @Override
    public void bindUI(View rootView) {
        addressText = (TextView) findViewById(R.id.tv_address);
        deliveryAreaEdit = (EditText)findViewById(R.id.et_deliver_area);
        addressSetView = findViewById(R.id.ll_address_set);
        saveButton = findViewById(R.id.btn_save);
        addressSetView.setOnClickListener(this::onViewClick);
        saveButton.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_address_set) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_KEY1",storeAddInfo);
            ActivityUtils.startActivity(bundle,QrStoreInfoActivity.class);
        } else if (id == R.id.btn_save) {
            String address = addressText.getText().toString();
            String deliveryArea = deliveryAreaEdit.getText().toString();
            // Both the store address and the area are required. Either one being empty stops the
            // save with a "please complete information" toast and keeps the screen open.
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(deliveryArea)) {
                ToastHelper.showShortText("请完善信息");
                return;
            }
            Intent intent = new Intent();
            // The address goes under BUNDLE_KEY1 and the area under BUNDLE_KEY2.
            // QrDeliverySetActivity.onActivityResult takes the text for its area field from
            // BUNDLE_KEY2.
            intent.putExtra("BUNDLE_KEY1",address);
            intent.putExtra("BUNDLE_KEY2",deliveryArea);
            // Only a RESULT_OK result updates the caller. Leaving with back returns no such
            // result, so the caller keeps its old area.
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private View addressSetView;
    private View saveButton;

    public void showStoreAddInfo(QrStoreAddBean info) {
        storeAddInfo = info;
        addressText.setText(info.getStoreBusinessAddress());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrdelivery_area_set;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String deliveryArea = getIntent().getStringExtra("BUNDLE_KEY1");
        // A missing or empty extra leaves the edit box blank instead of writing "null" or an empty
        // string into it.
        if (!TextUtils.isEmpty(deliveryArea)) {
            deliveryAreaEdit.setText(deliveryArea);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the query on resume shows an address edited in QrStoreInfoActivity as soon as
        // the user returns from it.
        getPresenter().query();
    }
}
