package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerchantEntity;
import com.melvoria.housekeeper.utils.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.MerchantContract;

import app.merchant.api.MerchantTypeApi;

/**
 * Presenter for the merchant list. It sends the search text, verifies the response signature, then
 * shows merchants or an error.
 */
public class BossMerchantPresenter extends BasePresenter<MerchantContract.View2> implements MerchantContract.Presenter {
	private MerchantTypeApi dataConverter = new MerchantTypeApi();
	
	@Override
	public void loadMerchants(String merchantSearch) {
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(mvpView == null) return;
		
		// No loading state is shown before this request, yet showEmpty still runs in both
		// callbacks.
		addDisposable(dataConverter.queryMerchantByType(merchantSearch)
			.subscribe(response -> {
				// The view may have been detached while the request was in flight, so it is
				// checked again.
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<MerchantEntity> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), MerchantEntity.class);
					String sign = clearEntity.getSign();
					// The signature is checked before the response code. A failed check shows the
					// fixed message instead of any merchants.
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							mvpView.showMerchants(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							mvpView.showMerchantError(clearEntity.getBody().getResp_message());
						}
					} else {
						mvpView.showMerchantError("验证失败");
					}
				}
			}, throwable -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				mvpView.showMessage(message);
			}));
	}
}
