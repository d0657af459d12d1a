/*
 * Fetches one page of coupons created by the logged-in merchant, filtered by a set of status
 * codes, and hands the result to CouponListActivity. The request parameters come from LoginCache
 * and the caller, are wrapped by RequestCommonParams.commonParams and posted through ApiClient;
 * the response body is parsed into CouponBodyBean in the subscriber. The activity keeps the page
 * counter: it passes nextPage in and is told to advance through nextPage() after a page is shown.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.CouponBodyBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.CouponListActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class CouponListPresenter extends XPresent<CouponListActivity> {

    /**
     * nextPage is sent as pageIndex with a fixed pageSize of 10, and state is serialized by hand
     * into a bracketed, comma-separated string for statusList.
     */
    public void loadCouponList(int nextPage, List<Integer> state) {
        getV().showWaitDialog();
        LoginEntity.DataBean loginUser = LoginCache.getLoginData();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("createUser", loginUser.getMerchantNo());
        paramMap.put("createUserName", loginUser.getMerchantName());
        StringBuilder stateList = new StringBuilder();
        stateList.append("[");
        for (Integer i : state) {
            stateList.append(i).append(",");
        }
        // Drops the trailing comma left by the loop, so statuses 1 and 2 build "[1,2," and become
        // "[1,2]" once the closing bracket is appended.
        stateList.delete(stateList.length() - 1, stateList.length());
        stateList.append("]");
        paramMap.put("statusList",stateList.toString());
        paramMap.put("pageIndex", "" + nextPage);
        paramMap.put("pageSize", "10");
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/coupon/listCouponMateApp", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            CouponBodyBean entity = GsonUtils.fromObject(responseDatagram.getBody(), CouponBodyBean.class);
                            getV().showCouponList(entity.getData());
                            // This is reached only when parsing and showCouponList succeed, so a
                            // failed parse does not advance the page.
                            getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
