package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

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

/**
 * Presenter for the customer list of one member card. It uses the same reqStr JSON wrapping as
 * MerCardDeletePresenter.
 */
public class MerCardMerListPresenter extends cn.taldalix.xdroidmvp.mvp.e_2<MerCardMerListActivity> {
    /**
     * page is sent as pageIndex, and every page holds 10 rows. id is sent as memberCardMateId.
     */
    public void loadMerCustomers(int page, int id) {
        HashMap map = new HashMap();
        // getLoginData() must return a login record. If it returns null, this line throws before
        // any dialog or request.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        map.put("memberCardMateId", id);
        map.put("pageIndex", page);
        map.put("pageSize", 10);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("reqStr", GsonUtils.toJson2(map));

        e().showWaitDialog();
        ApiClient.getApiService().request("mer/member/listMerCustomer", RequestCommonParams.commonParams(requestParams))
                .compose(h_2.e())
                .compose(h_2.o())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        MerCardMerListPresenter.this.e().dismissTipDialog();
                        MerCardMerListPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram bean) {
                        MerCardMerListPresenter.this.e().dismissTipDialog();
                        try {
                            // Only getData() of the body is parsed as MerCardMerBean.
                            MerCardMerBean data = GsonUtils.fromObject(bean.getBody().getData(), MerCardMerBean.class);
                            MerCardMerListPresenter.this.e().onMembersLoaded(data);
                            // nextPage runs only after onMembersLoaded returns normally. A parse
                            // failure shows the toast and leaves the page unchanged.
                            MerCardMerListPresenter.this.e().nextPage();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
