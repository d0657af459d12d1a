/*
 * Shows the settings menu for one payment device passed in the "BUNDLE_KEY1" extra and opens a
 * separate screen for each setting. initViews reads the device, fills the header and decides which
 * menu rows are visible from the product category, the device type and the logged-in user type.
 * onResume then asks the presenter for the POS settings by serial number, and showDiscountAmount
 * stores and displays them. handleClick routes each row's tap to its own screen, passing the
 * device and, for the code-amount row, the last loaded settings.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.PosSetEntity;
import com.melvoria.housekeeper.mvp.presenter.PosSetPresenter;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;

import app.config.AppConstants;
import app.config.LoginCache;

/**
 * POS设置
 */

public class PosSetActivity extends XActivity<PosSetPresenter> {
    private ImageView deviceImage;
    private TextView deviceNameText;
    private TextView discountAmountText;
    private LinearLayout relevanceLayout;
    private LinearLayout printSetLayout;
    private LinearLayout codeSetLayout;
    private LinearLayout cashLayout;
    private View posDetailView;
    private View relevanceView;
    private View printSetView;
    private View codeSetView;
    private View cashView;


    /**
     * Read from the "BUNDLE_KEY1" extra in initViews; every click branch and onResume dereference
     * it, so it must be set before any of them run.
     */
    DeviceEntity.DataBean device;
    /**
     * Holds the last bean passed to showDiscountAmount and is null until that runs, so a tap on
     * the code-amount row before then forwards a null "BUNDLE_KEY2".
     */
    PosSetEntity.DataBean posSet;

    @Override
    public PosSetPresenter createPresenter() {
        return new PosSetPresenter();
    }

