/*
 * Lets the user pick a stall from one query result and returns it to the caller. loadData calls
 * the presenter's query, and showStalls replaces or appends the adapter data based on
 * isLoadingMore. Row taps hand the bean to StallSleAdapter.selectItem, and the confirm footer
 * reads the adapter's selected map back, returning one StallBean under BUNDLE_KEY1 with RESULT_OK.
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
import com.melvoria.housekeeper.mvp.presenter.QrStallSlePresenter;
import com.melvoria.housekeeper.ui.adapter.StallSleAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrStallSleActivity extends BaseRefreshActivity<QrStallSlePresenter> {
    @Override
    public void loadData() {
        // No page index is passed, unlike the stall list screen.
        getPresenter().query();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new StallSleAdapter();
    }


    public void showStalls(List<StallBean> stalls) {
        if (!isLoadingMore) {
            listAdapter.setNewData(stalls);
        } else {
            listAdapter.addData(stalls);
        }
    }

    @Override
    public QrStallSlePresenter createPresenter() {
        return new QrStallSlePresenter();
    }


    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        actionBar.getTitleTextView().setText("选择档口");
        setRefreshState(true, false);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection state is kept in the adapter, not in this activity; the confirm button
                // reads it back through getSelectedMap.
                StallBean bean = ((StallSleAdapter) listAdapter).getItem(position);
                ((StallSleAdapter) listAdapter).selectItem(bean);
            }
        });

        View footview = LayoutInflater.from(activity).inflate(R.layout.footer_mer_card_list, null);
        Button btnView = (Button) footview.findViewById(R.id.btn_confirm);
        btnView.setText("确认");

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StallBean> selectedStalls = new ArrayList();
                HashMap<String, StallBean> stalls = ((StallSleAdapter) listAdapter).getSelectedMap();
                for (String key : stalls.keySet()) {
                    selectedStalls.add(stalls.get(key));
                }
                // With nothing selected, the screen stays open after the toast and no result is
                // set.
                if (selectedStalls.size() == 0) {
                    ToastHelper.showShort("请选择门店");
                    return;
                }

                //只取一个档口，如果选了就确认，知道第一个
                StallBean stallBean = selectedStalls.get(0);
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_KEY1", stallBean);
                // The caller reads the stall from BUNDLE_KEY1 of this intent.
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        setFooterBottomView(footview);
    }


}
