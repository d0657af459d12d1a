/*
 * Lets the user tick goods from the category lists passed in by the caller, then apply one batch
 * action to them, chosen by the mode extra. buildCategoryData copies the passed categories into
 * header rows with their goods for the right list and names for the left list. It also records in
 * categoryOffsets the right-list position of each header. Left clicks scroll the right list to
 * that position, right-list scrolling selects the matching left entry, and suppressScrollSync
 * keeps the two from overriding each other. The save button gathers the checked goods and hands
 * them to the presenter, or to QrCateSelectActivity for moving; each finish() call in the class
 * first sets RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.QrGoodSelectPresenter;
import com.melvoria.housekeeper.ui.adapter.GoodsLeftAdapter;
import com.melvoria.housekeeper.ui.adapter.GoodsSelectAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品批量选择：上架、下架、移动、删除和设为推荐
 */
public class QrGoodSelectActivity extends XActivity<QrGoodSelectPresenter> {
    GoodsLeftAdapter categoryAdapter;
    GoodsSelectAdapter goodsAdapter;
    /**
     * Categories as read from the BUNDLE_KEY2 extra; QrGoodSetActivity fills it with a list
     * already filtered by its presenter for the chosen action.
     */
    ArrayList<QrGoodsCategoryBean> categories;
    private LinearLayoutManager leftLayoutManager;  //左侧类型列表
    private LinearLayoutManager rightLayoutManager; //右侧商品列表
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private Button saveButton;
    /**
     * One of the MODE_ constants, read from the BUNDLE_KEY1 extra and defaulting to MODE_UP when
     * absent; it picks the button label in initViews and the branch taken in handleClick.
     */
    public int mode;
    public static final int MODE_UP = 0;
    public static final int MODE_DOWN = 1;
    public static final int MODE_MOVE = 2; // 移动
    public static final int MODE_DELETE = 3; // 删除
    public static final int MODE_RECOMMEND = 4; // 设置为推荐商品
    private View saveView;
    private boolean suppressScrollSync = false; // 是否取消滚动同步
    /**
     * Entry i is category i's header position in the expanded right list, which is i plus the
     * number of goods in all earlier categories; the scroll listener looks positions up with
     * indexOf, so only header positions map back to a category.
     */
    public List<Integer> categoryOffsets = new ArrayList<>();// 每个分类标题在右侧列表中的位置

    @Override
    public QrGoodSelectPresenter createPresenter() {
        return new QrGoodSelectPresenter();
    }

    //根据商品构建左侧分类和右侧展示
    private void buildCategoryData() {
        categories = getIntent().getParcelableArrayListExtra("BUNDLE_KEY2");
        List<String> categoryNames = new ArrayList<>();
        List<MultiItemEntity> data = new ArrayList<>();
        int offset = 0; // 商品总数
        int index = 0; // 分类序号
        categoryOffsets.clear();
        // Worked example: categories holding 3 and 2 goods give offsets 0 and 4, because the first
        // header sits at 0, its goods at 1 to 3, and the second header at 4.
        for (QrGoodsCategoryBean categoryBean : categories) {
            // 处理分类偏移量
            categoryOffsets.add(index, index + offset);
            index++;
            // A new header bean receives the sub-items, name and product count; the goods beans
            // added to it are the same instances as in the intent list, so ticking one marks that
            // instance.
            QrGoodsCategoryBean catBean = new QrGoodsCategoryBean();
            for (int i = 0; i < categoryBean.getSubItems().size(); i++) {
                catBean.addSubItem(categoryBean.getSubItem(i));
                offset++;
            }
            catBean.setCategoryName(categoryBean.getCategoryName());
            catBean.setProductNum(categoryBean.getProductNum());
            categoryNames.add(categoryBean.getCategoryName());
            data.add(catBean);
        }

        // 显示到UI上
        showCategoryAndGoods(offset, categoryNames, data);
    }

