/*
 * Shows a paged list of coupons filtered by status, with a tab header and a footer button.
 * statusList is the shared filter: it starts as [1], tab 0 sets it to [1] and tab 1 to [2, 3].
 * loadData sends it with pageIndex to the presenter, and showCouponList appends or replaces rows.
 * tabSwitchable locks the tabs from a tab change until its page arrives or the load fails. A row
 * click opens CouponDataActivity and the footer button opens CouponMoneyOffActivity, both for
 * result; RESULT_OK from either refreshes the list.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;
import cn.taldalix.xdroidmvp.net.NetError;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.mvp.model.entities.CouponBodyBean;
import com.melvoria.housekeeper.mvp.presenter.CouponListPresenter;
import com.melvoria.housekeeper.ui.adapter.CouponListAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseRefreshActivity<CouponListPresenter> {
    /**
     * Read by every loadData call. It is changed only in initViews and the tab listener.
     */
    List<Integer> statusList = new ArrayList<>();
    TabLayout tabLayout;
    /**
     * Set to false when a tab is selected and back to true 500 ms after a page is shown, or when
     * the load fails. While false, touches on the tabs are consumed, so the filter cannot change
     * during a load.
     */
    boolean tabSwitchable = true;

    @Override
    public void loadData() {
        getPresenter().loadCouponList(pageIndex, statusList);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new CouponListAdapter(new ArrayList<>());
    }

    public void showCouponList(CouponBodyBean.DataBean list) {
        // While loading more, the new page is appended; on a refresh it replaces all rows.
        if (isLoadingMore) {
            listAdapter.addData(list.getRows());
        } else {
            listAdapter.setNewData(list.getRows());
        }
        // This is an exact equality test. With a total of 25, load-more turns off once 25 rows are
        // held. This block never turns load-more back on.
        if (listAdapter.getData().size() == list.getTotal()) {
            refreshLayout.setEnableLoadMore(false);
        }
        // Runs on the looper of the thread that creates the Handler and unlocks the tabs 500 ms
        // after the page is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabSwitchable = true;
            }
        }, 500);
    }

    /**
     * A failed load unlocks the tabs at once, since no page comes to unlock them.
     */
    @Override
    public void handleNetError(NetError netError) {
        super.handleNetError(netError);
        tabSwitchable = true;
    }

    @Override
    public CouponListPresenter createPresenter() {
        return new CouponListPresenter();
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Filled before super.initViews, so the first tab's filter [1] is in place from the start.
        statusList.add(1);
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("优惠券");
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 15.0F)));
        // This call assigns tabLayout, so it must run before the tab listener and disableTabTouch
        // use that field.
        initHeaderFooter();
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // CouponDataActivity reads the row's CouponBean from "info".
                bundle.putParcelable("info", (CouponBean) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(bundle, activity, CouponDataActivity.class, 10001);
            }
        });
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.stv_create:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", (CouponBean) listAdapter.getItem(position));
                        ActivityUtils.startActivity(bundle, CouponShareActivity.class);
                        break;
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tabs are locked before the filter changes, and showCouponList or a failed load
                // unlocks them.
                tabSwitchable = false;
                // Positions other than 0 and 1 leave the list empty, so no status filter is sent.
                statusList.clear();
                switch (tab.getPosition()) {
                    case 0:
                        statusList.add(1);
                        break;
                    case 1:
                        statusList.add(2);
                        statusList.add(3);
                        break;
                }
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs after initHeaderFooter, once the tab views exist.
        disableTabTouch();
    }

    /**
     * 禁止tab切换，数据加载完成后统一切换
     */
    private void disableTabTouch() {
        // Treats the TabLayout's first child as the LinearLayout that holds the tab views.
        // Returning true from onTouch consumes the touch, so the tab ignores it while locked.
        LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !tabSwitchable;
                }
            });
        }
    }

    private void initHeaderFooter() {
        // Inflated with no parent and handed to the adapter as its header; the tabs live inside
        // this header.
        View view = LayoutInflater.from(activity).inflate(R.layout.head_coupon_list, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_type);
        setHeaderView(view);
        View footer = LayoutInflater.from(activity).inflate(R.layout.footer_coupon_list, null);
        footer.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityForResult(activity, CouponMoneyOffActivity.class, 10001);
            }
        });
        listAdapter.addFooterView(footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a refresh whatever the request code; both launches here use
        // 10001.
        if (resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
