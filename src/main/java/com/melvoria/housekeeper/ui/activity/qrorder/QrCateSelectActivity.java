/*
 * Lists categories page by page so the user can pick one. MODE_PICK returns the chosen category to
 * the caller. MODE_BATCH moves the products passed in BUNDLE_KEY3 to the chosen category through
 * the presenter, then closes on onEditSuccess. An id in BUNDLE_KEY2 marks a category as selected
 * when its page arrives. The add button opens the category form, and any return from it reloads
 * the list.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrCateSelectPresenter;
import com.melvoria.housekeeper.ui.adapter.QrCateSelectAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils2;

import java.util.ArrayList;

/**
 * 移动端扫码点餐-分类选择
 */

public class QrCateSelectActivity extends BaseRefreshActivity<QrCateSelectPresenter> implements View.OnClickListener {
    /**
     * Read from BUNDLE_KEY1 with MODE_PICK as the default. The save click checks for exactly
     * MODE_PICK or MODE_BATCH.
     */
    public int mode; //0，选择，1批量修改分类
    public static final int MODE_PICK = 0;
    public static final int MODE_BATCH = 1;
    /**
     * 0 means no category is preselected, so the matching loop in showCategories is skipped.
     */
    public int selectedId;

    @Override
    public void loadData() {
        getPresenter().loadCategoryPage(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new QrCateSelectAdapter();
    }

    public void onEditSuccess() {
        ToastHelper.showShortText("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    public void onDeleteSuccess() {
        ToastHelper.showShort("删除成功");
        refreshLayout.autoRefresh();
    }

    @Override
    public QrCateSelectPresenter createPresenter() {
        return new QrCateSelectPresenter();
    }

    public void showCategories(ListPageData<QrGoodsCategoryBean> pageData) {
        if (!isLoadingMore) {
            listAdapter.setNewData(pageData.getRows());
        } else {
            listAdapter.addData(pageData.getRows());
        }
        // The match is searched only among the new page's rows. Its index is then found in the
        // adapter's whole data list, so appended pages give the overall index. For example, a
        // match at row 3 of a page appended after 20 items selects index 22.
        if (selectedId != 0) {
            for (QrGoodsCategoryBean category : pageData.getRows()) {
                if (category.getCategoryId() == selectedId) {
                    ((QrCateSelectAdapter) listAdapter).setSelectedPosition(listAdapter.getData().indexOf(category));
                }
            }
        }
        // The same end-of-list test as in QrCateActivity: once the item count reaches the server
        // total, paging stops.
        if (listAdapter.getItemCount() >= pageData.getTotal()) {
            setRefreshState(true, false);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The activity can be opened with no extras, which gives pick mode with no preselection.
        mode = getIntent().getIntExtra("BUNDLE_KEY1", MODE_PICK);
        selectedId = getIntent().getIntExtra("BUNDLE_KEY2", 0);
        actionBar.getTitleTextView().setText("商品分类");
        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null);
        listAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_qrcate_select, null);
        footerView.findViewById(R.id.btn_add).setOnClickListener(this);
        footerView.findViewById(R.id.btn_save).setOnClickListener(this);
        setFooterBottomView(footerView);
        listAdapter.setHeaderFooterEmpty(true, true);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((QrCateSelectAdapter) listAdapter).setSelectedPosition(position);
            }
        });
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(activity, 0.5f)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: //添加分类
                // No extras are sent, so QrCateAddActivity defaults to add mode. onActivityResult
                // then reloads this list.
                ActivityUtils.startActivityForResult(activity, QrCateAddActivity.class, 1001);
                break;
            case R.id.btn_save: //保存分类
                QrGoodsCategoryBean item = ((QrCateSelectAdapter) listAdapter).getSelectedItem();
                // The chosen category bean is returned under BUNDLE_KEY1 with RESULT_OK.
                if (mode == MODE_PICK) { //选择模式
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_KEY1", item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mode == MODE_BATCH) { //批量修改分类
                    // An empty or missing product list stops here with a toast, and the presenter
                    // is not called.
                    ArrayList products = getIntent().getParcelableArrayListExtra("BUNDLE_KEY3");
                    if (products == null || products.size() == 0) {
                        ToastHelper.showShortText("数据为空");
                        return;
                    }
                    // Every listed product is moved to the chosen category's id. On success,
                    // onEditSuccess sets RESULT_OK and finishes.
                    getPresenter().batchModifyProducts(products, item.getCategoryId());
                }
                break;
        }
    }
}
