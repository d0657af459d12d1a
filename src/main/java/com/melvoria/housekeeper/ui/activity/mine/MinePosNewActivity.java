/*
 * Lists POS devices page by page, filtered by a selected shop and by one of two device tabs. The
 * fields selectedShop and tabType hold that filter. initViews seeds the shop from the login cache,
 * while the tab listener and the EventBus handler onSelectMsg change the filter and then trigger a
 * reload. loadData reads both fields to build each presenter request, and showDeviceData takes the
 * page result, either appending or replacing rows and updating the count in the list header. The
 * activity registers with EventBus in initData and unregisters in onDestroy, so those two calls
 * bracket its lifetime.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.MinePosPresenter;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.ui.adapter.MinePosNewAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.MoreSettingsPopup;

import app.config.LoginCache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的pos
 */
public class MinePosNewActivity extends BaseRefreshActivity<MinePosPresenter> {

    /**
     * Count label inside the list header; it is assigned only in initViews, so showDeviceData
     * relies on initViews having inflated the header first.
     */
    TextView totalCountView;
    /**
     * Currently filtered shop; null means no shop filter, which loadData turns into an empty shop
     * code.
     */
    ShopInfoBean selectedShop;

    //当前选中的设备标签页,0或1
    int tabType = 0;

    @Override
    public void loadData() {
        // All three arguments are sent as strings: for example pageIndex 1, no selected shop and
        // the second tab give ("1", "", "1").
        getPresenter().loadDevices("" + pageIndex, selectedShop == null ? "" : selectedShop.shopCode, "" + tabType);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MinePosNewAdapter();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public MinePosPresenter createPresenter() {
        return new MinePosPresenter();
    }

    /**
     * A page is appended while loading more and replaces the list otherwise; the total count
     * drives both the no-more footer and the number shown in the header.
     */
    public void showDeviceData(Device.DataBean deviceEntity) {
        if (isLoadingMore) {
            listAdapter.addData(deviceEntity.getDataList());
        } else {
            listAdapter.setNewData(deviceEntity.getDataList());
        }

        showNoMoreFooter(deviceEntity.getTotalCount());
        totalCountView.setText("" + deviceEntity.getTotalCount());
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Shop admin type 1 preselects the first shop from the cached login data so the first load
        // is already filtered by its code; with a null or empty shop list, or any other admin
        // type, selectedShop stays null and all shops are queried.
        if (LoginCache.getLoginData().getShopAdminType() == 1) {//如果是店员,优先取第一个门店
            List<AllShopEntity.DataBean> shopList = LoginCache.getLoginData().getShopList();
            if (shopList != null && shopList.size() > 0) {
                AllShopEntity.DataBean shopInfoBean = shopList.get(0);
                selectedShop = new ShopInfoBean(shopInfoBean.getShopName(), shopInfoBean.getShopCode());
                actionBar.getTitleTextView().setText(selectedShop.shopName);
            } else {
                actionBar.getTitleTextView().setText("所有门店");
            }
        } else {//如果是门店管理员,取所有门店
            actionBar.getTitleTextView().setText("所有门店");
        }

        super.initViews(savedInstanceState);

        shopPopup = new MoreSettingsPopup(MinePosNewActivity.this);
        Drawable drawable = getResources().getDrawable(R.mipmap.btn_down);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size to show the down arrow beside the title.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        actionBar.getTitleTextView().setCompoundDrawables(null, null, drawable, null);
        actionBar.getTitleTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(this, 9.0F));

        // Tapping the title opens the shop picker without requesting a result; a change of shop
        // reaches this screen only through onSelectMsg.
        actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllShopActivity.class);
                intent.putExtra("type", "mine_pos");
                startActivity(intent);
                overridePendingTransition(R.anim.translate_open, R.anim.alpha_close);
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                DeviceEntity.DataBean dataBean = (DeviceEntity.DataBean) listAdapter.getItem(position);
                // The current tab is stamped onto the item before it is parceled, so the QR or
                // settings screen receives which device tab the row came from.
                dataBean.setDevice_type(tabType);
                switch (view.getId()) {
                    case R.id.tv_receive_code:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("sn", dataBean.getSn());
                        bundle1.putParcelable("BUNDLE_KEY1", dataBean);
                        ActivityUtils.startActivity(bundle1, QrCodeActivity.class);
                        break;
                    case R.id.tv_set:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY1", dataBean);
                        // onActivityResult does not check the request code; it refreshes the list
                        // whenever the started screen returns RESULT_OK.
                        ActivityUtils.startActivityForResult(bundle, activity, PosSetActivity.class, 10001);

                        break;
                }
            }
        });
        View headView = LayoutInflater.from(activity).inflate(R.layout.divece_head_new, null);
        totalCountView = headView.findViewById(R.id.tv_num);

        // This local TabLayout shadows the int field of the same name, which is why the listener
        // writes MinePosNewActivity.this.tabType explicitly.
        TabLayout tabType = headView.findViewById(R.id.tab_type);
        tabType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 change the filter; any other position keeps the previous
                // tabType but still reloads.
                switch (tab.getPosition()) {
                    case 0:
                        MinePosNewActivity.this.tabType = 0;
                        break;
                    case 1:
                        MinePosNewActivity.this.tabType = 1;
                        break;
                }
                reloadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setHeaderView(headView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled or failed screen leaves the list as it is; only RESULT_OK triggers a
            // pull-to-refresh.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The in-memory selection and the stored "shop_info" entry are both dropped when this
        // screen is destroyed.
        selectedShop = null;
        SpUtils.remove("shop_info");
        // Without this unregister EventBus would keep a reference to the destroyed activity and
        // keep delivering ShopInfoBean events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the title view; the received shop replaces the
     * filter and the refresh reloads with its code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMsg(ShopInfoBean event) {
        selectedShop = event;
        actionBar.getTitleTextView().setText(event.shopName);
        refreshLayout.autoRefresh();
    }

    /**
     * Shows the list header only for a positive count; zero or a negative count hides it.
     */
    private void setEmptyVisibility(int totalCount) {
        if (totalCount > 0) {
            getHeaderLayout().setVisibility(View.VISIBLE);
        } else {
            getHeaderLayout().setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    private MoreSettingsPopup shopPopup;
}
