/*
 * Loads deal details for a given trade type and hands them to a DealDetailContract.View2. The
 * single request goes through MerchantTypeApi. Its body passes through convertData and is parsed
 * into a CommonClearEntity, then checked with isSign and against resp_code "0000" before
 * showDealDetail receives the data. Either check failing goes to showDealError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.DealDetailContract;

import app.merchant.api.MerchantTypeApi;

public class BossDealPresenter extends BasePresenter<DealDetailContract.View2> implements DealDetailContract.Presenter {
	/**
	 * Built with the presenter and used both for the request and for reading the response.
	 */
	private MerchantTypeApi dataConverter = new MerchantTypeApi();
	
	@Override
	public void loadDealDetail(String tradeType) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
		addDisposable(dataConverter.queryMerchantType(tradeType)
			.subscribe(response -> {
				if (view == null) return;
				
				// showEmpty runs on every response before the checks, so an unsuccessful status or
				// an empty body ends with nothing else shown.
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<DealDetailEntity.DataBean> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), DealDetailEntity.DataBean.class);
					String sign = clearEntity.getSign();
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							view.showDealDetail(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							view.showDealError(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showDealError("验证失败");
					}
				}
			}, throwable -> {
				// Request errors go through ErrorHandler to showMessage, not to showDealError.
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
}
