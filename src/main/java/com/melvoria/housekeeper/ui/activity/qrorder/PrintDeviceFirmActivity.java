/*
 * Firm picker opened for a result by PrintDeviceAddActivity. It takes the firm list and the
 * current choice from the intent, shows them without a presenter, and marks the row whose firm id
 * matches the current choice. Tapping a row only moves the adapter's selection, and the footer
 * button returns the selected firm under BUNDLE_KEY1 with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintFirmBean;
import com.melvoria.housekeeper.ui.adapter.PrintFirmAdapter;

import java.util.List;

public class PrintDeviceFirmActivity extends BaseRefreshActivity {
    List<PrintFirmBean> firmList;
    PrintFirmBean selectedFirm;

    @Override
    public BaseQuickAdapter createAdapter() {
        return new PrintFirmAdapter();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    protected boolean shouldAutoRefresh() {
        // Auto refresh is off; the list is filled only from the intent.
        return false;
    }

    @Override
    public void loadData() {
        // Shows the passed list and marks the entry whose firm id equals the current choice; a
        // null list leaves the adapter untouched, and a null choice marks nothing.
        if(firmList != null){
            listAdapter.setNewData(firmList);
            for (int i = 0; i < firmList.size(); i++) {
                if(selectedFirm != null && selectedFirm.getFirmId().equals(firmList.get(i).getFirmId())){
                    ((PrintFirmAdapter)listAdapter).setSelectedPosition(i);
                }
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The extras are read before super.initViews, so firmList and selectedFirm are already set
        // when the base setup runs.
        firmList = getIntent().getParcelableArrayListExtra("BUNDLE_KEY1");
        selectedFirm = getIntent().getParcelableExtra("BUNDLE_KEY2");

        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("选择设备品牌");

        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null);
        listAdapter.setHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_coupon_list, null);
        TextView tv = footerView.findViewById(R.id.btn_confirm);
        tv.setText("保存");
        footerView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The adapter's selected firm is returned; the add screen hands it to showFirm,
                // which ignores null.
                intent.putExtra("BUNDLE_KEY1",((PrintFirmAdapter)listAdapter).getSelectedItem());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listAdapter.setFooterView(footerView);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((PrintFirmAdapter)listAdapter).setSelectedPosition(position);
            }
        });

        setRefreshState(false, false);
    }
}