    /**
     * Stores the bean even when it is null, then shows the fixed-discount label only for a
     * positive amount. For an amount of 20.0 the label is "固定金额-", then the string "20.0" after
     * NumberFormatter.formatLargeNumber, then "元"; an amount of 0 or a null bean hides the label.
     */
    public void showDiscountAmount(PosSetEntity.DataBean dataBean) {
        posSet = dataBean;
        if (dataBean != null && dataBean.getAmount() > 0.0) {
            discountAmountText.setVisibility(View.VISIBLE);
            discountAmountText.setText(new StringBuilder().append("固定金额-").append(NumberFormatter.formatLargeNumber(dataBean.getAmount() + "")).append("元").toString());
        } else {
            discountAmountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindUI(View rootView) {
        deviceImage = (ImageView) findViewById(R.id.iv_pos_img);
        deviceNameText = (TextView) findViewById(R.id.tv_pos_name);
        discountAmountText = (TextView) findViewById(R.id.tv_dis_amt);
        relevanceLayout = (LinearLayout) findViewById(R.id.ll_relevance);
        printSetLayout = (LinearLayout) findViewById(R.id.ll_print_set);
        codeSetLayout = (LinearLayout) findViewById(R.id.ll_code_set);
        cashLayout = (LinearLayout) findViewById(R.id.ll_rele_cash);
        // relevanceView, printSetView, codeSetView and cashView look up the same ids as the
        // matching layout fields, so a row hidden in initViews also hides its click target.
        posDetailView = findViewById(R.id.ll_pos_detail);
        relevanceView = findViewById(R.id.ll_relevance);
        printSetView = findViewById(R.id.ll_print_set);
        codeSetView = findViewById(R.id.ll_code_set);
        cashView = findViewById(R.id.ll_rele_cash);

        posDetailView.setOnClickListener(v -> handleClick(v));
        relevanceView.setOnClickListener(v -> handleClick(v));
        printSetView.setOnClickListener(v -> handleClick(v));
        codeSetView.setOnClickListener(v -> handleClick(v));
        cashView.setOnClickListener(v -> handleClick(v));

    }

    /**
     * Dispatches on the tapped view's id. The detail and code-amount rows start a plain activity,
     * the print and binding rows start one for a result with request codes 10002 and 10001, and
     * the cashier row opens an H5 page.
     */
    private void handleClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_pos_detail://跳转到pos机详情界面
                Intent intent = new Intent(activity, PosDetailNewActivity.class);
                intent.putExtra("deviceNo", device.getSn());
                intent.putExtra("pos_status", device.getWx_status());
                intent.putExtra("is_freeze",device.getIs_freeze());
                intent.putExtra("BUNDLE_KEY1",device);
                startActivity(intent);
                break;
            case R.id.ll_print_set://xpos绑定修改小票
                bundle = new Bundle();
                bundle.putString("xposSn", device.getSn());
                bundle.putString("shopId", device.getShop_id() + "");
                ActivityUtils.startActivityForResult(bundle, activity, RelevanceXPosActivity.class, 10002);
                break;

            case R.id.ll_relevance://绑定修改绑定收款码
                bundle = new Bundle();
                bundle.putString("QRVoiceCardSn", device.getSn());
                bundle.putString("shopId", device.getShop_id() + "");
                bundle.putParcelable("BUNDLE_KEY1", device);
                // Device type 0 opens the QR-card binding screen and every other type value opens
                // RelevancePJActivity, both under request code 10001.
                if (device.getDevice_type() == 0) {
                    ActivityUtils.startActivityForResult(bundle, activity, RelevanceQrCardActivity.class, 10001);
                } else {
                    ActivityUtils.startActivityForResult(bundle, activity, RelevancePJActivity.class, 10001);
                }
                break;
            case R.id.ll_code_set://付款码金额设置
                bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY1", device);
                bundle.putParcelable("BUNDLE_KEY2", posSet);
                ActivityUtils.startActivity(bundle, CodeSetActivity.class);
                break;
            case R.id.ll_rele_cash://关联收银机
                bundle = new Bundle();
                // The current time in milliseconds goes into queryTime so each opening builds a
                // distinct URL, and the device serial follows as sn.
                String url = AppConstants.getH5HostUrl() + "/pages/device/device-cash?queryTime=" + System.currentTimeMillis() + "&sn=" + device.getSn();
                bundle.putString("BUNDLE_KEY1", url);
                ActivityUtils.startActivity(bundle, H5WebActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every close, including the default back-key path that calls finish, hands the caller
        // RESULT_OK.
        setResult(RESULT_OK);
        super.finish();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pos_set;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the settings on every resume, so values changed in the screens opened from
        // handleClick are fetched again when the user returns.
        getPresenter().loadPosInfo(device.getSn());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        device = getIntent().getParcelableExtra("BUNDLE_KEY1");
        ImageLoader2.loadImageWithPlaceholder(this, device.getDevice_pic_url(), deviceImage, R.color.color_gray);
        deviceNameText.setText(device.getDevice_name());
        String type = device.getProduct_category();

        // Only the two QR categories show the code-amount and cashier rows. cashLayout is never
        // set to GONE here, so for other categories it keeps its layout visibility.
        if ("QR_CARD".equals(type) || "QR_VOICE_CARD".equals(type)) {
            codeSetLayout.setVisibility(View.VISIBLE);
            cashLayout.setVisibility(View.VISIBLE);
        } else {
            codeSetLayout.setVisibility(View.GONE);
        }

        //聚合码和安卓机才展示绑定修改收款码
        if ("QR_CARD".equals(type) || "QR_VOICE_CARD".equals(type) || 1 == device.getDevice_type()) {
            relevanceLayout.setVisibility(View.VISIBLE);
        } else {
            relevanceLayout.setVisibility(View.GONE);
        }

        // The print row is touched only when the user type is not "5". For type "5" it keeps its
        // layout visibility; otherwise it appears only for the "XPOS" category.
        if (!TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            if ("XPOS".equals(type)) {
                printSetLayout.setVisibility(View.VISIBLE);
            } else {
                printSetLayout.setVisibility(View.GONE);
            }
        }

    }

}
