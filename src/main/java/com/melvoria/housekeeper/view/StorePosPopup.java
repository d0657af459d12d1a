/*
 * Popup listing stores and their devices in a RecyclerView, with a search field that filters
 * stores by name and a confirm button that returns the selected device. setStoreList() keeps a
 * copy of all stores, shows them, opens the popup and preselects the first device of the first
 * store when none is selected. Tapping a device row only marks its serial as selected in
 * StorePosAdapter; confirm reads the adapter's selection and passes it to the listener.
 * recyclerView and searchInput come from onCreateContentView(), so the constructor relies on the
 * content view being built during super(context).
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StorePosEntity;
import com.melvoria.housekeeper.ui.adapter.StorePosAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class StorePosPopup extends BasePopupWindow implements View.OnClickListener {
    StorePosAdapter adapter;
    RecyclerView recyclerView;
    EditText searchInput;

    /**
     * Full list from setStoreList(); searches always filter this list, not the list currently
     * shown.
     */
    List<StorePosEntity.DataBean> allStores = new ArrayList<>();
    /**
     * Rebuilt from scratch on each non-empty search.
     */
    List<StorePosEntity.DataBean> filteredStores = new ArrayList<>();

    StorePosSelectListener listener;

    public StorePosPopup(Context context) {
        super(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider is 0.5 dp converted to pixels and truncated to an int.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, (int) DensityUtils2.dp2px(context, 0.5f), context.getResources().getColor(R.color.sel_pop_divider_color)));
        adapter = new StorePosAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectDeviceAt(position);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchInput);
                    String keyword = searchInput.getText().toString().trim();
                    // An empty or all-space keyword shows every store again.
                    if (TextUtils.isEmpty(keyword)) {
                        //搜索框为空，搜索所有
                        adapter.replaceData(new ArrayList<>(allStores));
                    } else {
                        filteredStores = new ArrayList<>();
                        for (StorePosEntity.DataBean tmp : allStores) {
                            // A case-sensitive substring match on the shop name only; device
                            // fields are not searched, and a store is kept or dropped as a whole.
                            if (tmp.getShop_name().contains(keyword)) {
                                filteredStores.add(tmp);
                            }
                        }
                        adapter.replaceData(new ArrayList<>(filteredStores));
                    }
                    // Returning true consumes the search action; other editor actions fall
                    // through.
                    return true;
                }
                return false;
            }
        });


    }

    private void selectDeviceAt(int position) {
        MultiItemEntity multiItemEntity = adapter.getItem(position);
        // Only items of type 1 are treated as devices; taps on items of any other type change
        // nothing.
        if (multiItemEntity != null && multiItemEntity.getItemType() == 1) {
            StorePosEntity.DataBean.DeviceListBean deviceListBean = (StorePosEntity.DataBean.DeviceListBean) multiItemEntity;
            adapter.setSelectedSn(deviceListBean.getSn());
        }
    }

    public void setListener(StorePosSelectListener listener) {
        this.listener = listener;
    }

    public void setStoreList(List<StorePosEntity.DataBean> storeList) {
        allStores = new ArrayList<>(storeList);
        adapter.replaceData(storeList);
        // Loading the list also opens the popup.
        showPopupWindow();
        //默认选择第一个设备
        if (TextUtils.isEmpty(adapter.getSelectedSn())) {
            try {
                StorePosEntity.DataBean.DeviceListBean device = (StorePosEntity.DataBean.DeviceListBean) storeList.get(0).getDeviceList().get(0);
                adapter.setSelectedSn(device.getSn());
            } catch (Exception e) {
                // An empty store list, a store with no devices, or a first item of another type
                // ends here and leaves nothing selected.
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_store_pos);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        searchInput = (EditText) view.findViewById(R.id.et);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Without a selected device, confirm only closes the popup.
                if (listener != null && adapter.getSelectedDevice() != null) {
                    listener.onDeviceSelected(adapter.getSelectedDevice());
                }
                dismiss();
                break;
        }
    }

    public interface StorePosSelectListener {
        public void onDeviceSelected(StorePosEntity.DataBean.DeviceListBean deviceBean);
    }
}
