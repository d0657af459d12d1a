/*
 * Loads a store's QR-order goods and reshapes them for QrGoodSetActivity, then derives filtered
 * category lists from what the view holds. query reads the store id saved under QR_STORE_ID and
 * posts it with an optional name filter. fillGoodsCategories turns the returned map of category
 * name to goods array into one QrGoodsCategoryBean per category, and it rebuilds the view's
 * categoryOffsets. The three getters read the view's items list at call time and require every
 * entry to be a QrGoodsCategoryBean. They return fresh category beans holding only the goods that
 * pass their filter, or null when no goods pass.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.AppConstants;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrGoodSetActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QrGoodSetPresenter extends XPresent<QrGoodSetActivity> {

    /**
     * A null or empty productName leaves the filter out, so the whole store is queried.
     */
    public void query(String productName) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);
        if (!TextUtils.isEmpty(productName)) {
            map.put("productName", productName);
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/product/query",
                RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrGoodSetPresenter.this.getV().dismissTipDialog();
                        QrGoodSetPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        QrGoodSetPresenter.this.getV().dismissTipDialog();
                        try {
                            // Any exception while reshaping the data is printed and shown as the
                            // generic system error.
                            fillGoodsCategories(responseBodyBean.getBody().getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    private void fillGoodsCategories(Object data) {
        // With no data, the view still receives a total of 0 and two empty lists.
        if (data == null) {
            int all = 0;
            List<String> categories = new ArrayList<>();
            List<MultiItemEntity> list = new ArrayList<>();
            getV().showCategoryAndGoods(all, categories, list);
            return;
        }
        String body = GsonUtils.toJsonOrThrow(data);
        Map<?, ?> result = GsonUtils.toMap(body);
        List<String> categories = new ArrayList<>();
        List<MultiItemEntity> list = new ArrayList<>();
        int count = 0;
        int index = 0;
        // categoryOffsets is view state, rebuilt from scratch on each non-null response. Entry i
        // is the number of goods in earlier categories plus i. With category A holding 3 goods and
        // B holding 2, A gets 0 and B gets 3 + 1 = 4.
        getV().categoryOffsets.clear();
        // Categories follow the key iteration order of the parsed map. categories, list and
        // categoryOffsets are all filled in that one pass, so they stay aligned by index.
        for (String key : (Set<String>) result.keySet()) {
            getV().categoryOffsets.add(index, count + index);
            index++;
            QrGoodsCategoryBean categoryBean = new QrGoodsCategoryBean();
            Object mapObj = result.get(key);
            String json2 = GsonUtils.toJsonOrThrow(mapObj);
            List<QrGoodsBean> beans = GsonUtils.fromJsonArray(json2, QrGoodsBean.class);
            for (int i = 0; i < beans.size(); i++) {
                QrGoodsBean g = beans.get(i);
                categoryBean.addSubItem(g);
                count++;
            }

            categoryBean.setCategoryName(key);
            // productNum is this category's own goods count, while count keeps the running total
            // across all categories that is passed to the view.
            categoryBean.setProductNum(beans.size());
            categories.add(key);
            list.add(categoryBean);
        }
        getV().showCategoryAndGoods(count, categories, list);
    }

    /**
     * Collects the goods whose productStatus is 1, grouped by category. The recommended category
     * (AppConstants.isRecommendedGoods) is skipped, as are categories with no goods and categories
     * left empty after filtering. For example, A holding statuses [1, 0] and B holding [0] yields
     * one bean, A, with one good.
     */
    public ArrayList<QrGoodsCategoryBean> getOnShelfCategories() {
        // 所有可用的category（商品数不为零的）
        ArrayList<QrGoodsCategoryBean> onShelf = new ArrayList<QrGoodsCategoryBean>();
        boolean hasOnShelf = false;
        for (MultiItemEntity item : getV().items) {
            QrGoodsCategoryBean category = (QrGoodsCategoryBean) item;
            if (AppConstants.isRecommendedGoods(category.getCategoryName())) {
                continue;
            }
            if (category.getSubItems().size() <= 0) {
                continue;
            }

            List<QrGoodsBean> goods = new ArrayList<>();
            for (QrGoodsBean g : category.getSubItems()) {
                if (g.getProductStatus() == 1) {
                    goods.add(g);
                    hasOnShelf = true;
                }
            }
            if (goods.size() <= 0) {
                continue;
            }
            // A new bean and list are built instead of reusing the view's category, so the view's
            // subitem lists are not altered. The goods objects themselves are shared.
            QrGoodsCategoryBean f = new QrGoodsCategoryBean();
            f.setSubItems(goods);
            f.setCategoryName(category.getCategoryName());
            f.setProductNum(goods.size());
            onShelf.add(f);
        }
        // Returns null rather than an empty list when no good passed, so callers must check for
        // null.
        if (hasOnShelf) {
            return onShelf;
        }
        return null;
    }

    /**
     * Same walk as getOnShelfCategories, but it keeps goods with productStatus 0. With A holding
     * [1, 0] and B holding [0], it yields A and B with one good each.
     */
    public ArrayList<QrGoodsCategoryBean> getOffShelfCategories() {
        // 所有可用的category（商品数不为零的）
        ArrayList<QrGoodsCategoryBean> offShelf = new ArrayList<QrGoodsCategoryBean>();
        boolean hasOffShelf = false;
        for (MultiItemEntity item : getV().items) {
            QrGoodsCategoryBean category = (QrGoodsCategoryBean) item;
            if (AppConstants.isRecommendedGoods(category.getCategoryName())) {
                continue;
            }
            if (category.getSubItems().size() <= 0) {
                continue;
            }

            List<QrGoodsBean> goods = new ArrayList<>();
            for (QrGoodsBean g : category.getSubItems()) {
                if (g.getProductStatus() == 0) {
                    goods.add(g);
                    hasOffShelf = true;
                }
            }
            if (goods.size() <= 0) {
                continue;
            }
            QrGoodsCategoryBean f = new QrGoodsCategoryBean();
            f.setSubItems(goods);
            f.setCategoryName(category.getCategoryName());
            f.setProductNum(goods.size());
            offShelf.add(f);
        }
        if (hasOffShelf) {
            return offShelf;
        }
        return null;
    }

    /**
     * Copies each non-empty category with all its goods, and allowRecmdGoods decides whether the
     * recommended category is included. hasGoods turns true as soon as any category contributes,
     * so a null result means nothing was kept.
     */
    public ArrayList<QrGoodsCategoryBean> getNonEmptyCategories(boolean allowRecmdGoods) {
        // 所有可用的category（商品数不为零的）
        ArrayList<QrGoodsCategoryBean> availableCats = new ArrayList<>();
        boolean hasGoods = false;
        for (MultiItemEntity item : getV().items) {
            QrGoodsCategoryBean category = (QrGoodsCategoryBean) item;
            if (!allowRecmdGoods && AppConstants.isRecommendedGoods(category.getCategoryName())) {
                continue;
            }
            if (category.getSubItems().size() <= 0) {
                continue;
            }

            List<QrGoodsBean> goods = new ArrayList<>();
            for (QrGoodsBean g : category.getSubItems()) {
                goods.add(g);
                hasGoods = true;
            }
            if (goods.size() <= 0) {
                continue;
            }
            QrGoodsCategoryBean f = new QrGoodsCategoryBean();
            f.setSubItems(goods);
            f.setCategoryName(category.getCategoryName());
            f.setProductNum(goods.size());
            availableCats.add(f);
        }
        if (hasGoods) {
            return availableCats;
        }
        return null;
    }
}
