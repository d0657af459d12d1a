/*
 * Searches merchants by a text term and shows the list on a MerchantContract.View2. The body
 * passes through convertData and is read with a TypeToken into a CommonClearEntity holding a list.
 * It is then checked with isSign and resp_code "0000", and either check failing goes to
 * showMerchantError. No loading state is shown before the request.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerchantEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.MerchantContract;

import app.merchant.api.MerchantTypeApi;

public class BossMerchantPresenter extends BasePresenter<MerchantContract.View2> implements MerchantContract.Presenter {
	private MerchantTypeApi dataConverter = new MerchantTypeApi();
	
	@Override
	public void loadMerchants(String merchantSearch) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		// The request starts without showLoading, so the first view call on this path is the
		// showEmpty in the callback.
		addDisposable(dataConverter.queryMerchantByType(merchantSearch)
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					// The TypeToken keeps the list's element type, which a plain Class argument
					// cannot express.
					CommonClearEntity<ArrayList<MerchantEntity.DataBean>> clearEntity = GsonUtils.fromJson2(dataConverter.convertData(result), new TypeToken<CommonClearEntity<ArrayList<MerchantEntity.DataBean>>>() {}.getType());
					String sign = clearEntity.getSign();
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							view.showMerchants(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							view.showMerchantError(clearEntity.getBody().getResp_message());
						}
					} else {
						// A failed sign check shows the fixed verification text without looking at
						// resp_code.
						view.showMerchantError("验证失败");
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
}
