/*
 * Wraps two MerchantApi calls that take a full URL, built from AppConstants.CAIPU_SERVER_URL plus
 * a path, along with separate arguments. This class does not extend BaseRequest, so no login data
 * or commonData encoding is used. Results come back as typed entity objects, subscribed on io and
 * observed on the main thread.
 */
package app.merchant.api;

import com.melvoria.housekeeper.mvp.model.entities.ApplyStatusEntity;
import com.melvoria.housekeeper.mvp.model.entities.SaleRecordEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import api.MerchantApi;
import app.config.AppConstants;
import com.melvoria.housekeeper.net.ApiClient;

public class ApplyRequest {
    /**
     * 查询申请单列表
     */
    public Observable<SaleRecordEntity> queryApplyList(String merchantNo, String
            pagerNum,
                                                       String pagerSize) {
        // The paging values are passed on as the given strings, with no defaults or checks applied
        // here.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getSaleRecords(AppConstants.CAIPU_SERVER_URL + "merApp/applyList",
                        merchantNo, pagerNum, pagerSize)
                .
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更改申请单状态
     */
    public Observable<ApplyStatusEntity> updateApplyStatus(String applyId, String status) {
        // The status string goes unchanged with the apply id to getApplyStatus at the
        // updateApplyStatus path.
        return ApiClient.getInstance().
                createService(MerchantApi.class)
                .getApplyStatus(AppConstants.CAIPU_SERVER_URL + "merApp/updateApplyStatus",
                        applyId, status)
                .
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
    }

}