    /**
     * Only the save button id is handled. The checked flag lives on each goods bean, toggled by
     * the item click listener or set by a header's select-all control, so scanning the adapter's
     * list finds every ticked row; header rows fail the instanceof test and are skipped.
     */
    private void handleClick(View v) {
        if (v.getId() == R.id.btn_save) {
            ArrayList<QrGoodsBean> selectedItems = new ArrayList<>(); //选择的商品
            List<MultiItemEntity> list = goodsAdapter.getData();
            for (MultiItemEntity result : list) {
                if (result instanceof QrGoodsBean) {
                    QrGoodsBean bean = (QrGoodsBean) result;
                    if (bean.isChecked()) {
                        selectedItems.add(bean);
                    }
                }
            }
            // With nothing ticked the user is warned and the screen stays open.
            if (selectedItems.size() == 0) {
                ToastHelper.showShortText("请选中商品");
                return;
            }
            // MODE_UP sends status 1 and MODE_DOWN sends 0; MODE_RECOMMEND sends flag 1 through
            // the same call that the remove-recommendation controls use with 0.
            if (mode == MODE_UP) {
                getPresenter().updateProductStatus(selectedItems, 1);
            } else if (mode == MODE_DOWN) {
                getPresenter().updateProductStatus(selectedItems, 0);
            } else if (mode == MODE_DELETE) {
                getPresenter().deleteProducts(selectedItems);
            } else if (mode == MODE_RECOMMEND) {/**推荐商品*/
                getPresenter().updateRecommendProduct(selectedItems, 1);
            } else if (mode == MODE_MOVE) {
                // 传入商品到下一个分类
                Bundle bundle = new Bundle();
                // The category id comes from the first selected item, and the selected goods go
                // along under BUNDLE_KEY3.
                bundle.putInt("BUNDLE_KEY1", 1);
                bundle.putInt("BUNDLE_KEY2", selectedItems.get(0).getCategoryId());
                bundle.putParcelableArrayList("BUNDLE_KEY3", selectedItems);
                // The picker's answer comes back in onActivityResult under request 1001.
                ActivityUtils.startActivityForResult(bundle, activity, QrCateSelectActivity.class, 1001);
            }
        }
    }

