/*
 * Shows the ordering goods as category names on the left and category headers with their goods on
 * the right, loaded by presenter query calls that take the current search keyword. The list is
 * queried at startup, on every onResume, on pull-to-refresh, on a search action and when the
 * search box is cleared. showCategoryAndGoods accepts the rows, fills both lists, and keeps the
 * goods total and an unexpanded copy of the rows for later checks. Toolbar buttons open screens to
 * add goods or categories, sort the selected category's goods, or pick goods for a batch action in
 * QrGoodSelectActivity. Clicking a goods row opens it for editing, and left-right scroll sync is
 * keyed on categoryOffsets as in QrGoodSelectActivity.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrGoodSetPresenter;
import com.melvoria.housekeeper.ui.adapter.GoodsLeftAdapter;
import com.melvoria.housekeeper.ui.adapter.GoodsRightAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.SimpleTextWatcher;
import com.melvoria.housekeeper.view.BatchOperationPopup;

import java.util.ArrayList;
import java.util.List;


/**
 * 点单商品设置,包含商品所有操作
 */

public class QrGoodSetActivity extends XActivity<QrGoodSetPresenter> {
    GoodsLeftAdapter leftAdapter;
    GoodsRightAdapter rightAdapter;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private LinearLayoutManager leftLayoutManager;  //左侧类型列表
    private LinearLayoutManager rightLayoutManager; //右侧商品列表
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    /**
     * Current search term, empty for all goods; every query call passes it, so a search stays in
     * effect across refreshes and onResume until the box is cleared.
     */
    String keyword = "";
    private View classifyView;
    private View dishesView;
    private View classifySortView;
    private View batchView;
    private boolean suppressScrollSync = false; // 是否取消滚动同步
    /**
     * Read by the left click handler, which gets an entry by category index, and by the scroll
     * listener, which runs indexOf on the first visible position; each entry is expected to be a
     * category header's position in the expanded right list.
     */
    public List<Integer> categoryOffsets = new ArrayList<>();// 每个分类标题在右侧列表中的位置
    /**
     * Copy of the rows given to showCategoryAndGoods, taken before expandAll; handleClick indexes
     * it with the left list's selected position.
     */
    public List<MultiItemEntity> items;
    /**
     * Goods total taken from showCategoryAndGoods' offset argument; zero blocks sorting and batch
     * operations.
     */
    private int goodsCount = 0;

    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
    }

    @Override
    public QrGoodSetPresenter createPresenter() {
        return new QrGoodSetPresenter();
    }

    private void setupSearch() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action the trimmed text becomes the keyword, and
                // autoRefresh runs the refresh listener, which queries with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchEdit);
                    keyword = searchEdit.getText().toString().trim();
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Clearing the box resets the keyword and reloads the full list; non-empty edits
                // do nothing until the search action.
                if (TextUtils.isEmpty(s)) {
                    KeyboardUtils.hideSoftInput(searchEdit);
                    keyword = "";
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void handleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.stvDishes:// 新增商品
            case R.id.btn_add_product:
                // Request 1001; the list itself is reloaded by onResume on return.
                ActivityUtils.startActivityForResult(activity, QrGoodsAddActivity.class, 1001);
                break;
            case R.id.stvClassify: // 增加分类
            case R.id.btn_add_cate:
                // Started without a result request; onResume reloads the list on return.
                ActivityUtils.startActivity(QrCateActivity.class);
                break;
            case R.id.stvClassifySort: // 商品排序
                // Sorting needs goods overall and a selected category with more than one goods
                // item.
                if (goodsCount == 0) {
                    ToastHelper.showShortText("请先添加商品");
                    return;
                }
                int selectedPos = leftAdapter.getSelectedPosition();
                // The left selected position indexes items, the copy taken before expandAll, not
                // the adapter's expanded list where the same index would point at other rows.
                MultiItemEntity item = items.get(selectedPos);
                if (item == null) {
                    ToastHelper.showShortText("没有数据");
                    return;
                }
                QrGoodsCategoryBean categoryBean = (QrGoodsCategoryBean) item;
                // A category with 0 or 1 goods gets the no-goods toast, since there is nothing to
                // reorder.
                if (categoryBean.getSubItems().size() <= 1) {
                    ToastHelper.showShortText("当前分类没有商品");
                    return;
                }
                Bundle bundle = new Bundle();
                // Sends the category name selected on the left together with the category bean
                // itself.
                bundle.putString("BUNDLE_KEY1", leftAdapter.getSelectedItem());
                bundle.putParcelable("BUNDLE_KEY2", categoryBean);
                ActivityUtils.startActivityForResult(bundle, activity, QrGoodSortActivity.class, 1002);
                break;
            case R.id.stvBatch: // 批量操作
                if (goodsCount == 0) {
                    ToastHelper.showShortText("请先添加商品");
                    return;
                }
                showBatchMenu(v);
                break;
        }
    }

    /**
     * Each menu entry asks the presenter for a filtered category list: on-shelf goods for taking
     * down, off-shelf goods for putting up, and non-empty categories for moving, deleting and
     * recommending, the last with the true flag. A null or empty list shows a toast. Otherwise
     * QrGoodSelectActivity opens in the matching mode with that list, under request 1002.
     */
    private void showBatchMenu(View v) {
        BatchOperationPopup popupWindow = new BatchOperationPopup(activity);
        popupWindow.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the switch, so the popup also closes when only a toast follows.
                popupWindow.dismiss();
                switch (view.getId()) {
                    case R.id.tv_batch_down: {// 下架
                        ArrayList<QrGoodsCategoryBean> categories = getPresenter().getOnShelfCategories();
                        if (categories == null || categories.size() == 0) {
                            ToastHelper.showShortText("没有符合的商品");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", QrGoodSelectActivity.MODE_DOWN);
                        bundle.putParcelableArrayList("BUNDLE_KEY2", categories);
                        ActivityUtils.startActivityForResult(bundle, activity, QrGoodSelectActivity.class, 1002);
                    }
                    break;
                    case R.id.tv_batch_up: {// 上架
                        ArrayList<QrGoodsCategoryBean> categories = getPresenter().getOffShelfCategories();
                        if (categories == null || categories.size() == 0) {
                            ToastHelper.showShortText("没有符合的商品");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", QrGoodSelectActivity.MODE_UP);
                        bundle.putParcelableArrayList("BUNDLE_KEY2", categories);
                        ActivityUtils.startActivityForResult(bundle, activity, QrGoodSelectActivity.class, 1002);
                    }

                    break;
                    case R.id.tv_batch_change_cate: {// 移动至
                        ArrayList<QrGoodsCategoryBean> categories = getPresenter().getNonEmptyCategories(false);
                        if (categories == null || categories.size() == 0) {
                            ToastHelper.showShortText("没有符合的商品");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", QrGoodSelectActivity.MODE_MOVE);
                        bundle.putParcelableArrayList("BUNDLE_KEY2", categories);
                        ActivityUtils.startActivityForResult(bundle, activity, QrGoodSelectActivity.class, 1002);
                    }
                    break;
                    case R.id.tv_batch_delete: {//删除
                        ArrayList<QrGoodsCategoryBean> categories = getPresenter().getNonEmptyCategories(false);
                        if (categories == null || categories.size() == 0) {
                            ToastHelper.showShortText("没有符合的商品");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", QrGoodSelectActivity.MODE_DELETE);
                        bundle.putParcelableArrayList("BUNDLE_KEY2", categories);
                        ActivityUtils.startActivityForResult(bundle, activity, QrGoodSelectActivity.class, 1002);
                    }
                    break;

                    case R.id.tv_batch_recommend: {// 设为推荐商品
                        ArrayList<QrGoodsCategoryBean> categories = getPresenter().getNonEmptyCategories(true);
                        if (categories == null || categories.size() == 0) {
                            ToastHelper.showShortText("没有符合的商品");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", QrGoodSelectActivity.MODE_RECOMMEND);
                        bundle.putParcelableArrayList("BUNDLE_KEY2", categories);
                        ActivityUtils.startActivityForResult(bundle, activity, QrGoodSelectActivity.class, 1002);
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        popupWindow.setPopupGravity(Gravity.TOP);
        // Anchored to the clicked batch button.
        popupWindow.showPopupWindow(v);
    }

    // 显示分类和商品
    public void showCategoryAndGoods(int offset, List<String> categoryNames, List<MultiItemEntity> data) {
        // The offset argument is taken as the total goods count that gates sorting and batch
        // operations.
        this.goodsCount = offset;
        // Once there is at least one category, the empty view offers adding a product instead of
        // adding a category; its button is routed to handleClick.
        if (categoryNames.size() > 0) {
            // 分类不为空时替换右侧空布局
            View rightEmpty = LayoutInflater.from(this).inflate(R.layout.goods_right_empty2, null);
            rightEmpty.findViewById(R.id.btn_add_product).setOnClickListener(v -> handleClick(v));
            rightAdapter.setEmptyView(rightEmpty);
        }
        leftAdapter.setNewData(categoryNames);
        rightAdapter.setNewData(data);
        // Copied before expandAll adds goods rows to the adapter's list, so items keeps the rows
        // as they were passed in.
        items = new ArrayList<>(data);
        // expandAll inserts each category's goods after its header; categoryOffsets must match
        // this layout for the left clicks and scroll sync to land on headers.
        rightAdapter.expandAll();
    }

    @Override
    public void bindUI(View rootView) {
        refreshLayout = findViewById(R.id.srl);
        searchEdit = findViewById(R.id.et_search);
        leftRecyclerView = findViewById(R.id.rvLeft);
        rightRecyclerView = findViewById(R.id.rvRight);
        classifyView = findViewById(R.id.stvClassify);
        dishesView = findViewById(R.id.stvDishes);
        classifySortView = findViewById(R.id.stvClassifySort);
        batchView = findViewById(R.id.stvBatch);
        // All four toolbar views share handleClick, which switches on the view id.
        classifyView.setOnClickListener(v -> handleClick(v));
        dishesView.setOnClickListener(v -> handleClick(v));
        classifySortView.setOnClickListener(v -> handleClick(v));
        batchView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Only pull-to-refresh is used; the goods list is not paged.
        refreshLayout.setEnableLoadMore(false);
        leftLayoutManager = new LinearLayoutManager(this);
        leftRecyclerView.setLayoutManager(leftLayoutManager);

        leftAdapter = new GoodsLeftAdapter(new ArrayList<>());
        leftAdapter.bindToRecyclerView(leftRecyclerView);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.goods_left_item, null);
        emptyView.setBackgroundColor(Color.WHITE);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        leftAdapter.setEmptyView(emptyView);
        // Same sequence as in QrGoodSelectActivity: the flag stops the scroll listener from
        // overriding the clicked selection, and the posted reset turns sync back on later on the
        // main thread.
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                leftAdapter.setSelectedPosition(position);
                // 当前取消同步
                suppressScrollSync = true;
                // 跳转点击的分类位置
                Integer offset = categoryOffsets.get(position);
                if (offset != null) {
                    rightLayoutManager.scrollToPositionWithOffset(offset, 0);
                }
                // 恢复同步
                rightRecyclerView.post(() -> suppressScrollSync = false);
            }
        });

        // 右侧商品
        rightLayoutManager = new LinearLayoutManager(this);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        rightAdapter = new GoodsRightAdapter(new ArrayList<>());
        View rightEmpty = LayoutInflater.from(this).inflate(R.layout.goods_right_empty, null);
        //添加分类按钮
        rightEmpty.findViewById(R.id.btn_add_cate).setOnClickListener(v -> handleClick(v));
        rightAdapter.setEmptyView(rightEmpty);
        rightAdapter.bindToRecyclerView(rightRecyclerView);

        // 右侧滚动，左侧分类跟着切换
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void syncCategory() {
                // 根据右侧第一个可见项选中左侧对应分类
                int position = rightLayoutManager.findFirstVisibleItemPosition();
                int index = categoryOffsets.indexOf(position);
                if (index != -1) {
                    leftAdapter.setSelectedPosition(index);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (suppressScrollSync) {
                    return;
                }

                syncCategory();
            }
        });

        // 某个商品，点击可修改
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity data = rightAdapter.getItem(position);
                // Item type 1 is a goods row; it opens the edit screen with its product id and
                // bean under request 1003, and header rows are ignored.
                if (data.getItemType() == 1) {
                    QrGoodsBean bean = (QrGoodsBean) data;
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_KEY1", bean.getProductId());
                    bundle.putParcelable("BUNDLE_KEY2", bean);
                    ActivityUtils.startActivityForResult(bundle, activity, QrGoodsAddActivity.class, 1003);
                }
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reached from a pull-down and from autoRefresh in the search handlers, always
                // with the current keyword.
                getPresenter().query(keyword);
            }
        });

        setupSearch(); //搜索商品，根据关键字
        // Initial load with the empty keyword.
        getPresenter().query(keyword);// 查询商品
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_good_set;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again each time the screen resumes, so returning from any screen started here
        // reloads the list with the current keyword.
        getPresenter().query(keyword);// 查询商品
    }
}
