/*
 * Shows one device's details to an admin and lets its name be edited. The device number comes from
 * the deviceNo extra, and onResume asks DevicePresenter for the detail every time the screen comes
 * to the front, so it is fetched again after returning from EditEtActivity. showDeviceDetail
 * stores the result in deviceDetail and fills the labelled views. The name's right-hand drawable
 * opens EditEtActivity only once the first result has arrived. Shop-relation outcomes arrive
 * through showSuccess and showRelateShopSuccess, and both end at MainActivity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.DevicePresenter;
import com.melvoria.housekeeper.mvp.presenter.RelateShopPresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DrawableTextView;

import java.util.HashMap;

import contract.BindPhoneContract;
import contract.DeviceApplyContract;

public class PosAdminDetailActivity extends BaseActivity implements DeviceApplyContract.View2,
        BindPhoneContract.View2 {

    private DevicePresenter devicePresenter = new DevicePresenter();
    private RelateShopPresenter relateShopPresenter = new RelateShopPresenter();

    private SuperTextView repairResultView;
    private TextView repairView;
    private TextView deviceTypeView;
    private TextView deviceModeView;
    private TextView deviceNoView;
    private TextView deviceShopView;
    private TextView activateTimeView;
    private ImageView deviceImageView;
    private DrawableTextView deviceNameView;
    private View backView;
    private TextView descriptionView;
    /**
     * Holds the name shown in deviceNameView; showDeviceDetail turns a missing name into "", and
     * the value is passed to the edit screen.
     */
    private String deviceName;

    /**
     * Set from the extras in initView and read on every onResume.
     */
    public String deviceNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_admin_detail;
    }

    @Override
    public void bindUI(View rootView) {
        repairResultView = (SuperTextView) findViewById(R.id.stv_repair_result);
        repairView = findViewById(R.id.tv_pos_repair);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        deviceModeView = (TextView) findViewById(R.id.tv_device_mode);
        deviceNoView = (TextView) findViewById(R.id.tv_device_no);
        deviceShopView = (TextView) findViewById(R.id.tv_device_shop);
        activateTimeView = (TextView) findViewById(R.id.tv_activate_time);
        deviceImageView = (ImageView) findViewById(R.id.iv_device_img);
        deviceNameView = (DrawableTextView) findViewById(R.id.tv_device_dt);
        descriptionView = findViewById(R.id.tv_des_info);
        backView = findViewById(R.id.iv_info_back);
        backView.setOnClickListener(view -> finishPage());
    }

    @Override
    protected void initListener() {
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void initView() {
        deviceNo = getIntent().getStringExtra("deviceNo");
        String posStatus = getIntent().getStringExtra("pos_status");
        getIntent().getIntExtra("is_freeze", -1);
        // The constant goes first, so a missing status gives false; when the status is already
        // "repair reported", the repair entry is hidden.
        if ("已报修".equals(posStatus)) {
            repairView.setVisibility(View.GONE);
        }
        devicePresenter.attachView(this);
        relateShopPresenter.attachView(this);
        // Does nothing until showDeviceDetail has set deviceDetail.
        deviceNameView.setDrawableRightClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (deviceDetail == null) {
                    return;
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                // The edit screen receives two extras, the serial number under "sn" and the
                // current name under "deviceName".
                hashMap.put("sn", deviceDetail.getSn());
                hashMap.put("deviceName", deviceName);
                ActivityNavigator.startActivityWithExtras(PosAdminDetailActivity.this,
                        EditEtActivity.class, hashMap);
            }
        });
    }

    /**
     * Null until the first showDeviceDetail call.
     */
    private DeviceDetailEntity.DataBean deviceDetail;

    @Override
    public void showDevice(Device.DataBean dataBeans) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showDeviceDetail(DeviceDetailEntity.DataBean data) {
        deviceDetail = data;
        deviceTypeView.setText("设备类型：" + data.getProduct_category_name());
        deviceModeView.setText("设备型号：" + data.getDevice_mode());
        deviceNoView.setText("设备编号：" + data.getSn());
        deviceShopView.setText("所属门店：" + data.getShop_name());
        deviceName = TextUtils.isEmpty(data.getDevice_name()) ? "" : data.getDevice_name();
        deviceNameView.setText(deviceName);
        String activateTime = data.getActivate_time();
        // With no activation time, a fixed "not yet activated" label is shown instead of an empty
        // value.
        activateTime = TextUtils.isEmpty(data.getActivate_time()) ? "暂无激活" : activateTime;
        activateTimeView.setText("激活时间：" + activateTime);
        repairResultView.setText(data.getWx_status());
        ImageLoader2.loadImage(this, data.getDevice_pic_url(), deviceImageView);
        // The remark line is shown only when is_freeze is 1; nothing here hides it again, so a
        // later refresh with another value leaves it visible.
        if (data.getIs_freeze() == 1) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText("备注：" + data.getRemark());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This covers the first display too, which is why initView makes no query of its own.
        devicePresenter.queryDeviceDetail(deviceNo);
    }

    @Override
    public void showDeviceError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showRelateShopMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showApplyPos(ApplyPosEntity.DataBean data) {

    }

    @Override
    public void showSuccess() {
        ToastHelper.showShort("取消关联成功");
        // Shows the "unlinked successfully" toast and returns to MainActivity.
        MainActivity.finishToMain();
    }

    @Override
    public void showRelateShopSuccess() {
        // Reports a successful shop assignment and leaves the page like showSuccess does.
        ToastHelper.showShort("分配门店成功");
        MainActivity.finishToMain();
    }

    @Override
    public void hideDeviceLoading() {
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }
}
