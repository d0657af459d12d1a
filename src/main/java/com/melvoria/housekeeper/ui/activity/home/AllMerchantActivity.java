/*
 * Lists merchants in a refreshable page and returns the tapped one to the caller. loadData asks
 * AllMerchantPresenter for the current page, and the result arrives in setMerchantList. That
 * method puts a combined all-merchants entry in front of the list before filling AllMerAdapter. A
 * tap sends that row's DataBean back under "info" with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.mvp.presenter.AllMerchantPresenter;
import com.melvoria.housekeeper.ui.adapter.AllMerAdapter;

import java.util.List;

public class AllMerchantActivity extends BaseRefreshActivity<AllMerchantPresenter> {
    @Override
    public void loadData() {
        getPresenter().loadAllMerchants(pageIndex, pageSize);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new AllMerAdapter();
    }

    public void setMerchantList(List<AllMerEntity.DataBean> list) {
        // Joins every merchant number with a trailing comma. For example, numbers 101 and 202 give
        // "101,202,", and an empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (AllMerEntity.DataBean dataBean : list) {
            stringBuilder.append(dataBean.getMerchantNo()).append(',');
        }
        // Inserts into the caller's own list at index 0, so the combined entry is always the first
        // row. It is built from the label and the joined numbers rather than from one merchant.
        list.add(0, new AllMerEntity.DataBean("所有商户", stringBuilder.toString()));
        listAdapter.replaceData(list);
    }

    @Override
    public AllMerchantPresenter createPresenter() {
        return new AllMerchantPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("请选择商户");
        setRefreshState(true, false);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps directly to the adapter, so tapping row 0 returns the combined
                // entry with all the joined numbers.
                AllMerEntity.DataBean bean = (AllMerEntity.DataBean) listAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("info", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
