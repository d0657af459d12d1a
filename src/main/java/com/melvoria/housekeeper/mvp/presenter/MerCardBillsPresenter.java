/*
 * Loads one page of member card balance flow records for the logged-in merchant and passes them to
 * MerCardBillsActivity. The query fields are packed into a map, serialized to JSON and sent as the
 * single reqStr parameter. A successful parse shows the records and then advances the view's page,
 * while a network failure is passed to the view's handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardBillsActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginCache;

public class MerCardBillsPresenter extends XPresent<MerCardBillsActivity> {
    public void loadCardBalanceFlow(int pageIndex, String startDateTime, String endDateTime) {
        Map<String,Object> map = new HashMap<>();
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // type is fixed at "2" and pageSize at 10 for every call; only pageIndex and the optional
        // date range vary.
        map.put("type", "2");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        // The range is sent only when both ends are non-empty; a start without an end sends
        // neither, so the query is then not date-limited.
        if (!TextUtils.isEmpty(startDateTime) && !TextUtils.isEmpty(endDateTime)) {
            map.put("startDateTime",startDateTime);
            map.put("endDateTime",endDateTime);
        }
        HashMap<String, String> stringHashMap = new HashMap<>();
        // The nested map becomes one JSON object string holding merchantNo, type, pageIndex,
        // pageSize and any date range, so all query fields travel inside reqStr.
        stringHashMap.put("reqStr",GsonUtils.toJson2(map));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/member/listMemberCardBalanceFlow", RequestCommonParams.commonParams(stringHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>(){
                    @Override
                    protected void onFail(NetError e) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        try {
                            MerCardDeleteBean bean = GsonUtils.fromObject(responseDatagram.getBody().getData(), MerCardDeleteBean.class);
                            getV().onBillsLoaded(bean);
                            // nextPage runs only after onBillsLoaded returns; if parsing or
                            // display throws, the page is not advanced and a system error toast is
                            // shown instead.
                            getV().nextPage();
                        }catch (Exception e){
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
