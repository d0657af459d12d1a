/*
 * Fetches one page of merchant customers linked to a member-card record for the logged-in
 * merchant, ten per page. The fields are serialized into a reqStr JSON string, wrapped with the
 * common parameters and posted without any lifecycle binding. For that reason both callbacks
 * return early when the view has gone. A parsed page goes to onMembersLoaded and then nextPage is
 * called.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MerCardMerBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardMerListActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class MerCardMerListPresenter extends cn.taldalix.xdroidmvp.mvp.XPresent<MerCardMerListActivity> {
    /**
     * id is sent as memberCardMateId and page as pageIndex, while pageSize stays fixed at 10.
     */
    public void loadMerCustomers(int page, int id) {
        HashMap map = new HashMap();
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        map.put("memberCardMateId", id);
        map.put("pageIndex", page);
        map.put("pageSize", 10);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("reqStr", GsonUtils.toJson2(map));

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/member/listMerCustomer", RequestCommonParams.commonParams(requestParams))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardMerListPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardMerListPresenter.this.getV().dismissTipDialog();
                        MerCardMerListPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram bean) {
                        if (MerCardMerListPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardMerListPresenter.this.getV().dismissTipDialog();
                        try {
                            // Only the body's data field is parsed, into MerCardMerBean.
                            MerCardMerBean data = GsonUtils.fromObject(bean.getBody().getData(), MerCardMerBean.class);
                            MerCardMerListPresenter.this.getV().onMembersLoaded(data);
                            // This runs only when parsing and onMembersLoaded both succeed; any
                            // exception skips it and shows the system-error toast.
                            MerCardMerListPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
