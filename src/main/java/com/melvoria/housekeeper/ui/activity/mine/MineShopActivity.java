/*
 * Lists the user's shops and lets one be closed after a confirmation dialog. initView inflates the
 * empty-state stub, attaches the presenter and sets up the list. onResume asks the presenter for
 * shops each time the screen becomes active. The presenter answers through showMineShops or
 * showMineShopError. After a close request, it calls hideMineShopLoading, which shows a toast and
 * loads the list again.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import contract.MineShopContract;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.mvp.presenter.MineShopPresenter;
import com.melvoria.housekeeper.ui.adapter.MineShopAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

public class MineShopActivity extends BaseActivity implements MineShopContract.View2 {

    RecyclerView mRcvMineShop;
    ViewStub mStubEmptyData;
    private View emptyView;
    private MineShopAdapter adapter;
    /**
     * Attached to this view in initView; every later load and close request goes through it.
     */
    private MineShopPresenter presenter = new MineShopPresenter();

    public void onBackClick() {
        finish();
    }

    public void onCreateShopClick() {
        ActivityUtils.startActivity(this, CreateShopActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_shop;
    }

    @Override
    public void bindUI(View rootView) {
        mRcvMineShop = findViewById(R.id.rcv_mine_shop);
        mStubEmptyData = findViewById(R.id.stub_empty_data);
        findViewById(R.id.iv_shop_back).setOnClickListener(v -> onBackClick());
        findViewById(R.id.iv_create_shop).setOnClickListener(v -> onCreateShopClick());
    }

    @Override
    protected void initView() {
        // A ViewStub can be inflated only once, so the inflated view is kept in emptyView for
        // showMineShops to toggle.
        emptyView = mStubEmptyData.inflate();
        presenter.attachView(this);
        adapter = new MineShopAdapter(this);
        mRcvMineShop.setLayoutManager(new LinearLayoutManager(this));
        // Converts 10 dp to pixels for the current screen density and uses that as the spacing
        // between items.
        mRcvMineShop.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 10.0F)));
        mRcvMineShop.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the list whenever the user returns, for
        // example from CreateShopActivity.
        presenter.loadMineShops();
    }

    @Override
    protected void initListener() {
        // The adapter hands back a shop id, and nothing is sent until the dialog is answered.
        adapter.setOnShopListener(shopId -> {
            new AlertView("温馨提示", "关店后不可开启，您确定要关店吗?", null, null,
                    new String[]{"取消", "关店"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Index 1 is the second button in the array; index 0, or dismissing the
                    // dialog, sends no request.
                    if (position == 1) {
                        presenter.searchMineShops(shopId);
                    }
                }
            }).show();
        });
    }

    @Override
    public void showMineShops(ArrayList<MineShopEntity.DataBean> dataBeans) {
        // A null or empty list shows the empty view instead; the adapter is not updated in that
        // case and keeps its previous items.
        if (dataBeans != null && dataBeans.size() > 0) {
            mRcvMineShop.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setShops(dataBeans);
        } else {
            mRcvMineShop.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMineShopError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void hideMineShopLoading() {
        ToastHelper.showShort("关闭门店成功");
        // Reloads so the list reflects the closed shop.
        presenter.loadMineShops();
    }
}
