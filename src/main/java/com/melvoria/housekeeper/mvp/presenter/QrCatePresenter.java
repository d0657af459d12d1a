/*
 * Deletes product categories and pages through them for the store whose id is in QR_STORE_ID. Both
 * requests show a wait dialog and close it in either callback. deleteCategory sends a single id
 * and reports success to the view. queryCategoryPage asks for 20 rows per page and drops every row
 * whose priority is -1. It then passes the page to showCategories and afterwards calls nextPage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrCateActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrCatePresenter extends XPresent<QrCateActivity>
{
    /**
     * Deletes one category and reports success through onDeleteSuccess without reading the reply.
     */
    public void deleteCategory(int categoryId)
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        // The endpoint takes a list of ids, so the single id is wrapped in a one-element list.
        List<Integer> categoryIds = new ArrayList<>();
        categoryIds.add(categoryId);
        map.put("storeId", storeId);
        map.put("categoryIdList", categoryIds);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/product/category/delete", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    QrCatePresenter.this.getV().dismissTipDialog();
                    QrCatePresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    QrCatePresenter.this.getV().dismissTipDialog();

                    try {
                        QrCatePresenter.this.getV().onDeleteSuccess();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }

    /**
     * pageIndex is sent exactly as given; the caller decides where counting starts.
     */
    public void queryCategoryPage(int pageIndex)
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("pageIndex", pageIndex);
        // Rows are removed after the server pages them, so a shown page can hold fewer than 20
        // rows even when more pages exist.
        map.put("pageSize", 20);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/product/category/page/query", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    QrCatePresenter.this.getV().dismissTipDialog();
                    QrCatePresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    QrCatePresenter.this.getV().dismissTipDialog();

                    try
                    {
                        String dataJson = GsonUtils.toJsonOrThrow(o.getBody().getData());
                        // The rows come back typed as QrGoodsCategoryBean, which is why the loop
                        // below casts each one.
                        ListPageData data = GsonUtils.fromJsonToPageData(dataJson, QrGoodsCategoryBean.class);

                        // 移除 categoryPriority 为 -1 的分类
                        for (int i = 0; i < data.getRows().size(); i++)
                        {
                            // Rows are removed in place while scanning.
                            if (((QrGoodsCategoryBean) data.getRows().get(i)).getCategoryPriority() == -1)
                            {
                                data.getRows().remove(i);
                                // Stepping i back keeps the scan on the row that shifted into the
                                // removed slot. For example, priorities [5, -1, -1, 3]: at i=1 the
                                // first -1 goes, i returns to 0 and then 1, the second -1 is now
                                // at index 1 and goes too, and 3 is kept.
                                i--;
                            }
                        }
                        QrCatePresenter.this.getV().showCategories(data);
                        // nextPage runs only if parsing and showCategories succeed; any exception
                        // skips it.
                        QrCatePresenter.this.getV().nextPage();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // The toast is the only feedback on a bad reply; the list is left as it
                        // was.
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }
}
