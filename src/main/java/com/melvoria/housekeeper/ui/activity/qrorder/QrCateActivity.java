/*
 * Shows the paged list of QR-ordering goods categories and opens the add, edit and sort screens.
 * The base refresh activity calls loadData with its page index, and the presenter answers through
 * showCategories. A successful delete and every return from a child screen both call autoRefresh,
 * so the list is reloaded from the server.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrCatePresenter;
import com.melvoria.housekeeper.ui.adapter.QrCateAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils2;

import java.util.ArrayList;

/**
 * 移动端扫码点餐-分类列表
 */

public class QrCateActivity extends BaseRefreshActivity<QrCatePresenter> {

    @Override
    public void loadData() {
        // pageIndex is kept by BaseRefreshActivity; this only forwards it to the presenter.
        getPresenter().queryCategoryPage(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new QrCateAdapter();
    }

    public void onDeleteSuccess() {
        ToastHelper.showShort("删除成功");
        refreshLayout.autoRefresh();
    }

    @Override
    public QrCatePresenter createPresenter() {
        return new QrCatePresenter();
    }

    /**
     * A refresh replaces the adapter data with the page rows, and a load-more appends them.
     */
    public void showCategories(ListPageData<QrGoodsCategoryBean> pageData) {
        if (!isLoadingMore) {
            listAdapter.setNewData(pageData.getRows());
        } else {
            listAdapter.addData(pageData.getRows());
        }
        // When the adapter's item count reaches the server total, the refresh state is switched to
        // its finished setting so no more pages are requested.
        if (listAdapter.getItemCount() >= pageData.getTotal()) {
            setRefreshState(true, false);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("分类管理");
        actionBar.getRightIconView().setImageResource(R.mipmap.icon_sort);
        actionBar.getRightIconView().setVisibility(View.VISIBLE);
        actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The cast requires the adapter's backing list to be an ArrayList. The sort screen
                // receives the categories in their current on-screen order.
                bundle.putParcelableArrayList("BUNDLE_KEY1", (ArrayList<QrGoodsCategoryBean>) listAdapter.getData());
                ActivityUtils.startActivityForResult(bundle, activity, QrCateSortActivity.class, 1002);
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null);
        listAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_btn, null);
        footerView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // BUNDLE_KEY1 value 0 opens QrCateAddActivity in add mode. Item clicks send 1,
                // meaning edit, with the category in BUNDLE_KEY2.
                bundle.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(bundle, activity, QrCateAddActivity.class, 1001);
            }
        });
        setFooterView(footerView);
        listAdapter.setHeaderFooterEmpty(true, true);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QrGoodsCategoryBean item = (QrGoodsCategoryBean) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_delete:
                        //删除
                        getPresenter().deleteCategory(item.getCategoryId());
                        break;
                }
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY1", 1);//编辑
                bundle.putParcelable("BUNDLE_KEY2", (Parcelable) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(bundle, activity, QrCateAddActivity.class, 1001);
            }
        });
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(activity, 0.5f)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for every request code and result code, so even a cancelled add, edit or sort
        // reloads the list.
        refreshLayout.autoRefresh();
    }
}
