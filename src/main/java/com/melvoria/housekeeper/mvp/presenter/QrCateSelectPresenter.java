/*
 * Backs the QR-order category picker: it loads pages of categories for the current store, moves
 * chosen products into a category, and deletes a category. Each call reads the store ID saved
 * under "QR_STORE_ID", builds a map and shows the wait dialog. It then posts the map through
 * mapToJson, with the subscription tied to the view's lifecycle. Replies dismiss the tip dialog
 * and send failures to handleNetError. Successes go to showCategories followed by nextPage, to
 * onEditSuccess or to onDeleteSuccess, and exceptions in those steps are printed and shown as the
 * system-error toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrCateSelectActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码分类选择界面的Presenter
 */
public class QrCateSelectPresenter extends XPresent<QrCateSelectActivity> {


    public void loadCategoryPage(int pageIndex) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId" , storeId);
        params.put("pageIndex" , pageIndex);
        // This endpoint pages by pageIndex rather than pageNum, with 20 rows per page sent as an
        // int.
        params.put("pageSize" , 20);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/product/category/page/query" , RequestCommonParams.mapToJson(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        QrCateSelectPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        try {
                            // The body's data is serialized again with toJsonOrThrow and then
                            // parsed into a ListPageData whose rows are QrGoodsCategoryBean.
                            ListPageData listPageData = GsonUtils.fromJsonToPageData(GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData()),QrGoodsCategoryBean.class);
                            //排除优先级为 -1 的分类
                            for (int i = 0 ; i < listPageData.getRows().size() ; i ++){
                                QrGoodsCategoryBean categoryBean = (QrGoodsCategoryBean) listPageData.getRows().get(i);
                                if (categoryBean.getCategoryPriority() == -1){
                                    // Removing a row shifts the next row into slot i, so i is
                                    // stepped back to check that slot again. For priorities [3,
                                    // -1, -1, 2] the loop removes both -1 rows and keeps [3, 2].
                                    // Filtering works only on the loaded page, so a page can show
                                    // fewer than 20 rows.
                                    listPageData.getRows().remove(i);
                                    i--;
                                }
                            }
                            QrCateSelectPresenter.this.getV().showCategories(listPageData);
                            // nextPage follows showCategories and is skipped if parsing, filtering
                            // or display throws.
                            QrCateSelectPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }


    /**
     * 批量修改已选商品的分类
     */
    public void batchModifyProducts(List<QrGoodsBean> goods , int categoryId) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        List<Map<String,Object>> qrCategories  = new ArrayList<>();
        // Each selected product gets its own entry with the same target category. Moving products
        // 11 and 12 to category 4 gives [{productId: 11, categoryId: 4}, {productId: 12,
        // categoryId: 4}]. An empty goods list still sends the request with an empty productList,
        // and a product listed twice appears twice.
        for (QrGoodsBean goodBean : goods){
            Map<String,Object> qrCategory = new HashMap<>();
            qrCategory.put("productId" , goodBean.getProductId());
            qrCategory.put("categoryId" , categoryId);
            qrCategories.add(qrCategory);
        }

        params.put("storeId" , storeId);
        params.put("productList" , qrCategories);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/product/batch/modify" , RequestCommonParams.mapToJson(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        QrCateSelectPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        try {
                            QrCateSelectPresenter.this.getV().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 删除分类
     */
    public void deleteCategory(int categoryId) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        // Deletion takes a list of IDs, so the single category is wrapped in a one-element
        // categoryIdList.
        List<Integer> categoryIds = new ArrayList<>();
        categoryIds.add(categoryId);
        params.put("storeId" , storeId);
        params.put("categoryIdList" , categoryIds);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/product/category/delete" , RequestCommonParams.mapToJson(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        QrCateSelectPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrCateSelectPresenter.this.getV().dismissTipDialog();
                        try {
                            QrCateSelectPresenter.this.getV().onDeleteSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
