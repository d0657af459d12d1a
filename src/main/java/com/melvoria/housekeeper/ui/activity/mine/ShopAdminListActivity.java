/*
 * Lists a shop's staff with keyword search and paging, and opens the add-staff screen from its
 * button. The intent's "type" extra chooses add mode or edit mode; edit mode shows the shop name
 * read-only and sends the shop's code and id with each query. initViews sets up the list and
 * listeners and then requests the first page once. The presenter returns each page to
 * onAdminListLoaded, while the refresh and load-more listeners set pageIndex before each new
 * request.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopAdminPresenter;
import com.melvoria.housekeeper.ui.adapter.ShopAdminAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

public class ShopAdminListActivity extends XActivity<ShopAdminPresenter>  {

    /**
     * Values of the "type" extra; any value other than TYPE_ADD takes the path that reads
     * shopInfo's code and id.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    private SmartRefreshLayout refreshLayout;
    private EditText shopNameEdit;
    private EditText snEdit;
    private ImageView editIconImage;
    private RecyclerView adminRecycler;
    private View editView;
    private View saveView;

    public MineShopNewEntity.DataBean.DataListBean shopInfo;
    public int shopType = TYPE_ADD;
    ShopAdminAdapter adminAdapter;

    /**
     * One-based page number: refresh resets it to 1, load more increments it, and
     * onAdminListLoaded replaces rows on page 1 and appends on later pages.
     */
    int pageIndex = 1;

    /**
     * The edit icon is wired to this empty handler, so tapping it does nothing here.
     */
    void onEditClick() {

    }

    /**
     * Request code 10001; whatever the screen returns, onActivityResult refreshes the list.
     */
    void onSaveClick() {

        ActivityUtils.startActivityForResult(activity, MineShopAddAdminActivity.class, 10001);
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
     * Add mode sends an empty shop code and id; otherwise both come from shopInfo, and the search
     * box text is sent as the keyword.
     */
    public void requestAdminList() {
        String shopCode ;

        String shopId;
        if (shopType == TYPE_ADD) {
            shopCode = "";
            shopId = "";
        }
        else {
            shopCode = shopInfo.getShop_code();
            shopId = shopInfo.getShop_id() + "";
        }
        getPresenter().loadShopAdmins(pageIndex + "", snEdit.getText().toString(), shopCode, shopId);
    }

    @Override
    public ShopAdminPresenter createPresenter() {
        return new ShopAdminPresenter();
    }


    /**
     * Load more stays enabled while the parsed total exceeds the rows held, e.g. a total of "30"
     * with 20 rows keeps it on; Integer.parseInt throws NumberFormatException on non-numeric text.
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
     * Also ends any running refresh or load-more animation when the dialog closes.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_admin_list;
    }

    @Override
    public void bindUI(View rootView) {
        shopNameEdit = (EditText) findViewById(R.id.et_shop_name);
        editIconImage = (ImageView) findViewById(R.id.iv_edit);
        snEdit = (EditText) findViewById(R.id.et_sn);
        adminRecycler = (RecyclerView) findViewById(R.id.rv_shop_admin);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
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
        shopInfo = getIntent().getParcelableExtra("data");
        shopType = getIntent().getIntExtra("type", TYPE_ADD);
        // Add mode hides the edit icon; edit mode shows the shop name in a disabled field.
        if (shopType == TYPE_ADD) {
            editIconImage.setVisibility(View.GONE);
        }
        else {
            shopNameEdit.setEnabled(false);

            if (shopInfo != null)
                shopNameEdit.setText(shopInfo.getShop_name());
        }

        adminRecycler.setLayoutManager(new LinearLayoutManager(activity));
        adminRecycler.setNestedScrollingEnabled(false);
        adminAdapter = new ShopAdminAdapter(new ArrayList<MineShopAdminEntity.DataList>());
        adminAdapter.bindToRecyclerView(adminRecycler);

        // Row taps are registered but do nothing.
        adminAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        // Refresh turns load more back on before reloading page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ShopAdminListActivity.this.refreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestAdminList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                requestAdminList();
            }
        });

        // The keyboard's search action hides the keyboard and goes through autoRefresh, so the new
        // keyword is always queried from page 1.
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


        // The first page is requested directly rather than through autoRefresh.
        requestAdminList();
    }

    /**
     * Any returning result, such as from the add-staff screen, reloads the list from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshLayout.autoRefresh();
    }
}
