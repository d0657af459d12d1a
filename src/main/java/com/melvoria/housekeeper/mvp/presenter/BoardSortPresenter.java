/*
 * Backs the board sort screen with two requests, and each one shows a wait dialog that both
 * callbacks dismiss. query() fetches the board areas of the store in QR_STORE_ID, using the same
 * endpoint and body as BoardAreaPresenter. It hands the parsed areas to the view without adding
 * any items. sortBoards() posts a new order in which each board's priority is its 1-based place in
 * the given list, and it tells the view once the server accepts it.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.BoardSortActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardSortPresenter extends XPresent<BoardSortActivity>
{
    /**
     * Builds one map per board. For example, boards [A, B, C] are sent as priorities 1, 2 and 3.
     * indexOf compares with equals, so a board listed twice, or two equal beans, both get the
     * priority of the first match. An empty list posts an empty array.
     */
    public void sortBoards(List<QrBoardBean> selectedBoards)
    {
        List<Object> requestList = new ArrayList<>();
        for (QrBoardBean item : selectedBoards)
        {
            Map<String, Object> boardMap = new HashMap<>();
            boardMap.put("boardId", item.getBoardId());
            boardMap.put("priority", selectedBoards.indexOf(item) + 1);
            requestList.add(boardMap);
        }

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/board/sort", RequestCommonParams.toJson(requestList))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    BoardSortPresenter.this.getV().dismissTipDialog();
                    BoardSortPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    BoardSortPresenter.this.getV().dismissTipDialog();

                    try {
                        // The reply body is not read; any successful reply counts as saved.
                        BoardSortPresenter.this.getV().onSortSaved();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }

    public void query()
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();

        HashMap<String, Object> boardArea = new HashMap<>();
        // The store id goes in nested as boardArea.storeId.
        boardArea.put("storeId", storeId);

        map.put("boardArea", boardArea);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/board/area/query", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    // The wait dialog is closed before the view handles the network error.
                    BoardSortPresenter.this.getV().dismissTipDialog();
                    BoardSortPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    BoardSortPresenter.this.getV().dismissTipDialog();

                    try
                    {
                        // 查询所有区域
                        String dataJson = GsonUtils.toJsonOrThrow(o.getBody().getData());
                        // Areas reach the view as parsed, with no trailing items appended, and
                        // possibly with null board lists.
                        BoardSortPresenter.this.getV().showBoardAreas(GsonUtils.fromJsonArray(dataJson, QrBoardAreaBean.class));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure or an exception thrown inside showBoardAreas ends here
                        // with the generic toast.
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }
}
