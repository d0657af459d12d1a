/*
 * Scan-to-order home screen. On setup it clears any saved store choice, shows a store-switch
 * action to user type "1" or to type "5" users with admin type 0, and starts the presenter's
 * query. showStallPicker, showRetryDialog, showErrorAndFinish and showTodayReport are the public
 * entry points for results. A chosen store, from the popup or from another screen's result, goes
 * through switchStore, which saves it in SPUtils, shows or hides the menu content and loads the
 * day's statistics. Pull-to-refresh reruns the query, and dismissTipDialog ends the refresh
 * animation.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrReportBean;
import com.melvoria.housekeeper.mvp.model.bean.SelectPopupBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.mvp.presenter.QrOrderHomePresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.SelectPopup;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.config.LoginCache;

/**
 * 扫码点餐主页
 */
public class QrOrderHomeActivity extends XActivity<QrOrderHomePresenter> {
    private View storeView;
    private View commodityView;
    private View orderManageView;
    private View tableView;
    private View deviceManageView;
    private View reportView;
    private View moreView;
    private SmartRefreshLayout refreshLayout;
    private TextView todayAmtText;
    private TextView validNumText;
    private TextView refundNumText;
    private LinearLayout contentLayout;
    private View bannerView;
    private View inStoreView;
    private View merManageView;
    private View takeOutView;
    /**
     * Maps each menu view id to the screen it opens; only the merchant-manage entry passes extras.
     */
    private void onMenuClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.stv_store:
                ActivityUtils.startActivity(QrStoreSetActivity.class);
                break;
            case R.id.stv_commodity:
                ActivityUtils.startActivity(QrGoodSetActivity.class);
                break;
            case R.id.stv_order_manage:
                ActivityUtils.startActivity(QrOrderActivity.class);
                break;
            case R.id.stv_table:
                ActivityUtils.startActivity(BoardManageActivity.class);
                break;
            case R.id.stv_device_manage:
                ActivityUtils.startActivity(PrintDeviceManageActivity.class);
                break;
            case R.id.stv_take_out:
                ActivityUtils.startActivity(QrDelivertyActivity.class);
                break;
            case R.id.stv_in_store:
                ActivityUtils.startActivity(QrStallActivity.class);
                break;

            // Opens the same report screen as the report entry, but with BUNDLE_KEY1 set to true.
            case R.id.stv_mer_manage:
                bundle = new Bundle();
                bundle.putBoolean("BUNDLE_KEY1",true);
                ActivityUtils.startActivity(bundle,QrReportActivity.class);
                break;

