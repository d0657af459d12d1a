/*
 * Shows one POS device's details and its actions. initView reads the "deviceNo" extra and attaches
 * both presenters, and onResume queries the detail every time the screen comes forward.
 * showDeviceDetail fills the labelled views and stores the DataBean. The repair, check, shop and
 * rename actions all need that DataBean and do nothing until the first load. Assigning a shop
 * opens AllShopActivity, while unlinking goes through RelateShopPresenter; both success callbacks
 * toast and then call MainActivity.finishToMain. onDestroy removes the "shop_info" entry from
 * SpUtils.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DrawableTextView;

import java.util.HashMap;

import contract.BindPhoneContract;
import contract.DeviceApplyContract;

/**
 * Implements two presenter contracts, so callbacks from DevicePresenter and RelateShopPresenter
 * both arrive on this activity.
 */
public class PosDetailActivity extends BaseActivity implements DeviceApplyContract.View2, BindPhoneContract.View2 {

    private TextView deviceTypeView;
    private TextView deviceModeView;
    private TextView deviceNoView;
    private DrawableTextView deviceNameView;
    private TextView deviceShopView;
    private TextView activateTimeView;
    private ImageView deviceImage;
    private View backView;
    private View chatCheckView;
    private TextView repairView;
    /**
     * Bound to the same id as chatCheckView; the click listener is set on chatCheckView.
     */
    private SuperTextView chatCheckTextView;
    private Button allotButton;
    private TextView descView;
    private SuperTextView repairResultView;
    /**
     * Null until showDeviceDetail first runs; each action handler tests it before reading any
     * value.
     */
    private DeviceDetailEntity.DataBean deviceDetail;
    /**
     * Created with the activity and attached in initView, before onResume's first query, so the
     * detail callback has a view to reach.
     */
    private DevicePresenter devicePresenter = new DevicePresenter();
    private RelateShopPresenter relateShopPresenter = new RelateShopPresenter();
    /**
     * Taken from the "deviceNo" extra and passed unchanged to every detail query; it stays null if
     * the launcher left the extra out.
     */
    public String deviceNo;
    /**
     * Holds the name shown on screen, or "" when the detail has none, and is sent to the rename
     * screen.
     */
    private String deviceName;


