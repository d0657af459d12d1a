/*
 * Creates a new shop or edits an existing one, using two tabs: one binds cashier devices (or
 * fittings) by serial number and one lists shop staff. The intent's "type" extra chooses add or
 * edit mode. In edit mode the presenter first loads the shop's current bindings, and
 * onShopDevicesLoaded stores them in checkedSnMap before it requests the list. requestList picks a
 * presenter query from the visible list and cardSelectMode. The presenter then calls back
 * onDeviceListLoaded or onAdminListLoaded, which replace or append rows according to pageIndex.
 * The save button's text decides whether saving sends the checked serials or opens the add-staff
 * screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopAddPresenter;
import com.melvoria.housekeeper.ui.adapter.ShopAddNewAdapter;
import com.melvoria.housekeeper.ui.adapter.ShopAdminAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;
import app.config.AppConstants;

public class ShopAddNewActivity extends XActivity<ShopAddPresenter>  {

    /**
     * Values of the "type" extra; every check compares with TYPE_ADD, so any other value takes the
     * edit path, which reads shopInfo.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    private SmartRefreshLayout refreshLayout;
    private EditText shopNameEdit;
    private EditText snEdit;
    private ImageView editIconImage;
    private TabLayout tabLayout;
    private RecyclerView deviceRecycler;
    private RecyclerView adminRecycler;
    private TextView tipText;
    private Button saveButton;
    private View editView;
    private View saveView;

    /**
     * Shop read from the "data" extra; the edit path reads its code, id and name.
     */
    public MineShopNewEntity.DataBean.DataListBean shopInfo;
    /**
     * Starting tab from the "tabIndex" extra; it is passed both to updateTabView and to getTabAt,
     * whose result is used without a null check.
     */
    public int tabIndex = 0;
    public int shopType = TYPE_ADD;
    ShopAddNewAdapter deviceAdapter;
    ShopAdminAdapter adminAdapter;

    /**
     * 0 binds devices and 1 binds fittings; only updateTabView cases 0 and -1 set it, and it
     * chooses the presenter calls in requestList and onSaveClick.
     */
    int cardSelectMode = 0;
    /**
     * One-based page number: refresh resets it to 1 and load more increments it; the load
     * callbacks replace rows on page 1 and append on later pages.
     */
    int pageIndex = 1;

    /**
     * Serials already bound to the shop in edit mode; only non-null lookups matter, so "1" is just
     * a marker used to pre-check loaded rows, and the map is never cleared.
     */
    HashMap<String, String> checkedSnMap = new HashMap<>();

    void onEditClick() {
        shopNameEdit.setEnabled(true);
        KeyboardUtils.showSoftInput(shopNameEdit);
    }

    void onSaveClick() {
        // updateTabView sets the button to "保存" on the device tabs and to another text on the
        // staff tab, where the button opens the add-staff screen instead.
        if (TextUtils.equals("保存", saveButton.getText().toString())) {
            // Joins the serials of checked rows from the pages loaded so far; checking A1 and B2
            // gives "A1,B2," and the trailing comma is cut below, while no checked rows give "".
            StringBuilder stringBuilder = new StringBuilder();
            for (DeviceEntity.DataBean data : deviceAdapter.getData()) {
                if (data.isCheck()) {
                    stringBuilder.append(data.getSn());
                    stringBuilder.append(",");
                }
            }
            if (stringBuilder.length() > 0)
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            String shopName = shopNameEdit.getText().toString();

            // Runs three checks in order (regex, then empty, then more than 15 characters); the
            // first failure shows a toast and returns before any request is made.
            if (!RegexUtils.isMatch(AppConstants.REGEX_SHOP_NAME, shopName)) {
                ToastHelper.showShortText("门店名称请勿输入特殊字符，请修改");
                return;
            }

            if (TextUtils.isEmpty(shopName)) {
                ToastHelper.showShort("请输入门店名称");
                return;
            }

            if (shopName.length() > 15) {
                ToastHelper.showShort("门店名称不可超过15个字");
                return;
            }

            // In add mode the serial list goes in the second argument for devices or the third for
            // fittings; in edit mode it goes to bindDevice or bindFittings with the LoginCache
            // merchant number and the shop code.
            if (shopType == TYPE_ADD) {
                if (cardSelectMode == 0) {
                    getPresenter().openSubShop(shopName, stringBuilder.toString(), "");
                }
                else
                    getPresenter().openSubShop(shopName, "", stringBuilder.toString());
            }
            else {
                if (cardSelectMode == 0) {
                    getPresenter().bindDevice(LoginCache.getLoginData().getMerchantNo(),
                            shopName, shopInfo.getShop_code(), stringBuilder.toString());
                }
                else {
                    getPresenter().bindFittings(LoginCache.getLoginData().getMerchantNo(),
                            shopName, shopInfo.getShop_code(), stringBuilder.toString());
                }
            }
        }
        else {
            // Request code 10001; when that screen returns, onActivityResult refreshes the list.
            ActivityUtils.startActivityForResult(activity, MineShopAddAdminActivity.class, 10001);
        }
    }

    private void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.iv_edit:
                onEditClick();
                break;
            case R.id.btn_save:
                onSaveClick();
                break;
        }
    }

    /**
     * Add mode queries device type "1" with no shop id or code, and edit mode queries type "3" for
     * this shop; the text in snEdit filters both the device list and the staff list.
     */
    public void requestList() {
        String deviceType;
        String shopId;
        String shopCode;

        if (shopType == TYPE_ADD) {
            deviceType = "1";
            shopId = "";
            shopCode = "";
        }
        else {
            deviceType = "3";
            shopId = shopInfo.getShop_id() + "";
            shopCode =  shopInfo.getShop_code();
        }

        // updateTabView sets the device list's visibility, so it shows which tab is current.
        if (deviceRecycler.getVisibility() == View.VISIBLE) {
            if (cardSelectMode == 0)
                getPresenter().searchBindDevice(pageIndex + "", snEdit.getText().toString(), deviceType, shopCode, cardSelectMode + "");
            else
                getPresenter().searchBindFittings(pageIndex + "", snEdit.getText().toString(), deviceType, shopCode, cardSelectMode + "");
        }
        else {
            getPresenter().loadShopAdminList(pageIndex + "", snEdit.getText().toString(), shopCode, shopId);
        }

    }

    @Override
    public ShopAddPresenter createPresenter() {
        return new ShopAddPresenter();
    }

    /**
     * Marks rows whose serial is in checkedSnMap so existing bindings appear checked, then
     * replaces or appends rows; load more stays enabled while the total count exceeds the rows
     * held, e.g. 25 total with 20 held stays enabled, and 25 held disables it.
     */
    public void onDeviceListLoaded(Device.DataBean data) {
        for (DeviceEntity.DataBean dataBean : data.getDataList()) {
            if (checkedSnMap.get(dataBean.getSn()) != null)
                dataBean.setCheck(true);
        }
        if (pageIndex == 1)
            deviceAdapter.setNewData(data.getDataList());
        else
            deviceAdapter.addData(data.getDataList());
        if (data.getTotalCount() > deviceAdapter.getItemCount())
            refreshLayout.setEnableLoadMore(true);
        else
            refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Same paging as the device list, but the total count arrives as text and is parsed with
     * Integer.parseInt, which throws NumberFormatException on non-numeric input.
     */
    public void onAdminListLoaded(MineShopAdminEntity.DataBean data) {
        if (pageIndex == 1)
            adminAdapter.setNewData(data.getDataList());
        else
            adminAdapter.addData(data.getDataList());
        if (Integer.parseInt(data.getTotalCount()) > adminAdapter.getItemCount())
            refreshLayout.setEnableLoadMore(true);
        else
            refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Collects every serial from each bound device's SN list into checkedSnMap and only then
     * requests the list, so the first page comes back with those rows already checked.
     */
    public void onShopDevicesLoaded(ModifyShopEntity.DataBean data) {
        for (RelateDeviceEntity.DataBean deviceBean : data.getShop_devices()) {
            for (RelateDeviceEntity.DataBean.SnListBean bean : deviceBean.getSnList()) {
                checkedSnMap.put(bean.getSn(), "1");
            }
        }
        requestList();
    }

    /**
     * Also ends any running refresh or load-more animation, so the pull indicators stop when the
     * dialog closes.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_add_new;
    }

    /**
     * editView and saveView are the same views as editIconImage and saveButton; both send clicks
     * to onViewClick, which switches on the view id.
     */
    @Override
    public void bindUI(View rootView) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        shopNameEdit = (EditText) findViewById(R.id.et_shop_name);
        snEdit = (EditText) findViewById(R.id.et_sn);
        editIconImage = (ImageView) findViewById(R.id.iv_edit);
        tabLayout = (TabLayout) findViewById(R.id.tab_type);
        deviceRecycler = (RecyclerView) findViewById(R.id.rv_device);
        adminRecycler = (RecyclerView) findViewById(R.id.rv_shop_admin);
        tipText = (TextView) findViewById(R.id.tv_tip);
        saveButton = (Button) findViewById(R.id.btn_save);
        editView = findViewById(R.id.iv_edit);
        saveView = findViewById(R.id.btn_save);
        editView.setOnClickListener(view -> onViewClick(view));
        saveView.setOnClickListener(view -> onViewClick(view));
    }

    /**
     * Presenter callback: shows a toast and closes the screen.
     */
    public void onEditShopSuccess() {
        ToastHelper.showShort("编辑门店成功");
        finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing "type" extra defaults to add mode and a missing "tabIndex" extra defaults to
        // tab 0.
        shopInfo = getIntent().getParcelableExtra("data");
        shopType = getIntent().getIntExtra("type", TYPE_ADD);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        List<TabLayout.Tab> tabList = new ArrayList<>();
        // Both modes build the same two tabs; edit mode also locks the name field until the edit
        // icon is tapped, fills in the shop name and shows the unbinding tip.
        if (shopType == TYPE_ADD) {
            editIconImage.setVisibility(View.GONE);
            tabList.add(tabLayout.newTab().setText("关联收银"));
            tabList.add(tabLayout.newTab().setText("关联店员"));
        }
        else {
            shopNameEdit.setEnabled(false);
            tabList.add(tabLayout.newTab().setText("关联收银"));
            tabList.add(tabLayout.newTab().setText("关联店员"));
            if (shopInfo != null)
                shopNameEdit.setText(shopInfo.getShop_name());
            tipText.setText("温馨提示：解绑收银后其与配件关联关系将失效，请谨慎操作");
            tipText.setVisibility(View.VISIBLE);
        }

        for (TabLayout.Tab tab : tabList) {
            tabLayout.addTab(tab);
        }
        // No listener is attached yet, so this selection sends no request.
        tabLayout.getTabAt(0).select();


        deviceRecycler.setLayoutManager(new LinearLayoutManager(activity));
        deviceRecycler.setNestedScrollingEnabled(false);
        deviceAdapter = new ShopAddNewAdapter(new ArrayList<DeviceEntity.DataBean>());
        deviceAdapter.bindToRecyclerView(deviceRecycler);

        // Toggling a row's check flag is what onSaveClick later reads; only that row is redrawn.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceEntity.DataBean item = deviceAdapter.getItem(position);
                item.setCheck(!item.isCheck());
                deviceAdapter.notifyItemChanged(position);
            }
        });

        adminRecycler.setLayoutManager(new LinearLayoutManager(activity));
        adminRecycler.setNestedScrollingEnabled(false);
        adminAdapter = new ShopAdminAdapter(new ArrayList<MineShopAdminEntity.DataList>());
        adminAdapter.bindToRecyclerView(adminRecycler);

        adminAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        // Refresh turns load more back on and reloads page 1 of whichever list is visible.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ShopAddNewActivity.this.refreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                requestList();
            }
        });

        // The keyboard's search action hides the keyboard and starts autoRefresh, which goes
        // through the refresh listener to page 1 with the new filter.
        snEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(snEdit);
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        // The one tab listener is registered in the posted block below, after the starting tab
        // is selected, so that selection sends no request of its own.

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The views are set up directly here because the listener added below would not
                // see this selection.
                updateTabView(tabIndex);
                tabLayout.getTabAt(tabIndex).select();
                // Later tab changes update the views and start autoRefresh, which loads page 1 of
                // the list that tab shows.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        updateTabView(tab.getPosition());
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // Add mode loads the list at once; edit mode first loads the shop's bindings, and
                // onShopDevicesLoaded then calls requestList.
                if (shopType == TYPE_ADD)
                    requestList();

                else {
                    getPresenter().loadShopForEdit(shopInfo.getShop_code());
                }
            }
        });



    }

    /**
     * Case 1 shows the staff list and leaves cardSelectMode and the tip unchanged; cases 0 and -1
     * both show the device list but set different modes and tips.
     */
    private void updateTabView(int position) {
        switch (position) {
            case 0:
                cardSelectMode = 0;
                deviceRecycler.setVisibility(View.VISIBLE);
                saveButton.setText("保存");
                adminRecycler.setVisibility(View.GONE);
                snEdit.setHint("搜索设备");
                tipText.setText("温馨提示：解绑收银后其与配件关联关系将失效，请谨慎操作");
                break;
            case 1:
                deviceRecycler.setVisibility(View.GONE);
                saveButton.setText("新增店员");
                adminRecycler.setVisibility(View.VISIBLE);
                snEdit.setHint("搜索店员");
                break;
            case -1:
                // fittings binding mode
                cardSelectMode = 1;
                deviceRecycler.setVisibility(View.VISIBLE);
                saveButton.setText("保存");
                adminRecycler.setVisibility(View.GONE);
                snEdit.setHint("搜索设备");
                tipText.setText("温馨提示：解绑配件后其与所有关联关系将失效，请谨慎操作");
                break;
        }
    }

    /**
     * Any result, whatever its codes, starts a refresh of the visible list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshLayout.autoRefresh();
    }
}
