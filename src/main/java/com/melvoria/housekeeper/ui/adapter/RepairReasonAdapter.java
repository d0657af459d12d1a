/*
 * Tracks picked reasons by id in a set kept apart from the bound rows, so checks survive scrolling
 * and reloading the list. The constructor seeds the set from the comma-joined ids of an earlier
 * pick. Check boxes then add and remove ids as the user taps. getSelectedReason walks the current
 * list, so an id picked earlier but missing from the loaded list stays in the set yet never
 * appears in the result.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.RepairReasonBean;
import com.melvoria.housekeeper.mvp.model.entities.RepairReasonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The repair reasons of RepairReasonActivity, each with a check box; several may be picked. The
 * reasons picked before (the "reason" extra) start checked.
 */
public class RepairReasonAdapter extends RecyclerView.Adapter<RepairReasonAdapter.ViewHolder> {

    private final Context context;
    private final List<RepairReasonEntity.DataBean> data = new ArrayList<>();
    /** The ids of the reasons checked, in the order they were checked. */
    private final Set<String> checkedIds = new LinkedHashSet<>();

    public RepairReasonAdapter(Context context, RepairReasonBean picked) {
        this.context = context;
        if (picked != null && !TextUtils.isEmpty(picked.repair_id)) {
            // For example "3,7" gives the ids 3 and 7; a repeated id is kept once, because the set
            // drops duplicates.
            checkedIds.addAll(Arrays.asList(picked.repair_id.split(",")));
        }
    }

    public void setData(List<RepairReasonEntity.DataBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /** The reasons checked, in list order: ids and names comma-joined (empty when none). */
    public RepairReasonBean getSelectedReason() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        RepairReasonBean bean = new RepairReasonBean();
        for (RepairReasonEntity.DataBean reason : data) {
            // Walking data rather than checkedIds puts the result in list order: with reasons A
            // (id 7) and B (id 3) both checked, repair_id is "7,3" even if 3 was checked first.
            if (checkedIds.contains(reason.getWx_category_detail_id())) {
                ids.add(reason.getWx_category_detail_id());
                names.add(reason.getWx_category_detail_name());
                // show_reason_flag becomes 1 if any checked reason has it set to 1; otherwise it
                // keeps the value a new RepairReasonBean starts with.
                if (reason.getShow_reason_flag() == 1) {
                    bean.show_reason_flag = 1;
                }
            }
        }
        bean.repair_id = TextUtils.join(",", ids);
        bean.repair_reason = TextUtils.join(",", names);
        return bean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_repair_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RepairReasonEntity.DataBean reason = data.get(position);
        // Cleared before setChecked, so restoring a recycled box doesn't fire the old row's
        // listener and add or remove another reason's id.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(reason.getWx_category_detail_name());
        holder.check.setChecked(checkedIds.contains(reason.getWx_category_detail_id()));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                checkedIds.add(reason.getWx_category_detail_id());
            } else {
                checkedIds.remove(reason.getWx_category_detail_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_reason);
        }
    }
}