    @Override
    protected void initView() {
        // initView uses repairView and deviceNameView, which bindUI assigns, so bindUI must
        // already have run.
        deviceNo = getIntent().getStringExtra("deviceNo");
        //如果设备是已报修状态
        String pos_no = getIntent().getStringExtra("pos_status");
        int is_freeze = getIntent().getIntExtra("is_freeze", -1);
        // Puts the literal first so a missing status extra (null) is simply not equal; only this
        // exact label hides the repair entry.
        if ("已报修".equals(pos_no)) {
            repairView.setVisibility(View.GONE);
        }
        devicePresenter.attachView(this);
        relateShopPresenter.attachView(this);
        deviceNameView.setDrawableRightClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableRightClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // deviceDetail is only set by showDeviceDetail, so this does nothing until the
                // detail has loaded.
                if (deviceDetail == null) {
                    return;
                }
                map.put("sn", deviceDetail.getSn());
                map.put("deviceName", deviceName);
                // Sends "sn" and the current name; because onResume queries again, the edited name
                // shows once this screen resumes.
                ActivityNavigator.startActivityWithExtras(PosDetailActivity.this, EditEtActivity.class, map);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDeviceDetail(DeviceDetailEntity.DataBean data) {
        // Storing the DataBean here is what enables openRepair, openChatCheck, relateShop and the
        // rename icon.
        deviceDetail = data;
        deviceTypeView.setText("设备类型：" + deviceDetail.getProduct_category_name());
        deviceModeView.setText("设备型号：" + deviceDetail.getDevice_mode());
        deviceNoView.setText("设备编号：" + deviceDetail.getSn());
        deviceShopView.setText("所属门店：" + deviceDetail.getShop_name());
        // Converts a null or empty name to "", so deviceName is never null after a load.
        deviceName = TextUtils.isEmpty(deviceDetail.getDevice_name()) ? "" : deviceDetail.getDevice_name();
        deviceNameView.setText(deviceName);
        String activateTime = deviceDetail.getActivate_time();
        // A null or empty activation time shows the "暂无激活" placeholder instead.
        activateTime = TextUtils.isEmpty(deviceDetail.getActivate_time()) ? "暂无激活" : activateTime;
        activateTimeView.setText("激活时间：" + activateTime);
        repairResultView.setText(data.getWx_status());
        ImageLoader2.loadImage(this, deviceDetail.getDevice_pic_url(), deviceImage);
        // Must match the test in relateShop. Level "1" labels the button for assigning, and any
        // other value, null included, labels it for unlinking.
        if ("1".equals(data.getShop_level())) {
            allotButton.setText("分配门店");
        } else {
            allotButton.setText("取消关联");
        }
        // This branch only ever makes the remark visible, and only when is_freeze is exactly 1.
        if (data.getIs_freeze() == 1) {
            descView.setVisibility(View.VISIBLE);
            descView.setText("备注：" + deviceDetail.getRemark());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and removes the stored "shop_info" entry whenever
        // this screen is destroyed.
        SpUtils.remove("shop_info");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView issues no query, so this call does the first load and also refreshes the data
        // after returning from the rename, shop or repair screens.
        devicePresenter.queryDeviceDetail(deviceNo);
    }

    private void goBack() {
        finish();
    }

    /**
     * 去报修
     */
    private void openRepair() {
        if (deviceDetail != null) {
            // PosRepairActivity reads "sn", "category_code" and "deviceType" with these same keys.
            Intent intent = new Intent(this, PosRepairActivity.class);
            intent.putExtra("sn", deviceDetail.getSn());
            intent.putExtra("category_code", deviceDetail.getProduct_category_code());//类型编号
            intent.putExtra("deviceType", deviceDetail.getProduct_category_name());//类型名称
            startActivity(intent);
        }
    }

    private void openChatCheck() {
        if (deviceDetail != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sn", deviceDetail.getSn());
            // Only the serial number is sent to the check screen.
            ActivityNavigator.startActivityWithExtras(this, ChatCheckActivity.class, map);
        }
    }

    /**
     * Required by DeviceApplyContract.View2; this screen does not use apply results.
     */
    @Override
    public void showApplyPos(ApplyPosEntity.DataBean data) {

    }

    @Override
    public void showDevice(Device.DataBean data) {

    }

    @Override
    public void showRelateShopMessage(String message) {
        // Shows whatever message the relate-shop presenter reports as a short toast.
        ToastHelper.showShort(message);
    }

    /**
     * All click listeners are set in bindUI, so nothing is needed here.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void bindUI(View rootView) {
        repairResultView = findViewById(R.id.stv_repair_result);
        repairView = findViewById(R.id.tv_pos_repair);
        allotButton = findViewById(R.id.btn_allot_shop);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        deviceModeView = (TextView) findViewById(R.id.tv_device_mode);
        deviceNoView = (TextView) findViewById(R.id.tv_device_no);
        deviceShopView = (TextView) findViewById(R.id.tv_device_shop);
        activateTimeView = (TextView) findViewById(R.id.tv_activate_time);
        deviceImage = (ImageView) findViewById(R.id.iv_device_img);
        deviceNameView = (DrawableTextView) findViewById(R.id.tv_device_dt);
        chatCheckTextView = findViewById(R.id.stv_chat_check);
        descView = findViewById(R.id.tv_des_info);
        backView = findViewById(R.id.iv_info_back);
        chatCheckView = findViewById(R.id.stv_chat_check);
        //报修
        repairView.setOnClickListener(v -> openRepair());
        //返回
        backView.setOnClickListener(v -> goBack());
        //检测
        chatCheckView.setOnClickListener(v -> openChatCheck());
        //关联
        allotButton.setOnClickListener(v -> relateShop());
    }

    private void relateShop() {
        if (deviceDetail == null) {
            return;
        }
        // Level "1" opens the shop picker. Any other level sends an unlink request with the sn and
        // the current shop_code, and showSuccess reports when it succeeds.
        if ("1".equals(deviceDetail.getShop_level())) {
            //分配门店
            Intent intent = new Intent(this, AllShopActivity.class);
            // AllShopActivity receives "type" = "relate_shop" together with the device's "sn".
            intent.putExtra("type", "relate_shop");
            intent.putExtra("sn", deviceDetail.getSn());
            startActivity(intent);
        } else {
            //取消关联
            relateShopPresenter.submitPassword(deviceDetail.getSn(), deviceDetail.getShop_code());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_detail;
    }

    /**
     * Presenter success callback. It shows the assign-shop success text and returns to the main
     * screen that is open.
     */
    @Override
    public void showRelateShopSuccess() {
        ToastHelper.showShort("分配门店成功");
        MainActivity.finishToMain();
    }

    @Override
    public void hideDeviceLoading() {

    }

    @Override
    public void showDeviceError(String msg) {
        // Detail-query errors are shown only as a toast, and the views keep whatever they showed
        // before.
        ToastHelper.showShort(msg);
    }


    @Override
    public void showSuccess() {
        ToastHelper.showShort("取消关联成功");
        // Returns to the main screen that is open instead of only finishing this screen.
        MainActivity.finishToMain();
    }
}
