/*
 * Edits up to four business time ranges shown as list rows. The list received under BUNDLE_KEY1
 * becomes the adapter data, and loadData is empty with auto refresh off, so that intent is the
 * only source. A footer provides add, capped at four, and save. Tapping a row's child stores the
 * row position in selectedPosition, and the start and end pickers write their chosen time into
 * that row. Save checks every row for a start and end hour and then hands the whole list to
 * saveStoreTime; onSaveSuccess shows a toast and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.presenter.QrStoreTimePresenter;
import com.melvoria.housekeeper.ui.adapter.QrTimeAddAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QrStoreTimeSetActivity extends BaseRefreshActivity<QrStoreTimePresenter> {
    TimePickerView startPicker;
    TimePickerView endPicker;

    /**
     * Both pickers show only hour and minute, the fourth and fifth type flags. Their callbacks
     * read selectedPosition when a time is chosen.
     */
    private void initTimePickers(final Calendar selectCal) {
        this.startPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TimeAddBea item = ((QrTimeAddAdapter) listAdapter).getItem(selectedPosition);
                // Time formatted as HH:mm is split by position. For 08:05, substring 0 to 2 gives
                // 08 and substring 3 to 5 gives 05, so the fields keep leading zeros.
                String str = DateUtils.formatDate(date, "HH:mm");
                item.setHourStart(str.substring(0, 2));
                item.setMinStart(str.substring(3, 5));
                listAdapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).setDate(selectCal).isDialog(true).build();


        this.endPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TimeAddBea item = ((QrTimeAddAdapter) listAdapter).getItem(selectedPosition);
                String str = DateUtils.formatDate(date, "HH:mm");
                item.setHourEnd(str.substring(0, 2));
                item.setMinEnd(str.substring(3, 5));
                listAdapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).setDate(selectCal).isDialog(true).build();
    }

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new QrTimeAddAdapter();
    }

    /**
     * Set by the row child click listener before either picker is shown. It defaults to row 0.
     */
    int selectedPosition = 0;

    @Override
    public QrStoreTimePresenter createPresenter() {
        return new QrStoreTimePresenter();
    }

    public void onSaveSuccess() {
        ToastHelper.showShort("保存成功");
        finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("设置营业时段");
        setRefreshState(false, false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_qr_store_time_set, null);
        footerView.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts the rows currently in the adapter, so a row removed with the
                // minus icon frees a slot.
                if (listAdapter.getData().size() >= 4) {
                    ToastHelper.showShortText("最多只能添加4个营业时间");
                    return;
                }
                ((QrTimeAddAdapter) listAdapter).addItem();
            }
        });
        footerView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hour fields are checked, because each picker sets hour and minute
                // together. An empty list skips the loop and is sent as it is.
                List<TimeAddBea> tempList = listAdapter.getData();
                for (TimeAddBea timeAddBea : tempList) {
                    if (!TextUtils.isEmpty(timeAddBea.getHourStart()) &&
                            !TextUtils.isEmpty(timeAddBea.getHourEnd())) {
                        continue;
                    } else {
                        ToastHelper.showShortText("请设置营业时间段");
                        return;
                    }
                }
                getPresenter().saveStoreTime(tempList);
            }
        });
        listAdapter.addFooterView(footerView);
        // Keeps the footer visible alongside the empty view, so add and save stay reachable with
        // no rows.
        listAdapter.setHeaderFooterEmpty(true, true);
        // Midnight, 00:00, is the date every picker opens at. It is reapplied on each open rather
        // than taken from the row's current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the switch so both remove and the picker callbacks act on the
                // tapped row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.iv_sub:
                        listAdapter.remove(selectedPosition);
                        break;
                    case R.id.et_time_start:
                        startPicker.setDate(calendar);
                        startPicker.show();
                        break;
                    case R.id.et_time_end:
                        endPicker.setDate(calendar);
                        endPicker.show();
                        break;
                }
            }
        });
        // The pickers are built after the click listener, which is fine because the listener only
        // uses them once a row is tapped.
        initTimePickers(calendar);

        // The list is the ArrayList the status screen put under BUNDLE_KEY1. The adapter edits it
        // in place, and saveStoreTime sends it after editing.
        ArrayList<TimeAddBea> timeList = (ArrayList<TimeAddBea>) getIntent().getSerializableExtra("BUNDLE_KEY1");
        listAdapter.setNewData(timeList);
    }
}
