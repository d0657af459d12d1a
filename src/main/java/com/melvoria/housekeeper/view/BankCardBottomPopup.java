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

        // The popup's layout comes from onCreateContentView(), not from this constructor, so findViewById() lookups here depend
        // on it already being in place.
        RecyclerView recyclerView = findViewById(R.id.rcv_bank_card);
        adapter = new BankCardAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    private void initListeners() {

        findViewById(R.id.iv_close_sheet).setOnClickListener(view -> dismiss());

        findViewById(R.id.rl_add_bank_card).setOnClickListener(view -> {
            // Unlike the close button, this handler does not call dismiss() before opening
            // AddBankCardActivity in a new task.
            ActivityNavigator.startActivityInNewTask(getContext(), AddBankCardActivity.class);
        });
        // Only the card bean is forwarded and the position i is dropped. With no listener set, a
        // selection is ignored.
        adapter.setOnItemClickListener((bean, i) -> {
            if (selectListener != null) {
                selectListener.onSelect(bean);
            }
        });
    }

    /** A card picked (selected) closes the sheet. */
    public void setSelected(boolean selected) {
        if (selected) {
            dismiss();
        }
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
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_bank_card_bottom);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Both animations pass getTranslateVerticalAnimation() the same 300 but swap 0 and getHeight(), so exit mirrors entry.
        return getTranslateVerticalAnimation(0, getHeight(), 300);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(getHeight(), 0, 300);
    }

    public interface OnBankCardSelectListener {

        void onSelect(CardBagEntity.DataBean dataBean);
    }
}
