/*
 * A generic list popup for SelectPopupBean rows. The constructor configures a full-screen-width
 * RecyclerView with a thin divider and a SlePopAdapter. setItems swaps the data, setTitle changes
 * the heading, and the close icon dismisses without notifying the listener.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SelectPopupBean;
import com.melvoria.housekeeper.ui.adapter.SlePopAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.RecycleViewDivider;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Single-choice list popup. Tapping a row records the selection, tells the listener, then calls
 * dismiss().
 */
public class SelectPopup<T extends SelectPopupBean> extends BasePopupWindow {

    RecyclerView recyclerView;
    TextView title;
    ImageView close;


    SlePopAdapter adapter;
    OnItemSelectedListener2 itemSelectListener;

    /**
     * recyclerView, title and close are assigned in onCreateContentView(), not here. This body dereferences them, so
     * they must already be set when it runs.
     */
    public SelectPopup(Context context, List<T> dataList) {
        super(context);
        // Stretches the popup to the full screen width, measured in pixels.
        this.setWidth(ScreenCaptureUtils.getScreenWidth());  // 最大长度
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider is 0.5dp converted to pixels and drawn in the sel_pop_divider_color
        // resource.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, (int) DensityUtils2.dp2px(context, 0.5f),
                context.getResources().getColor(R.color.sel_pop_divider_color)));
        adapter = new SlePopAdapter<T>(dataList);
        //绑定adapter
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected position has to be set before getSelectedItem is read, so the
                // listener receives the row that was just tapped.
                SelectPopup.this.adapter.setSelectedPosition(position);
                OnItemSelectedListener2 listener = SelectPopup.this.itemSelectListener;
                if (listener != null) {
                    listener.onItemSelected(position, SelectPopup.this.adapter.getSelectedItem());
                }
                SelectPopup.this.dismiss();

            }
        });


        // Closing this way leaves the current selection unchanged and never calls the listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPopup.this.dismiss();
            }
        });
    }

    /**
     * Replaces the adapter's data while keeping the same adapter and click wiring.
     */
    public void setItems(List<T> dataList) {
        adapter.setNewData(dataList);
    }

    public void setItemSelectListener(OnItemSelectedListener2 listener) {
        itemSelectListener = listener;
    }

    /**
     * Marks a row without calling the listener or dismiss().
     */
    public void selectItem(int position) {
        adapter.setSelectedPosition(position);
    }

    public void setTitle(String text) {
        title.setText(text);
    }


    @Override
    public View onCreateContentView() {
        // Inflates popup_select and keeps references to the title, list and close views for the
        // constructor to use.
        View v = createPopupById(R.layout.popup_select);
        title = v.findViewById(R.id.tv_title);
        recyclerView = v.findViewById(R.id.rv);
        close = v.findViewById(R.id.iv_close);
        return v;
    }

    public interface OnItemSelectedListener2 {
        /**
         * Receives the tapped position and the adapter's selected item, typed as the base
         * SelectPopupBean.
         */
        void onItemSelected(int position, SelectPopupBean item);
    }
}
