package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.ui.adapter.AreaSleAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Area list popup. A tap marks that row as selected, reports the selected area, then calls dismiss().
 */
public class AreaPopup extends BasePopupWindow {
    RecyclerView recyclerView;
    AreaSleAdapter adapter;
    OnAreaSelectListener listener ;

    public AreaPopup(Context context) {
        super(context);

        // recyclerView is assigned in onCreateContentView(), not here, so it must already be set when this line runs
        // after super(context).
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider height comes from dp2px as a float, and the int cast truncates it.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, (int)DensityUtils2.dp2px(context,0.5f), context.getResources().getColor(R.color.sel_pop_divider_color)));
        adapter = new AreaSleAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is reached through AreaPopup.this because the callback
                // parameter is also named adapter. The index is set first so getSelectedArea()
                // returns the tapped row.
                AreaPopup.this.adapter.setSelectedIndex(position);
                if (listener != null) {
                    listener.onSelect(AreaPopup.this.adapter.getSelectedArea());
                }
                dismiss();
            }
        });

    }

    public void setSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * New data goes in before the index, so selIndex refers to positions in dataBeans, not the old
     * list. showPopupWindow() runs only after both are applied.
     */
    public void setAreaData(List<QrBoardAreaBean> dataBeans, int selIndex) {
        adapter.setNewData(dataBeans);
        adapter.setSelectedIndex(selIndex);
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_area);
        recyclerView = view.findViewById(R.id.rv);
        return view;
    }

    public interface OnAreaSelectListener {

        void onSelect(QrBoardAreaBean selArea);
    }
}
