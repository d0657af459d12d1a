/*
 * Shows one goods category's products in a draggable list and sends the new order to the presenter
 * once the user confirms it. initViews builds both lists and enables dragging on the right one,
 * then reads the intent: a label string and a category bean. showCategoryGoods turns these into a
 * one-entry left list and a right list of the category's sub items under a title header. The save
 * button opens a confirmation dialog whose OK button passes the adapter's current, drag-ordered
 * data to sortProducts, and onSortSuccess returns RESULT_OK and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrGoodSortPresenter;
import com.melvoria.housekeeper.ui.adapter.GoodsLeftAdapter;
import com.melvoria.housekeeper.ui.adapter.GoodsSortAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QrGoodSortActivity extends XActivity<QrGoodSortPresenter> {

    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private View btnSave;

    private LinearLayoutManager rightLayoutManager;
    private LinearLayoutManager leftLayoutManager;
    /**
     * Left list adapter, which only ever receives the single label read from the intent.
     */
    GoodsLeftAdapter leftAdapter;
    GoodsSortAdapter rightAdapter;


    /**
     * Needs rightAdapter and rightRecycler to exist, so it runs only after initViews has created
     * them; once attached, dragging rows reorders the adapter's data list that showTipDialog later
     * submits.
     */
    private void enableItemDrag() {
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(rightAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rightRecycler);
        rightAdapter.enableDragItem(itemTouchHelper);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        String leftText = intent.getStringExtra("BUNDLE_KEY1");
        QrGoodsCategoryBean rightItem = intent.getParcelableExtra("BUNDLE_KEY2");

        // The list always holds exactly one element, so the size check in showCategoryGoods passes
        // and the second empty view always replaces the first.
        String[] leftArray = new String[]{leftText};
        List<String> leftList = Arrays.asList(leftArray);
        showCategoryGoods(rightItem.getProductNum(), leftList, rightItem);
    }


    private void onSaveClick(View vId) {
        switch (vId.getId()) {
            case R.id.btn_save:
                showTipDialog();
                break;
        }
    }

    private void showTipDialog() {
        MessageDialog
                .show(activity, "提示", "您确定要调整商品排序吗", "确认", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Sends the adapter's list as it stands after dragging; returning false
                        // lets the dialog close after the click.
                        getPresenter().sortProducts(rightAdapter.getData());
                        return false;
                    }
                });
    }


    @Override
    public QrGoodSortPresenter createPresenter() {
        return new QrGoodSortPresenter();
    }


    public void showCategoryGoods(int goodsNum, List<String> leftList, QrGoodsCategoryBean rightItem) {
        // This empty view replaces the one set in initViews. onSaveClick reacts only to R.id.btn_save,
        // and other ids fall through the switch.
        if (leftList.size() > 0) {
            View emptyView2 = LayoutInflater.from(this).inflate(R.layout.goods_right_empty2, null);
            emptyView2.findViewById(R.id.btn_add_product).setOnClickListener(v -> onSaveClick(v));
            rightAdapter.setEmptyView(emptyView2);
        }
        //更新左侧列表数据
        leftAdapter.setNewData(leftList);

        //更新标题
        View headView = LayoutInflater.from(this).inflate(R.layout.goods_right_item_lv0, null);
        TextView titleTV = headView.findViewById(R.id.tv);
        // For example, a category named Drinks with 12 products gives the title "Drinks (12)".
        String title = String.format("%s (%d)", rightItem.getCategoryName(), rightItem.getProductNum());
        titleTV.setText(title);
        rightAdapter.setHeaderView(headView);
        // Keeps the title header visible even when the category has no sub items and the empty
        // view is showing.
        rightAdapter.setHeaderAndEmpty(true);

        // Replaces the right list with the category's sub items, and expandAll then opens every
        // expandable entry so nested rows are visible for dragging.
        rightAdapter.setNewData(rightItem.getSubItems());
        rightAdapter.expandAll();
    }

    public void onSortSuccess() {
        ToastHelper.showShortText("排序成功");
        // Tells the calling screen that the order changed before this one closes.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void bindUI(View rootView) {
        leftRecycler = findViewById(R.id.rvLeft);
        rightRecycler = findViewById(R.id.rvRight);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(v -> onSaveClick(v));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //初始化左侧列表
        leftLayoutManager = new LinearLayoutManager(this);
        // leftRecycler is set in bindUI, so bindUI must run before initViews.
        leftRecycler.setLayoutManager(leftLayoutManager);

        leftAdapter = new GoodsLeftAdapter(new ArrayList<>());
        leftAdapter.bindToRecyclerView(leftRecycler);
        View emptyLeftView = LayoutInflater.from(this).inflate(R.layout.goods_left_item, null);
        leftAdapter.setEmptyView(emptyLeftView);

        //初始化右侧列表
        rightLayoutManager = new LinearLayoutManager(this);
        rightRecycler.setLayoutManager(rightLayoutManager);
        rightAdapter = new GoodsSortAdapter(new ArrayList<>());
        View emptyView = LayoutInflater.from(this).inflate(R.layout.goods_right_empty, null);
        emptyView.findViewById(R.id.btn_add_cate).setOnClickListener(v -> onSaveClick(v));
        rightAdapter.setEmptyView(emptyView);
        rightAdapter.bindToRecyclerView(rightRecycler);
        // Drag is wired up before the intent data is loaded, so the rows are draggable as soon as
        // they appear.
        enableItemDrag();
        loadIntentData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_good_sort;
    }

}
