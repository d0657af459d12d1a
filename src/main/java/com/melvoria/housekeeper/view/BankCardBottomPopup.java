package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.ui.activity.mine.AddBankCardActivity;
import com.melvoria.housekeeper.ui.adapter.BankCardAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述: 底部银行卡选择弹窗
 */
public class BankCardBottomPopup extends BasePopupWindow {
    private BankCardAdapter adapter;
    private OnBankCardSelectListener selectListener;

    public BankCardBottomPopup(Context context) {
        super(context);

        // The popup's layout comes from a(), not from this constructor, so D() lookups here depend
        // on it already being in place.
        RecyclerView recyclerView = D(R.id.rcv_bank_card);
        adapter = new BankCardAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    private void initListeners() {

        D(R.id.iv_close_sheet).setOnClickListener(view -> z());

        D(R.id.rl_add_bank_card).setOnClickListener(view -> {
            // Unlike the close button, this handler does not call z() before opening
            // AddBankCardActivity in a new task.
            ActivityNavigator.startActivityInNewTask(getContext(), AddBankCardActivity.class);
        });
        // Only the card bean is forwarded and the position i is dropped. With no listener set, a
        // selection is ignored.
        adapter.setOnCardSelectListener((bean, i) -> {
            if (selectListener != null) {
                selectListener.onSelect(bean);
            }
        });
    }

    public void setSelectListener(OnBankCardSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The list is handed straight to the adapter as given.
     */
    public void setBankCards(ArrayList<CardBagEntity.DataBean> datas) {
        adapter.setData(datas);
    }

    @Override
    public View a() {
        return w(R.layout.layout_bank_card_bottom);
    }

    @Override
    protected Animation q0() {
        // q0() and s0() pass c0() the same 300 but swap 0 and O(), so exit mirrors entry.
        return c0(0, O(), 300);
    }

    @Override
    protected Animation s0() {
        return c0(O(), 0, 300);
    }

    public interface OnBankCardSelectListener {

        void onSelect(CardBagEntity.DataBean dataBean);
    }
}
