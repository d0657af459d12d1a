/*
 * Shows feedback options as check boxes. Each box's checked state is stored on its data item, so
 * it survives recycling. Text after the first colon in each label is drawn grey. getCheckedIds
 * walks the same items and joins the ids of the checked ones into one comma-separated string.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.FeedBackEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

public class FeedbackAdapter extends BaseRecyclerViewAdapter<FeedBackEntity.DataBean, FeedbackAdapter.ViewHolder> {


    public FeedbackAdapter(Context context) {
        super(context);
    }

    /**
     * Only the first colon counts. For "Crash:on launch", "on launch" turns grey and "Crash:"
     * keeps its colour. A label with no colon is left as plain text.
     */
    private void highlightColon(CheckBox view) {
        String text = view.getText().toString();
        if (text.contains(":")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    text.indexOf(":") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FeedBackEntity.DataBean item = dataList.get(position);
        holder.checkBox.setText(item.getFeedbackContext());
        // The old listener is removed before setChecked. Otherwise a recycled box's listener would
        // write the new state into the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        // The lambda captures this position's item, so later taps update the right entry.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
        // This runs after setText, so the span applies to the label now shown.
        highlightColon(holder.checkBox);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feedback_item, parent, false);
        return new ViewHolder(item);
    }

    /**
     * With items 3 and 7 checked, the loop builds "3,7,", and the trailing comma is then removed,
     * giving "3,7". With nothing checked the result is "".
     */
    public String getCheckedIds() {
        StringBuilder checkedIds = new StringBuilder();
        for (FeedBackEntity.DataBean feedback : dataList) {
            if (feedback.isChecked()) {
                checkedIds.append(feedback.getId());
                checkedIds.append(",");
            }
        }
        if (checkedIds.length() > 0) {
            checkedIds.deleteCharAt(checkedIds.length() - 1);
        }
        return checkedIds.toString();
    }

    /**
     * Holds the single check box that shows both the label and the checked state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_feed_back);
        }
    }
}
