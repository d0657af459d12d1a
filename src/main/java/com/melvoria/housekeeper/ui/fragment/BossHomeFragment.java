/*
 * Shows the boss home screen: the shop name from the saved login record, today's trade count and
 * amount, and four period cards for yesterday, the past week, 30 days and 90 days. The fragment
 * attaches its own presenter, asks it for the totals on start and on pull-to-refresh, and receives
 * them through showDealTotal, which writes each figure into the views. Views are bound in
 * onViewCreated ahead of super.onViewCreated, and the period cards are collected in
 * initPeriodItems; fillPeriod reads those cards by index. Taps on the merchant and store cards
 * open management screens, and taps on the today area or a period card open the deal list with a
 * period code.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DealTotalEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.BossHomePresenter;
import com.melvoria.housekeeper.ui.activity.boss.BossDealActivity;
import com.melvoria.housekeeper.ui.activity.boss.BossMerchantsActivity;
import com.melvoria.housekeeper.ui.activity.boss.BossStoresActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConstants;

import contract.DealTotalContract;

public class BossHomeFragment extends XFragment implements DealTotalContract.View2 {

    /**
     * The presenter is built here and attached in initViews instead of through createPresenter;
     * every load and callback goes through this field.
     */
    private BossHomePresenter mPresenter=new BossHomePresenter();

    private SmartRefreshLayout mRefreshLayout;
    private TextView mShopName;
    private View mBgMyMerchant;
    private View mBgMyStore;

    private TextView mTodayNum;
    private TextView mTodayMoney;
    private View mVToday;
    private View mIlYesterday;
    private View mIlWeek;
    private View mIlMouth;
    private View mIl90;
    /**
     * Period cards in the order yesterday, week, 30 days, 90 days; index n here matches periods[n]
     * and the index fillData passes to fillPeriod.
     */
    List<View> mPeriodViews;

    /**
     * Title prefixes for the four period cards, indexed the same way as mPeriodViews.
     */
    String[] periods=new String[]{"昨日","近一周","近30天","近90天"};

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Object createPresenter() {
        // No presenter is handed to the base class; mPresenter is used instead.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Attaching comes first so that the load started below has a view to report to through
        // showDealTotal or showTotalError.
        mPresenter.attachView(this);
        initRefresh();

        // The login record is read from shared storage; if none is saved, the shop name keeps
        // whatever text the layout gives it.
        LoginEntity.DataBean loginInfo = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if(loginInfo!=null){
            mShopName.setText(loginInfo.getMerchantName());
        }

        mPresenter.loadDealTotal();

        // fillPeriod looks cards up in the list built here, so it must be filled before a result
        // reaches showDealTotal.
        initPeriodItems();
    }

    private void initRefresh() {
        // The totals are reloaded on pull. finishRefresh(1000) is called as soon as the request is
        // issued, not when it returns.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {

            mPresenter.loadDealTotal();

            refreshLayout.finishRefresh(1000);
        });
    }

    private void initPeriodItems() {
        mPeriodViews =new ArrayList<>();
        int[] ints = {R.id.il_yesterday, R.id.il_week, R.id.il_mouth, R.id.il_90};
        View parentView;
        // The fixed count of four matches both the ids array and the periods titles.
        for (int i = 0; i <4 ; i++) {
            parentView = findViewById(ints[i]);
            mPeriodViews.add(parentView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding the views before super.onViewCreated makes the fields set before any later
        // setup, such as initRefresh, reads them.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view){
        mRefreshLayout =view.findViewById(R.id.refresh_layout);
        mShopName =view.findViewById(R.id.tv_shop_name);
        mTodayNum =view.findViewById(R.id.tv_today_num);
        mTodayMoney =view.findViewById(R.id.tv_today_money);
        mBgMyMerchant =view.findViewById(R.id.bg_my_merchant);
        mBgMyStore =view.findViewById(R.id.bg_my_store);
        mVToday =view.findViewById(R.id.v_today);
        mIlYesterday =view.findViewById(R.id.il_yesterday);
        mIlWeek =view.findViewById(R.id.il_week);
        mIlMouth =view.findViewById(R.id.il_mouth);
        mIl90 =view.findViewById(R.id.il_90);
        mBgMyMerchant.setOnClickListener(v -> {
            openManagement(v);
        });
        mBgMyStore.setOnClickListener(v -> {
            openManagement(v);
        });
        mVToday.setOnClickListener(v -> {
            openDealList(v);
        });
        mIlYesterday.setOnClickListener(v -> {
            openDealList(v);
        });
        mIlWeek.setOnClickListener(v -> {
            openDealList(v);
        });
        mIlMouth.setOnClickListener(v -> {
            openDealList(v);
        });
        mIl90.setOnClickListener(v -> {
            openDealList(v);
        });
}

    private void openManagement(View view) {
        switch (view.getId()){
            case R.id.bg_my_merchant:
                ActivityNavigator.startActivity(getActivity(),BossMerchantsActivity.class);
                break;
            case R.id.bg_my_store:
                ActivityNavigator.startActivity(getActivity(),BossStoresActivity.class);
                break;
        }
    }

    private void openDealList(View view) {
        // Codes are today 1, yesterday 2, week 3, 30 days 4, 90 days 5; an id not listed keeps the
        // default 1. For example, tapping il_week sends type "3" to BossDealActivity as a string
        // extra.
        String type="1";
        switch (view.getId()){
            case R.id.v_today:
                type="1";
                break;
            case R.id.il_yesterday:
                type="2";
                break;
            case R.id.il_week:
                type="3";
                break;
            case R.id.il_mouth:
                type="4";
                break;
            case R.id.il_90:
                type="5";
                break;
        }
        Intent intent=new Intent(getContext(), BossDealActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void showDealTotal(DealTotalEntity.DataBean total) {
        fillData(total);
    }

    private void fillData(DealTotalEntity.DataBean total) {
        // Counts are shown as plain integers; amounts are turned into their string form and then
        // passed through NumberFormatter.formatWithGrouping.
        mTodayNum.setText(total.getTodayTrade().getTradeCount()+"");
        mTodayMoney.setText(NumberFormatter.formatWithGrouping(total.getTodayTrade().getTradeAmount()+""));

        // Index 0 to 3 here must line up with the card order in mPeriodViews and the titles in
        // periods.
        fillPeriod(0,total.getYesterdayTrade().getTradeCount(),total.getYesterdayTrade().getTradeAmount());
        fillPeriod(1,total.getPastWeekTrade().getTradeCount(),total.getPastWeekTrade().getTradeAmount());
        fillPeriod(2,total.getNearly30Trade().getTradeCount(),total.getNearly30Trade().getTradeAmount());
        fillPeriod(3,total.getNearly90Trade().getTradeCount(),total.getNearly90Trade().getTradeAmount());

    }

    /**
     * Fills one period card, where n picks both the card and its title prefix. For example,
     * fillPeriod(1, 12, 3456.5) titles the card 近一周交易笔数 (笔) and 近一周交易金额 (元), shows 12, and passes
     * "3456.5" to the formatter.
     */
    private void fillPeriod(int n, int tradeCount, double tradeAmount) {
        View periodView = mPeriodViews.get(n);
        TextView tv_title_left = periodView.findViewById(R.id.text_num);
        TextView tv_num = periodView.findViewById(R.id.tv_num);
        TextView tv_title_right = periodView.findViewById(R.id.text_money);
        TextView tv_money = periodView.findViewById(R.id.tv_money);
        tv_title_left.setText(periods[n]+"交易笔数 (笔)");
        tv_num.setText(tradeCount+"");
        tv_title_right.setText(periods[n]+"交易金额 (元)");
        tv_money.setText(NumberFormatter.formatWithGrouping(tradeAmount+""));

    }

    /**
     * On failure the message is toasted and the refresh layout stops refreshing. The figures
     * already shown are left as they were.
     */
    @Override
    public void showTotalError(String message) {
        // The toast carries the message from the failed load as is.
        ToastHelper.showShort(message);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boss_home;
    }

    @Override
    public void showEmpty() {

    }

}
