/*
 * Edits a store's contact number, business address and photo, starting from the QrStoreAddBean
 * passed as a Parcelable under BUNDLE_KEY1. initViews fills in the form and adds a radio listener
 * that swaps the single phone field between the mobile and fixed-line values held in storeInfo. A
 * photo picked through the base class is shown at once and uploaded, and onUploadResult stores the
 * returned URL in storeInfo. Confirm copies the form into storeInfo and sends a parameter map to
 * QrStorePresenter.updateStore; on success the presenter calls showStoreList, which returns the
 * updated bean with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.XTakePhotoActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.presenter.QrStorePresenter;
import com.melvoria.housekeeper.mvp.presenter.QrStoreAddView;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class QrStoreInfoActivity extends XTakePhotoActivity<QrStorePresenter> implements
        QrStoreAddView {
    private RadioButton phoneRadio;
    private RadioButton planeRadio;
    private RadioGroup contractTypeGroup;
    private Button confirmButton;
    private EditText phoneEdit;
    private EditText addressEdit;
    private ImageView photoImage;
    private TextView hintText;

    /**
     * State shared by the whole screen: read from the intent, then changed by the radio listener,
     * the upload callback and confirm, and finally returned to the caller.
     */
    QrStoreAddBean storeInfo;
    private View confirmView;
    private View addressView;
    private View photoView;

    @Override
    public void bindUI(View rootView) {


        confirmView = findViewById(R.id.btn_confirm);
        addressView = findViewById(R.id.et_address);
        photoView = findViewById(R.id.iv);

        phoneRadio = (RadioButton) findViewById(R.id.rb_contract_phone);
        planeRadio = (RadioButton) findViewById(R.id.rb_contract_plane);
        contractTypeGroup = (RadioGroup) findViewById(R.id.rg_contract_type);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        photoImage = (ImageView) findViewById(R.id.iv);
        hintText = (TextView) findViewById(R.id.tv_hint);

        confirmView.setOnClickListener(view -> onViewClicked(view));
        addressView.setOnClickListener(view -> onViewClicked(view));
        photoView.setOnClickListener(view -> onViewClicked(view));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        storeInfo = (QrStoreAddBean) getIntent().getParcelableExtra(
                "BUNDLE_KEY1");
        SpannableStringBuilder ssb = new SpannableStringBuilder(hintText.getText().toString());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        // Colours only the first character of the hint text red.
        ssb.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(ssb);
        if (storeInfo != null) {
            // A mobile number takes precedence over a fixed-line one; if both are empty, this code
            // checks no radio and the field stays blank.
            if (!TextUtils.isEmpty(storeInfo.getStoreMobile())) {
                contractTypeGroup.check(R.id.rb_contract_phone);
                phoneEdit.setText(storeInfo.getStoreMobile());
            } else {
                if (!TextUtils.isEmpty(storeInfo.getStoreFixed())) {
                    contractTypeGroup.check(R.id.rb_contract_plane);
                    phoneEdit.setText(storeInfo.getStoreFixed());
                }
            }
            if (!TextUtils.isEmpty(storeInfo.getStoreBusinessAddress())) {
                addressEdit.setText(storeInfo.getStoreBusinessAddress());
            }
            // Loads the stored image URL so an existing photo shows before any new upload.
            if (!TextUtils.isEmpty(storeInfo.getStoreImage())) {
                addressEdit.setText(storeInfo.getStoreBusinessAddress());
                photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this)
                        .load(storeInfo.getStoreImage()).into(photoImage);
            }
        }

        contractTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The field text is read before the swap so it can be kept under the type being
                // left.
                String value = phoneEdit.getText().toString();
                switch (checkedId) {
                    case R.id.rb_contract_phone:
                        phoneEdit.setHint("请输入手机号");
                        //先后切换
                        phoneEdit.setText(storeInfo.getStoreMobile());
                        storeInfo.setStoreFixed(value);
                        break;
                    case R.id.rb_contract_plane:
                        phoneEdit.setHint("请输入电话号码");
                        phoneEdit.setText(storeInfo.getStoreFixed());
                        storeInfo.setStoreMobile(value);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_store_info;
    }

    @Override
    public QrStorePresenter createPresenter() {
        return new QrStorePresenter();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                String phone = phoneEdit.getText().toString();
                String address = addressEdit.getText().toString();
                // Both the number and the address must be non-empty, or nothing is sent.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                    ToastHelper.showShortText("请完善信息");
                } else {
                    storeInfo.setStoreBusinessAddress(address);
                    Map<String, Object> parmas = new HashMap<>();
                    // Only the number for the checked type is stored and sent; with no radio
                    // checked, neither storeFixed nor storeMobile goes into the map.
                    switch (contractTypeGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_contract_plane:
                            storeInfo.setStoreFixed(phone);
                            parmas.put("storeFixed", storeInfo.getStoreFixed());
                            break;
                        case R.id.rb_contract_phone:
                            storeInfo.setStoreMobile(phone);
                            parmas.put("storeMobile", storeInfo.getStoreMobile());
                            break;
                        default:
                            break;
                    }
                    parmas.put("storeId", storeInfo.getStoreId());
                    parmas.put("storeBusinessAddress", storeInfo.getStoreBusinessAddress());
                    // storeImage is sent only once it holds a value, which onUploadResult sets;
                    // confirming before an upload returns sends the earlier URL, if there is one.
                    if (!TextUtils.isEmpty(storeInfo.getStoreImage())) {
                        parmas.put("storeImage", storeInfo.getStoreImage());
                    }

                    getPresenter().updateStore(parmas);
                }
                break;
            default:
                break;
            // Label order inside a switch does not affect matching, so this case still runs even
            // though it comes after default.
            case R.id.iv:
                showPhotoMenu("上传门店照片", "拍照", "从相册中选择");
                break;
        }
    }


    @Override
    protected void onPhotoReady(String imgPath) {
        photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(imgPath).into(photoImage);
        // The local file is shown before the upload finishes; the server URL reaches storeInfo
        // only later, in onUploadResult.
        uploadFile(imgPath, "");
    }

    @Override
    public void onUploadResult(String url) {
        ToastUtils.showShort("上传成功");
        // Only the bean changes here; the new URL reaches the server with the next confirm.
        storeInfo.setStoreImage(url);
    }

    @Override
    public void showStoreList() {
        ToastHelper.showShortText("修改成功");
        Intent mIntent = new Intent();
        // The caller gets the bean with the values that were just sent.
        mIntent.putExtra("BUNDLE_KEY1", storeInfo);
        setResult(RESULT_OK, mIntent);
        this.finish();
    }

    @Override
    public void showStoreAdded(QrStoreAddBean s) {

    }
}