    /**
     * Closes with RESULT_OK; QrGoodSetActivity queries again in onResume, so its list reloads
     * after this screen closes.
     */
    public void onModifySuccess() {
        ToastHelper.showShortText("修改成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onDeleteSuccess() {
        ToastHelper.showShortText("删除成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        // saveButton and saveView refer to the same view; its label is set through saveButton in
        // initViews and its click listener through saveView here.
        saveButton = findViewById(R.id.btn_save);
        leftRecyclerView = findViewById(R.id.rvLeft);
        rightRecyclerView = findViewById(R.id.rvRight);
        saveView = findViewById(R.id.btn_save);
        saveView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A value outside the MODE_ constants keeps the layout's own label and matches no branch
        // in handleClick.
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        switch (mode) {
            case MODE_UP:
                saveButton.setText("上架");
                break;
            case MODE_DOWN:
                saveButton.setText("下架");
                break;
            case MODE_MOVE:
                saveButton.setText("移动至");
                break;
            case MODE_DELETE:
                saveButton.setText("删除");
                break;
            case MODE_RECOMMEND:// 推荐商品
                saveButton.setText("设为推荐商品");
                break;
            default:
                break;
        }

        leftLayoutManager = new LinearLayoutManager(this);
        leftRecyclerView.setLayoutManager(leftLayoutManager);

        categoryAdapter = new GoodsLeftAdapter(new ArrayList<>());
        categoryAdapter.bindToRecyclerView(leftRecyclerView);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.goods_left_item, null);
        categoryAdapter.setEmptyView(emptyView);
        // Scrolling the right list fires onScrolled, which would reselect from the first visible
        // row. The flag blocks that, and the reset is posted to run later on the main thread
        // rather than at once, so the clicked category stays selected.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryAdapter.setSelectedPosition(position);
                // 设置取消同步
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
        goodsAdapter = new GoodsSelectAdapter(new ArrayList<>());
        View rightEmpty = LayoutInflater.from(this).inflate(R.layout.goods_right_empty, null);
        //添加分类按钮
        rightEmpty.findViewById(R.id.btn_add_cate).setOnClickListener(v -> handleClick(v));
        goodsAdapter.setEmptyView(rightEmpty);
        goodsAdapter.bindToRecyclerView(rightRecyclerView);

        // 右侧滚动，左侧分类跟着切换
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void syncCategory() {
                // 根据右侧第一个可见项选中左侧对应分类
                int position = rightLayoutManager.findFirstVisibleItemPosition();
                int index = categoryOffsets.indexOf(position);
                if (index != -1) {
                    categoryAdapter.setSelectedPosition(index);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (suppressScrollSync) {
                    return;
                }

                syncCategory();
            }
        });

        // 构建分类和商品数据
        buildCategoryData();

        // 点击商品切换选中状态
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity data = goodsAdapter.getItem(position);
                // Item type 1 is treated as a goods row; clicks on header rows change nothing.
                if (data.getItemType() == 1) {
                    QrGoodsBean bean = (QrGoodsBean) data;
                    bean.setChecked(!bean.isChecked());
                    goodsAdapter.notifyItemChanged(position);
                }
            }
        });
        // 取消推荐或全选
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity data = goodsAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // getParentPosition finds the header row above this goods row in the
                        // expanded list.
                        int pposition = goodsAdapter.getParentPosition(data);
                        // 判断是否推荐分类
                        QrGoodsCategoryBean goodsCategoryBean = (QrGoodsCategoryBean) goodsAdapter.getItem(pposition);
                        // The delete icon acts only inside the recommended category, sending flag
                        // 0 for just this item.
                        if (AppConstants.isRecommendedGoods(goodsCategoryBean.getCategoryName())) {
                            ArrayList<QrGoodsBean> selectedItems = new ArrayList<>(); //选择的商品
                            QrGoodsBean bean = (QrGoodsBean) data;
                            selectedItems.add(bean);
                            getPresenter().updateRecommendProduct(selectedItems, 0);
                        }
                        break;
                    case R.id.tv_all: // 全选

                        // The all control sits on a header row. In the recommended category it
                        // clears the recommendation of all that category's goods in one call;
                        // elsewhere it ticks every goods row, never unticks, and redraws the whole
                        // list.
                        QrGoodsCategoryBean goodsCategory = (QrGoodsCategoryBean) data;

                        if (AppConstants.isRecommendedGoods(goodsCategory.getCategoryName())) {
                            ArrayList<QrGoodsBean> selectedItems = new ArrayList<>(); //选择的商品
                            if (goodsCategory.getSubItems() != null) {
                                for (QrGoodsBean bean : goodsCategory.getSubItems()) {
                                    selectedItems.add(bean);
                                }
                            }
                            getPresenter().updateRecommendProduct(selectedItems, 0);
                        } else {
                            if (goodsCategory.getSubItems() != null) {
                                for (QrGoodsBean bean : goodsCategory.getSubItems()) {
                                    bean.setChecked(true);
                                }
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        });
    }

    // 显示分类和商品
    public void showCategoryAndGoods(int offset, List<String> categoryNames,
                                     List<MultiItemEntity> data) {
        // Once there is at least one category, the empty view offers adding a product instead of
        // adding a category.
        if (categoryNames.size() > 0) {
            // 分类不为空时替换右侧空布局
            View rightEmpty = LayoutInflater.from(this).inflate(R.layout.goods_right_empty2, null);
            rightEmpty.findViewById(R.id.btn_add_product).setOnClickListener(v -> handleClick(v));
            goodsAdapter.setEmptyView(rightEmpty);
        }
        categoryAdapter.setNewData(categoryNames);
        goodsAdapter.setNewData(data);
        // expandAll inserts each category's goods after its header, giving the layout that
        // categoryOffsets was computed for.
        goodsAdapter.expandAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_good_sort;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from request 1001, cancel included, closes this screen with RESULT_OK.
        if (requestCode == 1001) {// 在分类选择页更改商品状态
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
