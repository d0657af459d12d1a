/*
 * Lists and re-shows receipts for the logged-in merchant. queryReceiptPage requests 10 receipts
 * per page with isShow 0 and optional time, name and status filters. It hands the parsed page to
 * showReceipts and then calls nextPage. enableReceipt writes isShow 1 for a single receipt and
 * reports success through the view's onDeleteSuccess. Both requests post through commonParamsNew,
 * show a wait dialog, and dismiss it in either callback.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ReceiptPresenter extends XPresent<ReceiptActivity>
{
    /**
     * Sends only the id and isShow 1, so no other receipt fields are changed by this request body.
     */
    public void enableReceipt(int receiptId)
    {
        HashMap<String,Object> params = new HashMap<>();
        params.put("id", receiptId);
        params.put("isShow", 1);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("merReceipt/updateMerReceipt.do", RequestCommonParams.commonParamsNew(params))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    ReceiptPresenter.this.getV().dismissTipDialog();
                    ReceiptPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    ReceiptPresenter.this.getV().dismissTipDialog();

                    try {
                        // Success is reported through onDeleteSuccess and the reply body is not
                        // read.
                        ReceiptPresenter.this.getV().onDeleteSuccess();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }

    /**
     * Every call filters on isShow 0; pageIndex is sent as pageNum unchanged.
     */
    public void queryReceiptPage(int pageIndex, String startTime, String endTime, List<Integer> statusList, String receiptName)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isShow", 0);
        map.put("pageNum", pageIndex);
        map.put("pageSize", 10);
        // LoginCache.getLoginData() must be non-null, or this throws before the dialog is shown.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // Times are sent only when both are non-empty, and seconds are appended. For example, a
        // start ending "10:30" becomes "10:30:00" and an end ending "10:30" becomes "10:30:59", so
        // the end minute is included. If only one time is given, neither is sent.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
        {
            map.put("startTime", startTime + ":00");
            map.put("endTime", endTime + ":59");
        }

        // A null or empty name leaves the filter off.
        if (!TextUtils.isEmpty(receiptName))
        {
            map.put("receiptName", receiptName);
        }
        // A non-null list is sent even if it is empty; null omits the filter.
        if (statusList != null)
        {
            map.put("statusList", statusList);
        }

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("merReceipt/queryMerReceiptPage.do", RequestCommonParams.commonParamsNew(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    ReceiptPresenter.this.getV().dismissTipDialog();
                    ReceiptPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    ReceiptPresenter.this.getV().dismissTipDialog();

                    try
                    {
                        // The data object is converted directly into the page bean.
                        ReceiptBean data = GsonUtils.fromObject(o.getBody().getData(), ReceiptBean.class);
                        ReceiptPresenter.this.getV().showReceipts(data);
                        // nextPage runs only after the page parses and is shown; any exception
                        // skips it.
                        ReceiptPresenter.this.getV().nextPage();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // The toast is the only sign of a bad page, and the page position stays
                        // where it was.
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }
}
