/*
 * Shows a paged list of cancelled member cards with a running total in its header, and a footer
 * button that starts a scan to cancel another card. ScanClickListener obtains camera permission
 * and starts QrScanActivity for a result. onActivityResult receives the scanned card number and
 * asks for confirmation before calling refundCard. The presenter then calls onDeleteSuccess, which
 * reloads the list. Page results come back through onCardsLoaded.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardDeletePresenter;
import com.melvoria.housekeeper.ui.adapter.MerCardDeleteAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

public class MerCardDeleteActivity extends BaseRefreshActivity<MerCardDeletePresenter> {
    @Override
    public MerCardDeletePresenter createPresenter() {
        return new MerCardDeletePresenter();
    }

    @Override
    public void loadData() {
        // Requests the current page of cancelled-card records.
        getPresenter().loadCardBalanceFlow(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MerCardDeleteAdapter();
    }


    private TextView totalText;


    /**
     * Reloading after a successful cancellation brings the new record and the updated total into
     * view.
     */
    public void onDeleteSuccess() {
        refreshLayout.autoRefresh();
        ToastHelper.showShort("销卡成功");
    }


    /**
     * A refresh replaces the rows and a load-more appends them. The header shows the server total.
     * Load-more is switched off once the loaded rows reach it: with a total of 25 and 25 rows
     * loaded, no further page is requested.
     */
    public void onCardsLoaded(MerCardDeleteBean deleteBean) {
        if (!this.isLoadingMore) {
            listAdapter.setNewData(deleteBean.getRows());
        } else {
            listAdapter.addData(deleteBean.getRows());
        }

        totalText.setText("累计销卡" + deleteBean.getTotal() + "个");
        if (listAdapter.getData().size() >= deleteBean.getTotal()) {
            refreshLayout.setEnableLoadMore(false);
        }

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("销卡");
        // With BaseQuickAdapter this hides the header while the empty view is showing but keeps
        // the footer.
        listAdapter.setHeaderFooterEmpty(false, true);

        View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_mer_card_delete, null);
        totalText = (TextView) headerView.findViewById(R.id.tv_num);
        listAdapter.setHeaderView(headerView);


        // footer
        View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_mer_card_list, null);
        Button button = (Button) footerView.findViewById(R.id.btn_confirm);
        button.setText("立即销卡");
        // The listener keeps this activity so it can start the scan and have the result delivered
        // here.
        button.setOnClickListener(new ScanClickListener(this));
        setFooterBottomView(footerView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 300 with non-null data is handled, and the request code is not checked;
        // the scanned card number is read from the "result" extra.
        if (resultCode == 300) {
            if (data != null) {
                String cardNo = data.getStringExtra("result");
                MessageDialog.show(activity, "提示", "注销后，会员余额将会清0，您确定要注销该会员卡嘛？", "确认", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The confirmation warns that the member balance is cleared; only
                                // the OK button passes the card number to refundCard.
                                getPresenter().refundCard(cardNo);
                                return false;
                            }
                        })
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                baseDialog.doDismiss();
                                return false;
                            }
                        });
            }
        }
    }


}
