/*
 * Lists member cards in a paged, pull-to-refresh list built on BaseRefreshFragment. The type
 * argument chooses which set MerCardPresenter loads and which empty view is used. Results arrive
 * in onCardListLoaded, which replaces or appends rows depending on isLoadingMore. Row buttons open
 * the recharge, shop list and poster screens or ask the presenter for a QR code. Tapping a row or
 * the footer button opens MerCardAddActivity, and the list refreshes whenever any activity result
 * comes back.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.xdroidmvp.base.BaseRefreshFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardPresenter;
import com.melvoria.housekeeper.ui.activity.home.MerCardAddActivity;
import com.melvoria.housekeeper.ui.activity.home.MerCardMerListActivity;
import com.melvoria.housekeeper.ui.activity.home.MerCardRechargeActivity;
import com.melvoria.housekeeper.ui.activity.home.MerCardShareActivity;
import com.melvoria.housekeeper.ui.adapter.MerCardAdapter;
import com.blankj.utilcode.util.ActivityUtils;

public class MerCardFragment extends BaseRefreshFragment<MerCardPresenter> {
    /**
     * Values for the type argument read in initViews.
     */
    public static final int TYPE_CARD = 0;
    public static final int TYPE_MER = 1;
    int type;

    public static MerCardFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MerCardFragment fragment = new MerCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MerCardPresenter createPresenter() {
        return new MerCardPresenter();
    }

    /**
     * Load-more is turned off only when the total is non-zero, every row is loaded and the adapter
     * has no footer, e.g. total 12 with 12 rows. A total of 0 never turns it off.
     */
    public void onCardListLoaded(MerCardBean merCardBeanData) {
        if (!this.isLoadingMore) {
            this.listAdapter.setNewData(merCardBeanData.getRows());
        } else {
            this.listAdapter.addData(merCardBeanData.getRows());
        }
        int total = merCardBeanData.getTotal();
        if (total != 0 && this.listAdapter.getData().size() == total && this.listAdapter.getFooterLayoutCount() == 0) {
            this.refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Shares the given URL to WeChat through JShare. No result listener is passed, so success or
     * failure is not reported here.
     */
    public void shareToWechat(String str) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("share_title");
        shareParams.setText("share_text");
        shareParams.setShareType(3);
        shareParams.setUrl(str);
        JShareInterface.share(Wechat.Name, shareParams, null);
    }

    @Override
    public void initViews(Bundle bundle) {
        // Read before super.initViews, because loadMoreData and getEmptyViewLayoutId branch on
        // type.
        this.type = getArguments().getInt("type", 0);
        super.initViews(bundle);
        // Keeps the footer visible alongside the empty view, so the add button stays reachable
        // when the list is empty.
        this.listAdapter.setHeaderFooterEmpty(false, true);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.footer_mer_card_list, (ViewGroup) null);
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1001. onActivityResult refreshes for any request or result code.
                MerCardFragment.this.startActivityForResult(new Intent(MerCardFragment.this.getContext(), MerCardAddActivity.class), 1001);
            }
        });
        setFooterView(inflate);
        this.listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MerCardBean.RowsBean item = (MerCardBean.RowsBean) MerCardFragment.this.listAdapter.getItem(i);
                switch (view.getId()) {
                    case R.id.tv_card_recharge:
                        Bundle bundle = new Bundle();
                        // The recharge screen gets both ids, the shop list gets only
                        // memberCardMateId, and the poster screen gets the card id under the key
                        // card_id.
                        bundle.putInt("memberCardMateId", item.getMemberCardMateId());
                        bundle.putString("cardId", item.getCardId());
                        ActivityUtils.startActivity(bundle, MerCardRechargeActivity.class);
                        return;
                    case R.id.tv_mer:
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("memberCardMateId", item.getMemberCardMateId());
                        ActivityUtils.startActivity(bundle2, MerCardMerListActivity.class);
                        return;
                    case R.id.tv_poster:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("card_id", item.getCardId());
                        ActivityUtils.startActivity(bundle3, MerCardShareActivity.class);
                        return;
                    case R.id.tv_wx:
                        ((MerCardPresenter) MerCardFragment.this.getPresenter()).createQrcode(item.getCardId());
                        return;
                    default:
                        return;
                }
            }
        });
        this.listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MerCardBean.RowsBean item = (MerCardBean.RowsBean) MerCardFragment.this.listAdapter.getItem(i);
                Intent intent = new Intent(MerCardFragment.this.getContext(), MerCardAddActivity.class);
                // Passes type 1 and the row as data; the footer button passes neither.
                intent.putExtra("type", 1);
                intent.putExtra("data", item);
                MerCardFragment.this.startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // type 0 asks for one kind of list (true) and any other type for the other, at the base
        // class's current pageIndex.
        if (this.type == 0) {
            getPresenter().loadMemberCards(true, this.pageIndex);
        } else {
            getPresenter().loadMemberCards(false, this.pageIndex);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Triggers a refresh after any returning activity, including a cancelled one.
        this.refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyViewLayoutId() {
        // Only type 0 uses the member-card empty layout; other types keep the base class default.
        if (this.type == 0) {
            return R.layout.mercard_empty;
        }
        return super.getEmptyViewLayoutId();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MerCardAdapter();
    }
}
