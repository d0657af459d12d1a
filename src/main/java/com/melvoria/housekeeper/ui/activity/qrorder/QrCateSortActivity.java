/*
 * Lets the user drag categories into a new order and save it. The list never comes from paging: it
 * arrives in the BUNDLE_KEY1 extra, so auto refresh is off and loadData does nothing. Dragging
 * reorders the adapter data in place. The save button sends that data to the presenter, and
 * onSaveSuccess closes the screen without setting a result.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrCateSortPresenter;
import com.melvoria.housekeeper.ui.adapter.QrCateSortAdapter;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils2;

import java.util.ArrayList;

/**
 * 移动端扫码点餐-分类排序
 */

public class QrCateSortActivity extends BaseRefreshActivity<QrCateSortPresenter> {

    /**
     * Works only because QrCateSortAdapter is a BaseItemDraggableAdapter; any other adapter would
     * fail this cast. The touch helper is attached to the recycler and also given to the adapter,
     * which starts drags through it.
     */
    private void initDragSort() {
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) listAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ((BaseItemDraggableAdapter) listAdapter).enableDragItem(itemTouchHelper);
    }

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public void loadData() {
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new QrCateSortAdapter();
    }

    @Override
    public QrCateSortPresenter createPresenter() {
        return new QrCateSortPresenter();
    }

    /**
     * No result is set here. The caller, QrCateActivity, refreshes on every result anyway.
     */
    public void onSaveSuccess() {
        ToastHelper.showShort("保存成功");
        finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("分类排序");
        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null);
        listAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_coupon_list, null);
        TextView saveButton = footerView.findViewById(R.id.btn_confirm);
        saveButton.setText("保存");
        footerView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter data, in its dragged order, is what gets saved.
                getPresenter().saveCategoryOrder(listAdapter.getData());
            }
        });
        listAdapter.setFooterView(footerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(activity, 0.5f)));
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        initDragSort();
        // Both refresh and load-more are disabled, since this screen has no paging.
        setRefreshState(false, false);
        // The list is set last, after dragging is enabled. This is the screen's only data source.
        ArrayList<QrGoodsCategoryBean> data = getIntent().getParcelableArrayListExtra("BUNDLE_KEY1");
        listAdapter.setNewData(data);
    }
}
