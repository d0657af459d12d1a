/*
 * Shows each rule in two amount fields; the rule with an empty id is the one being added, so its
 * fields stay enabled and an AmountWatcher writes typed text into the bean, which getEditingRule
 * later returns. Saved rules get disabled fields and a visible delete icon.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RechargeRuleBean;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

/**
 * A member card's recharge rules: "recharge X, get Y more". Saved rules are read-only and carry a
 * delete icon (item child R.id.iv_delete); the rule being added (no id yet) takes the amounts typed
 * into its row.
 */
public class MerCardRechargeAdapter extends BaseQuickAdapter<RechargeRuleBean.RowsBean, BaseViewHolder> {

    public MerCardRechargeAdapter() {
        super(R.layout.layout_mer_card_recharge_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRuleBean.RowsBean item) {
        // An empty or null rule id marks the row as editable.
        boolean editing = TextUtils.isEmpty(item.getRechargeRuleId());
        bindAmount(helper.getView(R.id.et_with_amount), item, false, editing);
        bindAmount(helper.getView(R.id.et_gift_amount), item, true, editing);
        // setGone with true shows the view, so only saved rules show the delete icon.
        helper.setGone(R.id.iv_delete, !editing);
        helper.addOnClickListener(R.id.iv_delete);
    }

    /** The rule being added, with the amounts typed so far; null when none is being added. */
    public RechargeRuleBean.RowsBean getEditingRule() {
        // Returns the first id-less rule, so any later id-less rule is never returned.
        for (RechargeRuleBean.RowsBean rule : getData()) {
            if (TextUtils.isEmpty(rule.getRechargeRuleId())) {
                return rule;
            }
        }
        return null;
    }

    private static void bindAmount(EditText field, RechargeRuleBean.RowsBean item, boolean gift, boolean editing) {
        // Rows are recycled, so the field may still carry the watcher of the rule it showed
        // before; removing it first keeps setText below from writing this row's amount into that
        // other rule.
        if (field.getTag() instanceof TextWatcher) {
            field.removeTextChangedListener((TextWatcher) field.getTag());
        }
        field.setText(gift ? item.getGiftAmount() : item.getWithAmount());
        field.setEnabled(editing);
        if (editing) {
            TextWatcher watcher = new AmountWatcher(item, gift);
            // Added only after setText, so filling the field does not echo the stored value back
            // into the bean; the tag keeps it for removal on the next bind.
            field.addTextChangedListener(watcher);
            field.setTag(watcher);
        }
    }

    /** Copies the typed amount into the rule being added. */
    private static final class AmountWatcher extends SimpleTextWatcher {
        private final RechargeRuleBean.RowsBean rule;
        private final boolean gift;

        AmountWatcher(RechargeRuleBean.RowsBean rule, boolean gift) {
            this.rule = rule;
            this.gift = gift;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (gift) {
                rule.setGiftAmount(s.toString());
            } else {
                rule.setWithAmount(s.toString());
            }
        }
    }
}
