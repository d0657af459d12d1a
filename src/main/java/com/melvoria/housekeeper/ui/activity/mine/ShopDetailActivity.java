/*
 * Shows one shop's name, code, address and device-category list, fetched through
 * ShopDetailPresenter each time the screen resumes. It also links to an edit screen and a
 * chat-history screen. The shop code comes from the "shop_code" intent extra read in initView and
 * is shared by the reload, the edit link and the chat-history link. initView uses the RecyclerView
 * found in bindUI, so bindUI must have run first. showShopDetail then fills the views that both
 * methods set up.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.ShopDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopDetailPresenter;
import com.melvoria.housekeeper.ui.activity.home.MyReportActivity;
import com.melvoria.housekeeper.ui.adapter.ShopDeviceAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ShopDetailContract;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class ShopDetailActivity extends BaseActivity implements ShopDetailContract.View2 {

    /**
     * Null when the starting intent has no "shop_code" extra; it is then passed on unchanged to
     * the presenter and to both child screens.
     */
    public String shopCode;
    private TextView shopCodeTextView;
    private TextView addressTextView;
    private RecyclerView deviceRecyclerView;
    private ShopDeviceAdapter deviceAdapter;
    private ShopDetailPresenter presenter = new ShopDetailPresenter();

    /**
     * Saves the action bar's current title together with shopCode under "shop_info", then opens
     * MyReportActivity in "shop_detail" mode. The title is the shop name only after showShopDetail
     * has run.
     */
    private void openChatHistory() {
        SpUtils.putObject("shop_info", new ShopInfoBean(actionBar.getTitleTextView().getText().toString().trim(), shopCode));
        Intent intent = new Intent(this, MyReportActivity.class);
        intent.putExtra("type", "shop_detail");
        startActivity(intent);
    }

    private View chatHistoryButton;

    @Override
    public void showShopDetailError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showShopDetail(ShopDetailEntity.DataBean entity) {
        ShopDetailEntity.DataBean.ShopInfoBean shopInfo = entity.getShop_info();
        actionBar.getTitleTextView().setText(shopInfo.getShop_name());
        shopCodeTextView.setText(shopInfo.getShop_code());
        addressTextView.setText(shopInfo.getShop_addr());
        // A null or empty category list leaves the adapter holding whatever it showed before, so a
        // reload with no categories does not clear the old rows.
        if (entity.getProductCategoryCount_list() != null && entity.getProductCategoryCount_list().size() > 0) {
            deviceAdapter.setData(entity.getProductCategoryCount_list());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void bindUI(View rootView) {
        shopCodeTextView = (TextView) findViewById(R.id.tv_shop_code);
        addressTextView = (TextView) findViewById(R.id.tv_shop_address);
        deviceRecyclerView = (RecyclerView) findViewById(R.id.rcv_device);
        chatHistoryButton = findViewById(R.id.btn_chat_history);
        chatHistoryButton.setOnClickListener(view -> openChatHistory());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        shopCode = getIntent().getStringExtra("shop_code");
        presenter.attachView(this);
        deviceAdapter = new ShopDeviceAdapter(this);
        // 0.5 dp is converted to pixels and the int cast truncates, e.g. 1.5 px on a 3x-density
        // screen becomes a 1 px gap.
        deviceRecyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 0.5f)));
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(deviceAdapter);
        actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ModifyShopActivity.class);
                intent.putExtra("shop_code", shopCode);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the detail is fetched again each time the user comes back from
        // the edit or chat-history screen.
        presenter.loadShopDetail(shopCode);
    }
}
