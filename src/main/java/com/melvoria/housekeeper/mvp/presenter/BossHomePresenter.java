/*
 * Fetches deal totals with no arguments and shows them on a DealTotalContract.View2. The steps are
 * a network check, a view check, loading, then convertData, CommonClearEntity parsing, isSign and
 * resp_code "0000" before showDealTotal. Either check failing goes to showTotalError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.DealTotalEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.DealTotalContract;

import app.merchant.api.MerchantTypeApi;

public class BossHomePresenter extends BasePresenter<DealTotalContract.View2> implements DealTotalContract.Presenter {
	private MerchantTypeApi dataConverter = new MerchantTypeApi();
	
	@Override
	public void loadDealTotal() {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		// Checked after the network toast, so the toast still shows when no view is attached.
		if(view == null) return;
		
		view.showLoading();
		addDisposable(dataConverter.queryMerchant()
			.subscribe(response -> {
				// The view can be detached before the response arrives; this return keeps the
				// callback from touching it.
				if (view == null) return;
				
				// Called before any check, so an unsuccessful status or an empty body ends here.
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<DealTotalEntity.DataBean> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), DealTotalEntity.DataBean.class);
					String sign = clearEntity.getSign();
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							view.showDealTotal(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							view.showTotalError(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showTotalError("验证失败");
					}
				}
			}, throwable -> {
				if(view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
}
