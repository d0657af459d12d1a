package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ShopListContract;

import app.merchant.api.ShopRequests;

/**
 * Shop list presenter. loadShopPage and selectShop parse plain JSON from the body, while
 * refreshShops and searchShops decode it through convertData and verify its signature first.
 */
public class AllShopPresenter extends BasePresenter<ShopListContract.View2> implements ShopListContract.Presenter {
	private ShopRequests dataConverter = new ShopRequests();
	
	@Override
	public void loadShopPage(int currentPageNum, int pageSize) {
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(mvpView == null) return;
		mvpView.showLoading();
		addDisposable(dataConverter.queryShopAdmins(currentPageNum, pageSize)
			.subscribe(response -> {
				// The view may have been detached while the request was in flight, so each
				// callback checks it again.
				if (mvpView == null) return;
				
				// Loading ends before the response is inspected. An unsuccessful response or null
				// body shows nothing further.
				mvpView.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					// This body is parsed directly, with no convertData step and no signature
					// check.
					AllShopEntity entity = GsonUtils.fromJson2(response.body().string(), AllShopEntity.class);
					if (entity.isSuc()) {
						mvpView.showMoreShops(entity.getData());
					} else {
						mvpView.showShopError(entity.getResp_message());
					}
				}
			}, throwable -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				mvpView.showMessage(message);
			}));
	}
	
	@Override
	public void selectShop(Integer shopStatus) {
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(mvpView == null) return;
		mvpView.showLoading();
		addDisposable(dataConverter.queryShopsByStatus(shopStatus)
			.subscribe(response -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					MineShopEntity entity = GsonUtils.fromJson2(response.body().string(), MineShopEntity.class);
					if (entity.isSuc()) {
						mvpView.showMineShops2(entity.getData());
					} else {
						// This entity carries its error text in getMsg rather than
						// getResp_message.
						mvpView.showShopToast(entity.getMsg());
					}
				}
			}, throwable -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				mvpView.showMessage(message);
			}));
	}
	
	@Override
	public void refreshShops() {
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(mvpView == null) return;
		
		mvpView.showLoading();
		addDisposable(dataConverter.queryShopSummary()
			.subscribe(response -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<ShopEntity> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), ShopEntity.class);
					String sign = clearEntity.getSign();
					// The signature is checked before the response code. A failed check shows the
					// fixed message instead of any data.
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							mvpView.showShops(clearEntity.getBody().getData().getDataList());
						} else {
							//业务请求返回错误
							mvpView.showShopMessage(clearEntity.getBody().getResp_message());
						}
					} else {
						mvpView.showShopMessage("验证失败");
					}
				}
			}, throwable -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				mvpView.showMessage(message);
			}));
	}
	
	@Override
	public void searchShops(String storeText) {
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(mvpView == null) return;
		
		mvpView.showLoading();
		addDisposable(dataConverter.queryShops(storeText)
			.subscribe(response -> {
				if (mvpView == null) return;
				
				mvpView.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<AllShopEntity> clearEntity = CommonClearEntity.fromJson(dataConverter.convertData(result), AllShopEntity.class);
					String sign = clearEntity.getSign();
					if (dataConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							mvpView.showMoreShops(clearEntity.getBody().getData());
						} else {
							//业务请求返回错误
							mvpView.showShopError(clearEntity.getBody().getResp_message());
						}
					} else {
						mvpView.showShopError("验证失败");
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
