/*
 * Loads shop lists for a ShopListContract.View2 through four independent requests on one
 * ShopRequests instance: a paged admin list, a status filter, a summary and a text search. Each
 * method checks the network and the view, shows loading, and calls showEmpty on the response
 * before reading the body. The first two parse the raw body straight into an entity with an isSuc
 * flag. The last two pass it through convertData into a CommonClearEntity and check isSign, then
 * resp_code "0000". Paged and searched results both go to showMoreShops.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopEntity;
import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.ShopListContract;

import app.merchant.api.ShopRequests;

public class AllShopPresenter extends BasePresenter<ShopListContract.View2> implements ShopListContract.Presenter {
	/**
	 * Shared by all four requests; it also supplies convertData and isSign for the two signed
	 * responses.
	 */
	private ShopRequests dataConverter = new ShopRequests();
	
	/**
	 * Sends the page number and size unchanged; any paging state is held by the caller.
	 */
	@Override
	public void loadShopPage(int currentPageNum, int pageSize) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		view.showLoading();
		addDisposable(dataConverter.queryShopAdmins(currentPageNum, pageSize)
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					// This body is parsed directly, with no convertData call or sign check; the
					// error text comes from resp_message.
					AllShopEntity entity = GsonUtils.fromJson2(response.body().string(), AllShopEntity.class);
					if (entity.isSuc()) {
						view.showMoreShops(entity.getData());
					} else {
						view.showShopError(entity.getResp_message());
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
	
	/**
	 * Filters shops by the given boxed status, passed through unchanged, and shows them via
	 * showMineShopsByStatus. The error text here comes from getMsg rather than resp_message.
	 */
	@Override
	public void selectShop(Integer shopStatus) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		view.showLoading();
		addDisposable(dataConverter.queryShopsByStatus(shopStatus)
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					MineShopEntity entity = GsonUtils.fromJson2(response.body().string(), MineShopEntity.class);
					if (entity.isSuc()) {
						view.showMineShopsByStatus(entity.getData());
					} else {
						view.showShopToast(entity.getMsg());
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
	
	/**
	 * The summary request takes no arguments; the list shown is data.dataList inside the signed
	 * body.
	 */
	@Override
	public void refreshShops() {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
		addDisposable(dataConverter.queryShopSummary()
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<ShopEntity> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), ShopEntity.class);
					String sign = clearEntity.getSign();
					// The sign is checked first, then resp_code; a failed sign shows the fixed
					// verification text through showShopMessage.
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							view.showShops(clearEntity.getBody().getData().getDataList());
						} else {
							//业务请求返回错误
							view.showShopMessage(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showShopMessage("验证失败");
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
	
	/**
	 * Text search whose matches reuse showMoreShops, the same view method as paged loading, and
	 * whose errors reuse showShopError.
	 */
	@Override
	public void searchShops(String storeText) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
		addDisposable(dataConverter.queryShops(storeText)
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					// A TypeToken is needed because the payload is a generic list, and a plain
					// Class argument cannot carry the element type.
					CommonClearEntity<ArrayList<AllShopEntity.DataBean>> clearEntity = GsonUtils.fromJson2(dataConverter.convertData(result), new TypeToken<CommonClearEntity<ArrayList<AllShopEntity.DataBean>>>() {}.getType());
					String sign = clearEntity.getSign();
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							view.showMoreShops(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							view.showShopError(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showShopError("验证失败");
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
