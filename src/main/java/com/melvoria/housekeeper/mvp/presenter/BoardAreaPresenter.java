/*
 * Loads the board areas of the store whose id is kept in shared preferences under QR_STORE_ID and
 * shows them on the board management screen as a grouped list. query() posts the request and shows
 * a wait dialog, which both callbacks dismiss. On success the reply data is parsed twice from the
 * same JSON. One parse is kept in boardAreas. The other goes through bindBoardAreas, which appends
 * an extra item of type 2 to each area's boards before the list reaches the view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.BoardManageActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoardAreaPresenter extends XPresent<BoardManageActivity>
{
    /**
     * Areas from the last reply that parsed; null until the first one arrives. If parsing throws,
     * the previous value stays.
     */
    public List<QrBoardAreaBean> boardAreas;

    /**
     * Mutates each area so its sub-items are its boards followed by one QrBoardBean of item type
     * 2, then passes all areas to the view. For example, an area with 3 boards ends up with 4
     * sub-items, and an area with a null list ends up with just the type-2 item. An empty input
     * shows an empty list.
     */
    private void bindBoardAreas(List<QrBoardAreaBean> data)
    {
        List<MultiItemEntity> items = new ArrayList<>();
        for (QrBoardAreaBean area : data)
        {
            // A null list is replaced first so the add below cannot throw.
            if (area.getBoardList() == null)
            {
                area.setBoardList(new ArrayList<>());
            }

            QrBoardBean createBoardItem = new QrBoardBean();
            createBoardItem.setItemType(2);
            area.getBoardList().add(createBoardItem);
            // The sub-items are the same list object as the board list, so the appended item is
            // visible through both.
            area.setSubItems(area.getBoardList());

            items.add(area);
        }
        getV().showBoardList(items);
    }

    public List<QrBoardAreaBean> getBoardAreas()
    {
        return boardAreas;
    }

    public void query()
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();

        HashMap<String, Object> boardArea = new HashMap<>();
        // The body nests the id as boardArea.storeId.
        boardArea.put("storeId", storeId);

        map.put("boardArea", boardArea);

        // 等待框
        getV().showWaitDialog();

        // The reply passes through the framework's API transformer and scheduler and is tied to
        // the view's lifecycle before subscribing.
        ApiClient.getApiService()
            .postParamsToUrl("wop/board/area/query", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    // The dialog is dismissed before error handling so it never stays open on
                    // failure.
                    BoardAreaPresenter.this.getV().dismissTipDialog();
                    BoardAreaPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    BoardAreaPresenter.this.getV().dismissTipDialog();

                    try
                    {
                        // The data is re-serialised to JSON so it can be parsed into typed beans.
                        String dataJson = GsonUtils.toJsonOrThrow(o.getBody().getData());
                        boardAreas = GsonUtils.fromJsonArray(dataJson, QrBoardAreaBean.class);

                        // 查询所有区域
                        List<QrBoardAreaBean> data = GsonUtils.fromJsonArray(dataJson, QrBoardAreaBean.class);

                        // 展示所有区域到列表
                        bindBoardAreas(data);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or binding error only shows the generic system error toast;
                        // the dialog is already gone.
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }
}
