/*
 * Sends two kinds of category writes for a QR-order store and reports the outcome to
 * QrCateAddActivity: creating a category and renaming one. Both methods read the store ID saved
 * under "QR_STORE_ID" and build a parameter map. They then show the wait dialog, post the map
 * through RequestCommonParams.mapToJson and hand the reply to an ApiSubscriber bound to the
 * activity's lifecycle. Each callback dismisses the tip dialog first. A failure then goes to the
 * view's handleNetError, and a success to onAddSuccess or onEditSuccess.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrCateAddActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAddPresenter extends XPresent<QrCateAddActivity> {


    /**
     * 新增分类
     */
    public void createCategory(String categoryName) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        // storeId goes in as an int next to the name, and mapToJson rather than commonParams
        // builds the body for these store endpoints.
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId" , storeId);
        params.put("categoryName" , categoryName);
        getV().showWaitDialog();
        // The request passes through the API transformer, then the scheduler, then the view's
        // lifecycle binding, and is only sent once subscribe is called.
        ApiClient.getApiService().postParamsToUrl("wop/product/category/create" , RequestCommonParams.mapToJson(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        CategoryAddPresenter.this.getV().dismissTipDialog();
                        CategoryAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        CategoryAddPresenter.this.getV().dismissTipDialog();
                        // An exception thrown by the view's success handler is caught here and
                        // shown as the generic system-error toast, so it does not reach the
                        // subscriber.
                        try {
                            CategoryAddPresenter.this.getV().onAddSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 批量修改分类名字
     */
    public void batchModifyCategory(int categoryId, String categoryName) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        List<Map<String,Object>> qrCategories = new ArrayList<>();

        // The endpoint takes a list of categories, so the single rename is wrapped in a
        // one-element list. For categoryId 5 and name "Drinks" the map becomes {storeId,
        // productCategoryList: [{categoryId: 5, categoryName: "Drinks"}]}.
        Map<String,Object> qrCategory = new HashMap<>();
        qrCategory.put("categoryId" , categoryId);
        qrCategory.put("categoryName" , categoryName);
        qrCategories.add(qrCategory);

        params.put("storeId" , storeId);
        params.put("productCategoryList" , qrCategories);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/product/category/batch/modify" , RequestCommonParams.mapToJson(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        CategoryAddPresenter.this.getV().dismissTipDialog();
                        CategoryAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        CategoryAddPresenter.this.getV().dismissTipDialog();
                        // Same handling as createCategory, but success is reported through
                        // onEditSuccess instead of onAddSuccess.
                        try {
                            CategoryAddPresenter.this.getV().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
