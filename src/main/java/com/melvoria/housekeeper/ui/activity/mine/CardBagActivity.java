/*
 * Shows the merchant's cards in a list with masked numbers. initView sets the title, attaches the
 * presenter and asks it once for the cards; the presenter answers with showCardBag, showCardEmpty
 * or showCardError, and the first two show the empty note exactly when there are no rows.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.mvp.presenter.CardBagPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.CardBagContract;

/**
 * "我的卡包" (the merchant's card wallet), opened from the mine tab. The first commit has no such
 * screen; this one shows the merchant's withdrawal cards that CardBagPresenter.refreshCardBag
 * loads (bank, holder and the card number's last four digits), or a note when there are none.
 */
public class CardBagActivity extends BaseActivity implements CardBagContract.View2 {
    private final CardBagPresenter presenter = new CardBagPresenter();
    private View emptyView;
    private BaseQuickAdapter<CardBagEntity.DataBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_bag;
    }

    @Override
    public void bindUI(View rootView) {
        emptyView = findViewById(R.id.tv_card_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_card_bag);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CardBagEntity.DataBean, BaseViewHolder>(R.layout.item_card_bag) {
            @Override
            protected void convert(BaseViewHolder helper, CardBagEntity.DataBean item) {
                // A null number becomes empty text so the masking below never meets null.
                String no = item.getBank_no() == null ? "" : item.getBank_no();
                helper.setText(R.id.tv_bank_name, item.getBank_name());
                helper.setText(R.id.tv_bank_holder, item.getBank_company_name());
                // Only the last four digits show: 1234567812345678 gives **** **** **** 5678; a
                // 2-digit number shows whole, as Math.max keeps the start at 0, and an empty one
                // leaves only the stars.
                helper.setText(R.id.tv_bank_no, "**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        if (actionBar != null) {
            actionBar.getTitleTextView().setText("我的卡包");
        }
        presenter.attachView(this);
        // Loaded only here, not in onResume, so the list stays as first loaded until the screen is
        // opened again.
        presenter.refreshCardBag();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showCardBag(ArrayList<CardBagEntity.DataBean> list) {
        adapter.setNewData(list);
        // Null and an empty list both count as no cards and show the note.
        emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardEmpty() {
        adapter.setNewData(null);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardError(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showShort(message);
        }
    }
}
