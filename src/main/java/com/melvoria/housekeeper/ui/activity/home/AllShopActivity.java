/*
 * Lets the user pick shops and routes the choice according to the "type" extra. The constructor
 * builds three presenters, and initView attaches them, starts a load chosen by type and user type,
 * and builds AllShopAdapter. The presenters answer through showShops, showMineShops,
 * showMineShopsByStatus or showMoreShops, which convert rows into AllShopEntity.DataBean items and
 * restore a saved selection. The confirm button reads the adapter's selected map and, per type,
 * saves the shop under "shop_info", posts it on EventBus, returns it as a result, or asks
 * RelateShopPresenter to link the device given by "sn".
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopEntity;
import com.melvoria.housekeeper.mvp.presenter.AllShopPresenter;
import com.melvoria.housekeeper.mvp.presenter.MineShopPresenter;
import com.melvoria.housekeeper.mvp.presenter.RelateShopPresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.adapter.AllShopAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.AppConstants;
import app.config.LoginCache;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import contract.BindPhoneContract;
import contract.MineShopContract;
import contract.ShopListContract;

/**
 * 商户下所有门店的列表
 */
public class AllShopActivity extends BaseActivity
        implements ShopListContract.View2, BindPhoneContract.View2, MineShopContract.View2 {
    private RecyclerView shopRecycler;
    /**
     * The "type" extra. It picks the load in initView, the confirm action, whether an all-shops
     * row is added, and whether finish plays the exit animation.
     */
    private String pageType;
    private AllShopAdapter shopAdapter;
    private View backButton;
    private AllShopPresenter allShopPresenter;
    private RelateShopPresenter relateShopPresenter;
    private MineShopPresenter mineShopPresenter;
    /**
     * Device serial from the "sn" extra; only the relate_shop confirm path uses it.
     */
    private String shopSn;
    /**
     * From "isMultiple", passed on to the adapter through setMultiple before any rows are shown.
     */
    boolean multiple = false;

    /**
     * Presenters exist from construction but have no view until initView attaches this activity.
     */
    public AllShopActivity() {
        allShopPresenter = new AllShopPresenter();
        relateShopPresenter = new RelateShopPresenter();
        mineShopPresenter = new MineShopPresenter();
    }

    @Override
    public void showShops(ArrayList<ShopEntity.DataList> list) {
        AllShopEntity.DataBean item;
        ArrayList<AllShopEntity.DataBean> dataBeans = new ArrayList<>();
        item = new AllShopEntity.DataBean();
        // Copies shop code, name and id from each server row into the adapter's item type; no
        // all-shops row is added on this path.
        for (int i = 0; i < list.size(); i++) {
            item = new AllShopEntity.DataBean();
            item.setShopCode(list.get(i).getShop_code());
            item.setShopName(list.get(i).getShop_name());
            item.setShopId(list.get(i).getShop_id());
            dataBeans.add(item);
        }
        shopAdapter.setNewData(dataBeans);
        //设置选中门店
        ShopInfoBean shopInfoBean = (ShopInfoBean) SpUtils.getObject("shop_admin_info");
        shopAdapter.checkShop(shopInfoBean == null ? null : shopInfoBean);
    }

    @Override
    public void showShopMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_shop;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public void bindUI(View rootView) {
        shopRecycler = findViewById(R.id.rcv_all_shop);
        backButton = findViewById(R.id.iv_all_shop_back);
        backButton.setOnClickListener(v -> exitPage());
    }

    @Override
    protected void initListener() {
        // A tap only hands the shop to checkShop; nothing leaves the page until confirm.
        // shopAdapter must already have been created in initView when this listener is set.
        shopAdapter.setOnItemClickListener((adapter, view, position) -> {
            AllShopEntity.DataBean item = shopAdapter.getItem(position);
            ShopInfoBean shopInfoBean = new ShopInfoBean(item.getShopName(), item.getShopCode());
            shopInfoBean.shopId = item.getShopId();
            shopAdapter.checkShop(shopInfoBean);

        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // All three presenters are attached before any request starts, so any of their callbacks
        // can reach this activity.
        allShopPresenter.attachView(this);
        relateShopPresenter.attachView(this);
        mineShopPresenter.attachView(this);

        Intent intent = getIntent();
        shopSn = intent.getStringExtra("sn");
        pageType = intent.getStringExtra("type");
        multiple = intent.getBooleanExtra("isMultiple", false);

        // This login data is used only by the relate_shop branch, which searches shops by its
        // merchant number.
        LoginEntity.DataBean dataBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);

        if ("my_report".equals(pageType)) {
            mineShopPresenter.loadMineShops();
        }
        if ("relate_shop".equals(pageType)) {
            allShopPresenter.searchShops(dataBean.getMerchantNo());
        }
        if ("collect_record".equals(pageType)) {
            LoginEntity.DataBean dataBean1 = LoginCache.getLoginData();
            // User type "5" loads the shop page for that admin's id and shop admin type; every
            // other user goes through selectShop.
            if (TextUtils.equals(dataBean1.getUserType(), "5")) {
                allShopPresenter.loadShopPage(dataBean1.getAdminId(), dataBean1.getShopAdminType());
            } else {
                allShopPresenter.selectShop(null);
            }
        }
        if ("qrstalladd".equals(pageType)) {
            // Same split as collect_record, except that users who are not type "5" call selectShop
            // with 1 instead of null.
            Integer islongshop = 1;
            LoginEntity.DataBean dataBean1 = LoginCache.getLoginData();
            if (TextUtils.equals(dataBean1.getUserType(), "5")) {
                allShopPresenter.loadShopPage(dataBean1.getAdminId(), dataBean1.getShopAdminType());
            } else {
                allShopPresenter.selectShop(islongshop);
            }
        }
        if ("receipt".equals(pageType)) {
            LoginEntity.DataBean dataBean1 = LoginCache.getLoginData();
            if (TextUtils.equals(dataBean1.getUserType(), "5")) {
                allShopPresenter.loadShopPage(dataBean1.getAdminId(), dataBean1.getShopAdminType());
            } else {
                allShopPresenter.selectShop(null);
            }
        }
        if ("mine_pos".equals(pageType)) {
            LoginEntity.DataBean dataBean1 = LoginCache.getLoginData();
            if (TextUtils.equals(dataBean1.getUserType(), "5")) {
                allShopPresenter.loadShopPage(dataBean1.getAdminId(), dataBean1.getShopAdminType());
            } else {
                allShopPresenter.selectShop(null);
            }
        }
        if ("shop_add_admin".equals(pageType)) {
            allShopPresenter.refreshShops();
        }

        // Every list callback writes into shopAdapter, so results must not be delivered before
        // this line runs.
        shopAdapter = new AllShopAdapter();
        shopAdapter.setMultiple(multiple);
        shopRecycler.setLayoutManager(new LinearLayoutManager(this));
        shopRecycler.setAdapter(shopAdapter);
        Button actionButton = findViewById(R.id.btn_confirm);
        actionButton.setText("确认");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopInfoBean> shops = new ArrayList<>();
                // The selected map is a HashMap, whose iteration order is unspecified.
                // shops.get(0) is therefore only well defined when exactly one shop is selected.
                HashMap<String, ShopInfoBean> shopInfoBeanHashMap = shopAdapter.getSelectedMap();
                for (String key : shopInfoBeanHashMap.keySet()) {
                    shops.add(shopInfoBeanHashMap.get(key));
                }
                // With nothing selected, a toast is shown and the page stays open.
                if (shops.size() == 0) {
                    ToastHelper.showShort("请选择门店");
                    return;
                }
                if ("relate_shop".equals(pageType)) {
                    // relate_shop stays open here; on success showRelateShopSuccess jumps back
                    // to MainActivity.
                    relateShopPresenter.verifyCode(shopSn, shops.get(0).shopCode);
                } else if ("collect_record".equals(pageType)) {
                    // Saves the first shop under "shop_info", which the list callbacks read to
                    // preselect it next time, then posts it on EventBus.
                    SpUtils.putObject("shop_info", shops.get(0));
                    EventBus.getDefault().post(shops.get(0));
                    finish();
                } else if ("receipt".equals(pageType) || "qrstalladd".equals(pageType)) {
                    // Returns the shop to the caller as BUNDLE_KEY1 with RESULT_OK; the cast lets
                    // putExtra take it as a Serializable.
                    SpUtils.putObject("shop_info", shops.get(0));
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_KEY1", (Serializable) shops.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("shop_add_admin".equals(pageType)) {
                    // Only this branch posts the whole list, so a multiple selection reaches
                    // subscribers; nothing is written to SpUtils.
                    EventBus.getDefault().post(shops);
                    finish();
                } else if ("mine_pos".equals(pageType)) {
                    SpUtils.putObject("shop_info", shops.get(0));
                    EventBus.getDefault().post(shops.get(0));
                    finish();
                } else {
                    // Any other type, my_report included, only saves the first shop and closes.
                    SpUtils.putObject("shop_info", shops.get(0));
                    finish();
                }
            }
        });
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showRelateShopSuccess() {
        ToastHelper.showShort("设备关联成功");
        // relate_shop leaves through MainActivity.finishToMain, and finish also skips the exit
        // animation for that type.
        MainActivity.finishToMain();
    }

    @Override
    public void hideMineShopLoading() {

    }

    @Override
    public void showMineShopError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showMineShops(ArrayList<MineShopEntity.DataBean> list) {
        ArrayList<AllShopEntity.DataBean> dataBeans = new ArrayList<>();
        AllShopEntity.DataBean item = new AllShopEntity.DataBean();
        // The first row has an empty shop code and the all-shops label; real shops follow in
        // server order.
        item.setShopCode("");
        item.setShopName("所有门店");
        dataBeans.add(item);
        for (int i = 0; i < list.size(); i++) {
            item = new AllShopEntity.DataBean();
            item.setShopCode(list.get(i).getShopCode());
            item.setShopName(list.get(i).getShopName());
            item.setShopId(list.get(i).getShopId());

            dataBeans.add(item);
        }
        shopAdapter.setNewData(dataBeans);
        //设置选中门店
        ShopInfoBean shopInfoBean = (ShopInfoBean) SpUtils.getObject("shop_info");
        shopAdapter.checkShop(shopInfoBean == null ? null : shopInfoBean);
    }

    @Override
    public void showMineShopsByStatus(ArrayList<MineShopEntity.DataBean> list) {
        ArrayList<AllShopEntity.DataBean> dataBeans = new ArrayList<>();
        AllShopEntity.DataBean item = new AllShopEntity.DataBean();
        // For qrstalladd no all-shops row is added, so every row is a real shop.
        if (!"qrstalladd".equals(pageType)) {
            item.setShopCode("");
            item.setShopName("所有门店");
            dataBeans.add(item);
        }
        for (int i = 0; i < list.size(); i++) {
            item = new AllShopEntity.DataBean();
            item.setShopCode(list.get(i).getShopCode());
            item.setShopName(list.get(i).getShopName());
            item.setShopId(list.get(i).getShopId());

            dataBeans.add(item);
        }
        shopAdapter.setNewData(dataBeans);
        //设置选中门店
        ShopInfoBean shopInfoBean = (ShopInfoBean) SpUtils.getObject("shop_info");
        shopAdapter.checkShop(shopInfoBean == null ? null : shopInfoBean);
    }

    @Override
    public void showShopError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showAllShops(ArrayList<AllShopEntity.DataBean> list) {

    }

    @Override
    public void showMoreShops(ArrayList<AllShopEntity.DataBean> list) {
        // A null or empty result shows a toast and leaves the current rows as they were.
        if (list != null && list.size() > 0) {
            AllShopEntity.DataBean item = new AllShopEntity.DataBean();
            if (!"qrstalladd".equals(pageType)) {
                item.setShopCode("");
                item.setShopName("所有门店");
                // Inserts into the presenter's own list at index 0 rather than a copy made here.
                list.add(0, item);
            }
            shopAdapter.setNewData(list);
            //设置选中门店
            ShopInfoBean shopInfoBean = (ShopInfoBean) SpUtils.getObject("shop_info");
            shopAdapter.checkShop(shopInfoBean == null ? null : shopInfoBean);
        } else {
            ToastHelper.showShort("当前没有门店");
        }
    }

    @Override
    public void showRelateShopMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish sets the animation for this
        // close; relate_shop closes without it.
        if (!"relate_shop".equals(pageType)) {
            overridePendingTransition(R.anim.alpha_open, R.anim.translate_close);
        }
    }

    @Override
    public void showShopToast(String toast) {

    }
}