            case R.id.stv_report:
                ActivityUtils.startActivity(QrReportActivity.class);
                break;
        }
    }
    @Override
    public QrOrderHomePresenter createPresenter() {
        return new QrOrderHomePresenter();
    }

    /**
     * Shows content in a one-button dialog whose OK button finishes this activity.
     */
    public void showErrorAndFinish(String content) {
        MessageDialog.show(this, "提示", content, "确定")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                });
    }

    /**
     * Shows the failure both as a toast and as a dialog; Retry reruns the presenter's query, and
     * Cancel does nothing further.
     */
    public void showRetryDialog() {
        ToastHelper.showShortText("获取档口信息失败，请重试");
        MessageDialog.show(this, "提示", "获取档口信息失败，请重试", "重试", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        getPresenter().query();
                        return false;
                    }
                });
    }

    List<StallBean> stallList;

    /**
     * Each call replaces the popup with one built over the new list; nothing is shown until the
     * store-switch action opens it.
     */
    public void showStallPicker(List<StallBean> data) {
        stallList=data;
        stallPopup = new SelectPopup<StallBean>(this,stallList);
        stallPopup.setPopupGravity(Gravity.BOTTOM);
        stallPopup.setTitle("请选择门店");
        stallPopup.setItemSelectListener(new SelectPopup.OnItemSelectedListener2() {
            @Override
            public void onItemSelected(int pos, SelectPopupBean section) {
                // The saved first-store id is read and then written back unchanged by switchStore;
                // the pick itself replaces only the other store keys.
                int savedId = SPUtils.getInstance().getInt("QR_FIRST_STORE_ID");
                switchStore(savedId, (StallBean) section);
            }
        });
    }
    /**
     * Stays null until the first showStallPicker call; the store-switch action checks for this
     * before showing the popup.
     */
    SelectPopup stallPopup;

    /**
     * Also stops the pull-to-refresh animation, so a refresh ends wherever the loading tip is
     * dismissed.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * Store state lives in SPUtils rather than in fields: the title, four keys and the content
     * panel are updated before loadOrderStat runs. A level of 1 saves true for QR_STORE_IS_LEVER
     * and shows the menu content; any other level saves false and hides it.
     */
    public void switchStore(int savedId,StallBean bean) {

        actionBar.getTitleTextView().setText(bean.getStoreName());

        SPUtils.getInstance().put("QR_FIRST_STORE_ID",savedId);
        SPUtils.getInstance().put("QR_STORE_ID", bean.getWopShopId());
        SPUtils.getInstance().put("QR_SHOP_NAME", bean.getShopName());
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", (bean.getLevel() == 1));

        if (bean.getLevel()==1){
            contentLayout.setVisibility(View.VISIBLE);
        }else{
            contentLayout.setVisibility(View.GONE);
        }

        getPresenter().loadOrderStat();
    }

    /**
     * The counts are shown as plain numbers; only the success amount goes through grouping format.
     */
    public void showTodayReport(QrReportBean bean) {

        todayAmtText.setText(NumberFormatter.formatWithGrouping(bean.getSucAmount()+""));
        validNumText.setText(bean.getSucNum()+"");
        refundNumText.setText(bean.getRefundNum()+"");

    }



    @Override
    public void bindUI(View rootView) {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        todayAmtText = (TextView) findViewById(R.id.tv_today_amt);
        validNumText = (TextView) findViewById(R.id.tv_valid_num);
        refundNumText = (TextView) findViewById(R.id.tv_refund_num);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        storeView = findViewById(R.id.stv_store);
        commodityView = findViewById(R.id.stv_commodity);
        orderManageView = findViewById(R.id.stv_order_manage);
        tableView = findViewById(R.id.stv_table);
        deviceManageView = findViewById(R.id.stv_device_manage);
        reportView = findViewById(R.id.stv_report);
        moreView = findViewById(R.id.stv_more);
        bannerView = findViewById(R.id.iv_banner);
        inStoreView = findViewById(R.id.stv_in_store);
        merManageView = findViewById(R.id.stv_mer_manage);
        takeOutView = findViewById(R.id.stv_take_out);

        storeView.setOnClickListener(v -> onMenuClick(v));
        commodityView.setOnClickListener(v -> onMenuClick(v));
        orderManageView.setOnClickListener(v -> onMenuClick(v));
        tableView.setOnClickListener(v -> onMenuClick(v));
        deviceManageView.setOnClickListener(v -> onMenuClick(v));
        reportView.setOnClickListener(v -> onMenuClick(v));
        moreView.setOnClickListener(v -> onMenuClick(v));
        bannerView.setOnClickListener(v -> onMenuClick(v));
        inStoreView.setOnClickListener(v -> onMenuClick(v));
        merManageView.setOnClickListener(v -> onMenuClick(v));
        takeOutView.setOnClickListener(v -> onMenuClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Clears the stored selection each time the screen is set up, so no store from an earlier
        // visit carries over before a new one is chosen.
        SPUtils.getInstance().remove("QR_FIRST_STORE_ID");

        SPUtils.getInstance().remove("QR_STORE_ID");
        SPUtils.getInstance().remove("QR_SHOP_NAME");
        SPUtils.getInstance().remove("QR_STORE_IS_LEVER");

        actionBar.getTitleTextView().setText("扫码点单");
        actionBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        LoginEntity.DataBean loginData = LoginCache.getLoginData();

        // For example, user type "5" with admin type 0 gets the switch action, type "5" with admin
        // type 1 does not, and type "1" always does. TextUtils.equals also handles a null user
        // type.
        boolean isShopAdmin = (TextUtils.equals(loginData.getUserType(), "5") && loginData.getShopAdminType() == 0);
        if (TextUtils.equals(loginData.getUserType(), "1")||isShopAdmin){
           TextView rightTV= actionBar.getRightTextView();
            rightTV.setText("切换门店");

            // setCompoundDrawables draws only with bounds set, so the arrow is given its intrinsic
            // size and sits to the right of the text.
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_down_black);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rightTV.setCompoundDrawablePadding(DensityUtils2.dp2px(this,4.0F));
            rightTV.setCompoundDrawables(null, null, drawable, null);
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup exists only after store data has arrived; before that, a toast
                    // asks for a refresh.
                    if (stallPopup != null) {
                        stallPopup.showPopupWindow();
                    } else {
                        ToastHelper.showShortText("暂无数据,请刷新后重试");
                    }
                }
            });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                getPresenter().query();
            }
        });
        // The first query runs on setup; later ones come from pull-to-refresh or the retry dialog.
        getPresenter().query();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_order_home;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted as long as the result is OK and carries data; the
        // BUNDLE_KEY1 extra is taken as the chosen store and applied with the saved first-store
        // id.
        if (resultCode ==RESULT_OK &&data != null) {
        StallBean bean =(StallBean) data.getSerializableExtra("BUNDLE_KEY1");
        int savedId = SPUtils.getInstance().getInt("QR_FIRST_STORE_ID");
        switchStore(savedId,bean);
      }
    }

    private void emptyHook() {

    }
}
