/*
 * Lists shops, each with a voice push switch, loaded page by page from ShopVoicePresenter with
 * pull-to-refresh and load-more. The presenter's public pageIndex is shared state: the refresh
 * handler resets it to 1, and showShopVoice clears the list only when it is 1. As a result the
 * first page replaces the rows and later pages append to them. Tapping a row child flips that
 * row's bean and sends its push status to saveShopVoice together with the row position, and
 * showVoiceCount later receives that position back. Once the loaded row count reaches the server
 * total, a footer replaces load-more.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ShopVoiceListEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopVoicePresenter;
import com.melvoria.housekeeper.ui.adapter.ShopVoiceListAdapter;

import java.util.ArrayList;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.ShopVoiceContract;

public class ShopVoiceActivity extends BaseActivity implements ShopVoiceContract.View2 {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    ShopVoiceListAdapter adapter;
    ShopVoicePresenter presenter = new ShopVoicePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_voice;
    }

    /**
     * position is the index passed to saveShopVoice. The row's state is flipped with toggle and
     * only that row is rebound.
     */
    @Override
    public void showVoiceCount(int position) {
        ShopVoiceListEntity.DataBean.DataListBean dataListBean = adapter.getData().get(position);
        dataListBean.toggle();
        adapter.notifyItemChanged(position);
    }

    /**
     * Both indicators are stopped because an empty result can answer either a refresh or a
     * load-more request; otherwise the spinner for the pending one keeps running.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's adapter field because the callback parameter
                // of the same name shadows it. The bean is toggled first, so getPushStatus returns
                // the flipped value that is sent.
                ShopVoiceListEntity.DataBean.DataListBean dataListBean = ShopVoiceActivity.this.adapter.getData().get(position);
                dataListBean.toggle();
                presenter.saveShopVoice(dataListBean.getMerchantNo(), dataListBean.getShopCode(), position, dataListBean.getPushStatus());
            }
        });
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopVoiceListAdapter(new ArrayList<ShopVoiceListEntity.DataBean.DataListBean>(0));
        adapter.bindToRecyclerView(recyclerView);
        // The empty layout appears whenever the adapter's list holds no rows.
        adapter.setEmptyView(R.layout.layout_data_empty);
        // 刷新头部监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh undoes what reaching the last page did: it drops the end footer and
                // turns load-more back on before requesting page 1.
                adapter.removeAllFooterView();
                ShopVoiceActivity.this.refreshLayout.setEnableLoadMore(true);
                presenter.pageIndex = 1;
                presenter.loadShopVoice();
            }
        });
        // 刷新加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is not changed here; the page requested is whatever the presenter's
                // pageIndex holds at this point.
                presenter.loadShopVoice();
            }
        });
        presenter.loadShopVoice();
    }

    @Override
    public void showShopVoice(ShopVoiceListEntity.DataBean dataBean) {
        if (presenter.pageIndex == 1) {
            adapter.getData().clear();
        }
        adapter.addData(dataBean.getRows());
        // Only exact equality ends paging. With a total of 25, loading 20 and then 5 rows gives
        // 25, which adds the footer after 400 ms and disables load-more.
        if (adapter.getData().size() == dataBean.getTotal()) {
            // The Handler is created on the UI thread, so the delayed footer and load-more change
            // run on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View footerView = getLayoutInflater().inflate(R.layout.layout_footer, null);
                    adapter.setFooterView(footerView);
                    refreshLayout.setEnableLoadMore(false);
                }
            }, 400);
        }
    }
}
