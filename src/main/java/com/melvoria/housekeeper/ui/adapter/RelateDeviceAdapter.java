/*
 * Shows two levels of device choice: an outer list of product categories, where each row holds a
 * nested list whose check boxes write the checked flag straight onto that category's SnListBean
 * objects. setDevices keeps the list it is given and also passes it to the base adapter. getData
 * then returns that same list instance, so the caller reads the user's picks from the beans the
 * check boxes changed.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The rows of RelateDeviceActivity: one per product category, holding a check box per device of
 * it; ticking a box marks that SN checked in the list given to setDevices.
 */
public class RelateDeviceAdapter extends BaseRecyclerViewAdapter<RelateDeviceEntity.DataBean, RelateDeviceAdapter.ViewHolder> {
    /**
     * Starts empty so getData returns a list, not null, before setDevices is called; setDevices
     * replaces it with the caller's list.
     */
    private ArrayList<RelateDeviceEntity.DataBean> devices = new ArrayList<>();

    public RelateDeviceAdapter(Context context) {
        super(context);
    }

    public void setDevices(ArrayList<RelateDeviceEntity.DataBean> devices) {
        this.devices = devices;
        setData(devices);
    }

    /** The categories shown, with the checked state the user left on each SN. */
    public ArrayList<RelateDeviceEntity.DataBean> getData() {
        return devices;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RelateDeviceEntity.DataBean item = dataList.get(position);
        holder.titleView.setText(item.getProduct_category_name());
        // Each bind gives the nested list a new layout manager and a new SnAdapter over this
        // category's list, so a recycled row shows only the current category's devices.
        holder.snList.setLayoutManager(new LinearLayoutManager(context));
        holder.snList.setAdapter(new SnAdapter(item.getSnList()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relate_device_item, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final RecyclerView snList;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            snList = itemView.findViewById(R.id.rcv_smart);
        }
    }

    /** The devices of one category, each a check box showing its name and SN. */
    private static class SnAdapter extends RecyclerView.Adapter<SnAdapter.SnHolder> {
        /**
         * Never null: a missing list becomes an empty one, so getItemCount returns 0 for that
         * category.
         */
        private final ArrayList<RelateDeviceEntity.DataBean.SnListBean> sns;

        SnAdapter(ArrayList<RelateDeviceEntity.DataBean.SnListBean> sns) {
            this.sns = sns != null ? sns : new ArrayList<>();
        }

        @NonNull
        @Override
        public SnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_device_sn, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SnHolder holder, int position) {
            RelateDeviceEntity.DataBean.SnListBean sn = sns.get(position);
            // The listener is cleared before setChecked; otherwise restoring a recycled box's
            // state would fire the previous row's listener and flip that device's flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setText(sn.getDevice_name() + "  " + sn.getSn());
            holder.checkBox.setChecked(sn.isChecked());
            // Ticking writes straight into the bean, which is the state getData hands back to the
            // caller.
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> sn.setChecked(checked));
        }

        @Override
        public int getItemCount() {
            return sns.size();
        }

        static class SnHolder extends RecyclerView.ViewHolder {
            private final CheckBox checkBox;

            SnHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_device);
            }
        }
    }
}
