/*
 * Lists one book's records of one kind: payments, refunds, withdrawals or D0. The kind and the
 * book come from the intent extras that IncomeExpenditureActivity sets. initViews reads the extras
 * before super.initViews, and refundType then chooses the presenter call in loadData, the adapter
 * in createAdapter, the title and the screen an item tap opens. The presenter sends each page back
 * to one of the three show methods, which replace or append the data.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdralLogEntity;
import com.melvoria.housekeeper.mvp.presenter.IncomeRefundPresenter;
import com.melvoria.housekeeper.ui.adapter.CollectRecordDayItemAdapter;
import com.melvoria.housekeeper.ui.adapter.WithdrawlLogNewAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.RecycleViewDivider;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

public class IncomeRefundActivity extends BaseRefreshActivity<IncomeRefundPresenter> {
    /**
     * These extra keys are also written by IncomeExpenditureActivity, so both classes must use the
     * same names.
     */
    public final static String EXTRA_TYPE = "KEY_TYPE";
    public final static String EXTRA_BOOK_ID = "KEY_BOOK_ID";

    /**
     * Type codes carried in EXTRA_TYPE. TYPE_INCOME is both the field's starting value and the
     * fallback when the extra is missing.
     */
    public final static int TYPE_INCOME = 0;
    public final static int TYPE_REFUND = 1;
    public final static int TYPE_WITHDRAW = 2;
    public final static int TYPE_D0 = 3;

    /**
     * Read from EXTRA_BOOK_ID with 0 as the fallback, and initViews treats 0 as missing.
     */
    public int bookId;
    int refundType = TYPE_INCOME;

    @Override
    public void loadData() {
        // Each type calls its own presenter loader with the page index and book id as strings. A
        // type outside 0 to 3 issues no request.
        switch (refundType) {
            case TYPE_INCOME:
                getPresenter().loadPaymentList(pageIndex + "", bookId + "");
                break;
            case TYPE_REFUND:
                getPresenter().loadRefundList(pageIndex + "", bookId + "");
                break;
            case TYPE_WITHDRAW:
                getPresenter().loadWithdrawList(pageIndex + "", bookId + "");
                break;
            case TYPE_D0:
                getPresenter().loadD0List(pageIndex + "", bookId + "");
                break;
        }

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // The three transaction kinds share CollectRecordDayItemAdapter, which starts from an
        // empty list. Withdrawals use WithdrawlLogNewAdapter, and any other value returns null.
        switch (refundType) {
            case TYPE_INCOME:
            case TYPE_REFUND:
            case TYPE_D0:
                return new CollectRecordDayItemAdapter(new ArrayList<>(0));

            case TYPE_WITHDRAW:
                return new WithdrawlLogNewAdapter();
        }
        return null;
    }

    @Override
    public IncomeRefundPresenter createPresenter() {
        return new IncomeRefundPresenter();
    }

    /**
     * Both transaction callbacks use the same paging rule: a load-more page is appended, any other
     * page replaces the list, and the total count drives the no-more footer.
     */
    public void showTransList(TransListEntity.DataBean dataBean) {
        if (isLoadingMore) {
            listAdapter.addData(dataBean.getDataList());
        } else {
            listAdapter.setNewData(dataBean.getDataList());
        }
        showNoMoreFooter(dataBean.getTotalCount());
    }

    public void showTransListPage(TransListEntity.DataBean dataBean) {
        if (isLoadingMore) {
            listAdapter.addData(dataBean.getDataList());
        } else {
            listAdapter.setNewData(dataBean.getDataList());
        }
        showNoMoreFooter(dataBean.getTotalCount());
    }

    /**
     * Withdrawal pages follow the same replace-or-append rule, using WithdralLogEntity items.
     */
    public void showWithdrawLogs(WithdralLogEntity.DataBean dataBean) {
        if (isLoadingMore) {
            listAdapter.addData(dataBean.getDataList());
        } else {
            listAdapter.setNewData(dataBean.getDataList());
        }

        showNoMoreFooter(dataBean.getTotalCount());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The extras are read before super.initViews, so refundType and bookId are already set
        // when the later setup uses them.
        refundType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_INCOME);
        bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);

        super.initViews(savedInstanceState);

        // A missing book id shows a short toast and finishes the screen.
        if (bookId == 0) {
            ToastHelper.showShort("bookId null");
            finish();
        }

        switch (refundType) {
            case TYPE_INCOME:
                actionBar.getTitleTextView().setText("收款");
                break;
            case TYPE_REFUND:
                actionBar.getTitleTextView().setText("退款");
                break;
            case TYPE_WITHDRAW:
                actionBar.getTitleTextView().setText("提现");
                break;
            case TYPE_D0:
                actionBar.getTitleTextView().setText("笔笔到(D0)");
                break;
        }

        // The empty layout is set on the adapter itself.
        listAdapter.setEmptyView(R.layout.layout_data_empty);
        // The 0.5dp divider in whole pixels, rounded: at density 3.0 that is 1.5, so 2 px.
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, (int) DensityUtils2.dp2px(activity, 0.5f), getResources().getColor(R.color.collect_item_divider_color)));


        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Transaction rows open TradDetailNewActivity with the order id and the pay type
                // as a string. Withdrawal rows open CreditDetailActivity with the tranlog id under
                // "uuid". The cast has to match the adapter that createAdapter chose for the same
                // type.
                switch (refundType) {
                    case TYPE_INCOME:
                    case TYPE_REFUND:
                    case TYPE_D0:
                        TransListEntity.DataBean.DataListBean item = (TransListEntity.DataBean.DataListBean) listAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ORDER_ID", item.getOrderId());
                        bundle.putString("KEY_PAY_TYPE", item.getPayType() + "");
                        ActivityUtils.startActivity(bundle, TradDetailNewActivity.class);
                        break;
                    case TYPE_WITHDRAW:
                        WithdralLogEntity.DataBean.DataListBean withdrawItem = (WithdralLogEntity.DataBean.DataListBean) listAdapter.getItem(position);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("uuid", withdrawItem.getTranlogId() + "");
                        ActivityUtils.startActivity(bundle2, CreditDetailActivity.class);
                        break;
                }

            }
        });
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }
}
