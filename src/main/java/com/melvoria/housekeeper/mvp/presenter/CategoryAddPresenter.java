package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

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

/**
 * Presenter for adding a category and renaming one. Both requests take the store ID saved under
 * "QR_STORE_ID" and send their body through mapToJson.
 */
public class CategoryAddPresenter extends e_2<QrCateAddActivity> {


    /**
     * 新增分类
     */
    public void createCategory(String categoryName) {
        //获取门店ID
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        // If no store ID was ever saved, SPUtils getInt returns -1, and that -1 is sent as storeId
        // unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId" , storeId);
        params.put("categoryName" , categoryName);
        // dismissTipDialog is called first in both callbacks, so this dialog is cleared whether
        // the request succeeds or fails.
        e().showWaitDialog();
        ApiClient.getApiService().post("wop/product/category/create" , RequestCommonParams.mapToJson(params))
                .compose(h_2.<ResponseDatagram>e())
                .compose(h_2.<ResponseDatagram>o())
                .compose(e().bindToLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {

                    @Override
                    protected void a(NetError error) {
                        CategoryAddPresenter.this.e().dismissTipDialog();
                        CategoryAddPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        CategoryAddPresenter.this.e().dismissTipDialog();
                        // An exception thrown by onAddSuccess is caught here and shown as the
                        // system-error toast. It does not reach the error callback.
                        try {
                            CategoryAddPresenter.this.e().onAddSuccess();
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

        // The endpoint takes a list of categories. This method always sends exactly one entry, so
        // each rename needs its own call.
        Map<String,Object> qrCategory = new HashMap<>();
        qrCategory.put("categoryId" , categoryId);
        qrCategory.put("categoryName" , categoryName);
        qrCategories.add(qrCategory);

        params.put("storeId" , storeId);
        params.put("productCategoryList" , qrCategories);
        e().showWaitDialog();
        ApiClient.getApiService().post("wop/product/category/batch/modify" , RequestCommonParams.mapToJson(params))
                .compose(h_2.<ResponseDatagram>e())
                .compose(h_2.<ResponseDatagram>o())
                .compose(e().bindToLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {

                    @Override
                    protected void a(NetError error) {
                        CategoryAddPresenter.this.e().dismissTipDialog();
                        CategoryAddPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        CategoryAddPresenter.this.e().dismissTipDialog();
                        try {
                            CategoryAddPresenter.this.e().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
