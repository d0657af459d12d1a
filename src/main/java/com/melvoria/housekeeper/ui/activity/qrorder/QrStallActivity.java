/*
 * Lists stalls page by page and lets the user open, create or switch them. loadData asks
 * QrStallPresenter for the current page, and the results come back through showStalls, which drops
 * one level-1 entry and then replaces or appends the adapter data depending on isLoadingMore. The
 * footer button and each row's child click open QrStallAddActivity with request code 1001, and
 * onActivityResult reloads the list when that screen returns. Row switches go through
 * onStallChanged to openStall, and resetStalls empties the list before reloading.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.mvp.presenter.QrStallPresenter;
import com.melvoria.housekeeper.ui.adapter.QrStallAdapter;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QrStallActivity extends BaseRefreshActivity<QrStallPresenter> {

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.header_qr_stall;
    }

    @Override
    public void loadData() {
        setRefreshState(true, false);
        getPresenter().loadStalls(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new QrStallAdapter();
    }


    /**
     * Only the first entry with level 1 in this batch is removed, and break ends the scan right
     * after remove, so the shifted indexes are never walked; levels [1, 2, 1] become [2, 1]. An
     * empty batch passes through unchanged, and because the check runs on every call, a later page
     * can lose its own level-1 entry too.
     */
    public void showStalls(List<StallBean> stalls) {
        //去掉第一个 level 为 1 的档口
        for (int i = 0; i < stalls.size(); i++) {
            if (stalls.get(i).getLevel() == 1) {
                stalls.remove(i);
                break;
            }
        }
        if (!isLoadingMore) {
            listAdapter.setNewData(stalls);
        } else {
            listAdapter.addData(stalls);
        }
    }

    @Override
    public QrStallPresenter createPresenter() {
        return new QrStallPresenter();
    }

    public void resetStalls() {
        listAdapter.setNewData(new ArrayList<>());
        reloadData();
    }


    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        actionBar.getTitleTextView().setText("档口管理");
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_qrstall, null);
        listAdapter.addHeaderView(headerView);

        View footview = LayoutInflater.from(activity).inflate(R.layout.footer_coupon_list, null);
        Button btnView = (Button) footview.findViewById(R.id.btn_confirm);
        btnView.setText("+ 新建档口");
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(bundle, activity, QrStallAddActivity.class, 1001);
            }
        });
        listAdapter.addFooterView(footview);
        // Keeps the footer, and with it the new-stall button, visible beside the empty view while
        // the header is hidden.
        listAdapter.setHeaderFooterEmpty(false, true);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Mode 1 with the tapped bean opens the detail form, where mode 0 from the footer
                // opens an empty create form.
                bundle.putInt("BUNDLE_KEY1", 1);
                bundle.putSerializable("BUNDLE_KEY2", (Serializable) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(bundle, activity, QrStallAddActivity.class, 1001);
            }
        });

        ((QrStallAdapter) listAdapter).setListener(new QrStallAdapter.StallSwitchListener() {
            @Override
            public void onStallChanged(StallBean bean, boolean checked) {

                // Parsed as (getStall() == 1) == checked, so nothing is sent when the switch
                // already matches the stored state; stall 0 with checked true sends openStall(id,
                // 1).
                if (bean.getStall() == 1 == checked)
                    return;
                //1 true 开
                //0 false 关
                if (checked) {
                    getPresenter().openStall(bean.getWopShopId(), 1);
                } else {
                    getPresenter().openStall(bean.getWopShopId(), 0);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, whatever the request or result code.
        reloadData();
    }
}
