package com.melvoria.housekeeper;

import cn.taldalix.xdroidmvp.mvp.XActivity;
import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads trade form data for a date range and reports to the attached XActivity.
 */
public class HomeOrderPresenter extends e_2<XActivity> {


    public void loadTradeForm(String start, String end, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("startDateTime", start);
        params.put("endDateTime", end);
        // D1 is called once per request. Each callback path calls S exactly once to balance it.
        e().D1();
        // start and end are sent unchanged as startDateTime and endDateTime. HashMap also accepts
        // null values.
        ApiClient.getApiService().postByUrl("mer/trade/tradeForm", RequestCommonParams.commonParamsNew(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().P())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        HomeOrderPresenter.this.e().S();
                        HomeOrderPresenter.this.e().b1(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram value) {
                        HomeOrderPresenter.this.e().S();
                        try {
                            // If the body fails to parse, the system-error toast is shown instead
                            // of reporting through b1.
                            HomeOrderBean bean=GsonUtils.fromObject(value.getBody(), HomeOrderBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });

    }


}
