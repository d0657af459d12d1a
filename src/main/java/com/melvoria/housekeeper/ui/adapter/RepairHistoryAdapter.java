/*
 * Keeps its own copy of the repair list and binds each entry to a row of text fields and two
 * action buttons. setData replaces the whole list and redraws every row. setItemListener may be
 * called before or after data arrives, because the click handlers read the listener field when
 * clicked, not at bind. The solved button appears only for entries whose status text equals OPEN
 * exactly.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RepairEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of RepairHistoryActivity: one repair request each (device, reasons, the merchant's
 * words, time, status), with "已解决" (shown while the repair is open) and "联系客服" buttons that go
 * to the item listener.
 */
public class RepairHistoryAdapter extends RecyclerView.Adapter<RepairHistoryAdapter.ViewHolder> {

    public interface RepairItemListener {
        /** The merchant confirms that the device's repair is done. */
        void onRepairSelected(String deviceId);

        void onCallPhoneClick();
    }

    /**
     * Status text that marks a repair as still open; it is compared with equals, so any other
     * string, or null, hides the solved button.
     */
    private static final String OPEN = "已报修";

    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list don't reach the rows until setData
     * is called again.
     */
    private final List<RepairEntity.DataBean> data = new ArrayList<>();
    private RepairItemListener itemListener;

    public RepairHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RepairEntity.DataBean> list) {
        data.clear();
        // list must not be null, because addAll throws NullPointerException on it.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemListener(RepairItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_repair_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RepairEntity.DataBean item = data.get(position);
        holder.device.setText(item.getDevice_name() + "  " + item.getSn());
        holder.reason.setText(item.getWx_category_detail_name());
        holder.remark.setText(item.getWx_remark());
        holder.time.setText(item.getWx_time());
        holder.status.setText(item.getWx_status());
        // Visibility is set both ways on every bind, because a recycled row may still show the
        // button from an open repair.
        holder.solved.setVisibility(OPEN.equals(item.getWx_status()) ? View.VISIBLE : View.GONE);
        holder.solved.setOnClickListener(v -> {
            // With no listener set, taps on either button do nothing.
            if (itemListener != null) {
                // The listener receives the entry's SN.
                itemListener.onRepairSelected(item.getSn());
            }
        });
        holder.call.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onCallPhoneClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView device;
        final TextView reason;
        final TextView remark;
        final TextView time;
        final TextView status;
        final TextView solved;
        final TextView call;

        ViewHolder(View itemView) {
            super(itemView);
            device = itemView.findViewById(R.id.tv_device_name);
            reason = itemView.findViewById(R.id.tv_repair_reason);
            remark = itemView.findViewById(R.id.tv_repair_remark);
            time = itemView.findViewById(R.id.tv_repair_time);
            status = itemView.findViewById(R.id.tv_wx_status);
            solved = itemView.findViewById(R.id.tv_repair_solved);
            call = itemView.findViewById(R.id.tv_call_phone);
        }
    }
}
