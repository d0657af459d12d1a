/*
 * Shows a paged list of the members holding one card. The card is identified by the
 * "memberCardMateId" extra, which defaults to 0. Each page replaces or extends the list, and the
 * header shows the server's member total.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardMerBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardMerListPresenter;
import com.melvoria.housekeeper.ui.adapter.MerCardMerAdapter;

/**
 * 商户顾客列表
 */
public class MerCardMerListActivity extends BaseRefreshActivity<MerCardMerListPresenter> {
    TextView totalText;
    /**
     * The card id sent with every page request; it is set once in initViews.
     */
    int cardMateId;

    @Override
    public MerCardMerListPresenter createPresenter() {
        return new MerCardMerListPresenter();
    }

    @Override
    public void loadData() {
        // Requests the current page of members for cardMateId.
        getPresenter().loadMerCustomers(pageIndex, cardMateId);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MerCardMerAdapter();
    }

    /**
     * A refresh replaces the rows and a load-more appends them; the same total feeds both the
     * header and showNoMoreFooter.
     */
    public void onMembersLoaded(MerCardMerBean bean) {
        if (!isLoadingMore) {
            listAdapter.setNewData(bean.getRows());
        } else {
            listAdapter.addData(bean.getRows());
        }
        totalText.setText("会员累计" + bean.getTotal());
        showNoMoreFooter(bean.getTotal());

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before super.initViews, so loadData already has the id if that setup starts a load.
        cardMateId = getIntent().getIntExtra( "memberCardMateId",0);
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("我的会员");

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mer_card_mer_list, null);
        totalText = (TextView) headerView.findViewById(R.id.tv_num);
        setHeaderView(headerView);

    }
}
