/*
 * Shows one of two notice lists, chosen by the "type" intent extra: merchant service notices or
 * platform system notices. initViews reads type before calling the base class, so createAdapter
 * and loadData, which both switch on it, pick the matching adapter and presenter request. The
 * presenter returns rows through showNotices or showInfos. These replace or append depending on
 * isLoadingMore and pass the total on for the footer. A tap opens a trade detail screen for a
 * service notice with an order id, or asks the presenter to mark a type-2 system notice as read.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.mvp.model.entities.SysInNoticeEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.SysInfoPresenter2;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;
import com.melvoria.housekeeper.ui.adapter.SysInNoticeNewAdapter;
import com.melvoria.housekeeper.ui.adapter.SysInfoNewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.config.LoginCache;

public class SysInfoActivity extends BaseRefreshActivity<SysInfoPresenter2> {
    /**
     * Values of the "type" extra; TYPE_SYSTEM_NOTICE is also used by NoticeInfoActivity to pick
     * its adapter.
     */
    public static final int TYPE_SERVICE_NOTICE = 0;
    public static final int TYPE_SYSTEM_NOTICE = 1;


    /**
     * Set from the intent in initViews, then read by loadData, createAdapter and the click
     * listener.
     */
    int type;

    @Override
    public void loadData() {
        switch (type) {
            case TYPE_SERVICE_NOTICE:

                // Service notices are scoped to the merchant from the cached login, while system
                // notices below take only the page index.
                getPresenter().loadMerchantNotice(LoginCache.getLoginData().getMerchantNo(), "" + pageIndex);

                break;
            case TYPE_SYSTEM_NOTICE:

                getPresenter().loadPlatformNotice("" + pageIndex);

                break;
        }


    }

    @Override
    public BaseQuickAdapter createAdapter() {
        switch (type) {
            case TYPE_SYSTEM_NOTICE:
                return new SysInfoNewAdapter(type);
            case TYPE_SERVICE_NOTICE:

                return new SysInNoticeNewAdapter(type);

        }
        // Reached only for a type value other than the two constants.
        return null;
    }

    @Override
    public SysInfoPresenter2 createPresenter() {
        return new SysInfoPresenter2();
    }


    /**
     * Passes the system-notice row as a parcelable extra, which SysInfoDetailActivity reads under
     * EXTRA_INFO.
     */
    public void openDetail(int position) {
        SysInfoEntity.DataBean.SecordListBean data = (SysInfoEntity.DataBean.SecordListBean) listAdapter.getItem(position);
        Intent i = new Intent(activity, SysInfoDetailActivity.class);
        i.putExtra(SysInfoDetailActivity.EXTRA_INFO, data);
        startActivity(i);
    }

    /**
     * 展示商户服务通知
     */
    public void showNotices(ArrayList<SysInNoticeEntity.DataBean.SecordListBean> infos, int totalCount) {

        if (isLoadingMore) {
            listAdapter.addData(infos);
        } else {
            listAdapter.setNewData(infos);
        }
        showNoMoreFooter(totalCount);
    }

    /**
     * 展示平台通知
     */
    public void showInfos(List<SysInfoEntity.DataBean.SecordListBean> infos, int totalCount) {

        if (isLoadingMore) {
            listAdapter.addData(infos);
        } else {
            listAdapter.setNewData(infos);
        }
        showNoMoreFooter(totalCount);
    }

    @Override
    public void initViews(Bundle paramBundle) {

        // Must be read before super.initViews, because the adapter is built by createAdapter from
        // this value; a missing extra falls back to service notices.
        type = getIntent().getIntExtra("type", TYPE_SERVICE_NOTICE);

        super.initViews(paramBundle);
        if (type == TYPE_SERVICE_NOTICE) {
            actionBar.getTitleTextView().setText("服务通知");
        } else {
            actionBar.getTitleTextView().setText("系统公告");
        }


        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (type == TYPE_SERVICE_NOTICE) {
                    SysInNoticeEntity.DataBean.SecordListBean data = (SysInNoticeEntity.DataBean.SecordListBean) listAdapter.getItem(position);

                    // Rows without an order id are ignored, so not every service notice opens a
                    // detail screen.
                    if (data != null && !TextUtils.isEmpty(data.getOrderId())) {
                        String orderType = "";
                        // Pay types 0 and 2 map to order type "1", and every other pay type maps
                        // to "2"; the result is passed as KEY_PAY_TYPE to the trade detail screen.
                        if(data.getPayType()==0||data.getPayType()==2){
                            orderType="1";
                        }else{
                            orderType="2";
                        }
                        Intent intent = new Intent(activity, TradDetailNewActivity.class);
                        intent.putExtra("KEY_ORDER_ID", data.getOrderId());
                        intent.putExtra("KEY_PAY_TYPE", orderType);
                        startActivity(intent);
                    }

                } else {
                    SysInfoEntity.DataBean.SecordListBean data = (SysInfoEntity.DataBean.SecordListBean) listAdapter.getItem(position);
                    // Only system notices of type 2 are sent to be marked read; the position lets
                    // the presenter update the same row afterwards.
                    if (data.getType() == 2) {
                        getPresenter().markNoticeRead(data.getId() + "", position);
                    }
                }

            }
        });


    }


}
