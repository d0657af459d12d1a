/*
 * Edits the self-pickup settings: an enable switch, the packing fee, a reservation window given as
 * a start and end int from ReserveDatePopup, and a link to the working-hours editor. initViews
 * reads the starting flag, wires the switch, builds the time picker and then queries the stored
 * settings. onResume reloads the working-hours list. Save sends the mode, the window joined as
 * "start,end" and the fee to createSelfSet. onSaveSuccess shows a toast and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.model.entities.DeliveryInfoBean;
import com.melvoria.housekeeper.mvp.presenter.QrGetSelfSetPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.view.ReserveDatePopup;

import java.util.ArrayList;
import java.util.List;

public class QrGetSelfSetActivity extends XActivity<QrGetSelfSetPresenter> {

    private EditText packingFeeEdit;
    private SwitchButton enableSwitch;
    private TextView workTimeText;
    private TextView reserveTimeText;
    private LinearLayout contentLayout;

    @Override
    public QrGetSelfSetPresenter createPresenter() {
        return new QrGetSelfSetPresenter();
    }

    @Override
    public void bindUI(View rootView) {

        enableSwitch = (SwitchButton) findViewById(R.id.switch_button);
        workTimeText = (TextView) findViewById(R.id.tv_work_time);
        reserveTimeText = (TextView) findViewById(R.id.tv_reserve_time);
        packingFeeEdit = (EditText) findViewById(R.id.et_baling_charges);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        workTimeView = findViewById(R.id.ll_work_time);
        reserveTimeView = findViewById(R.id.ll_reserve_time);
        saveButton = findViewById(R.id.btn_save);

        workTimeView.setOnClickListener(this::onViewClick);
        reserveTimeView.setOnClickListener(this::onViewClick);
        saveButton.setOnClickListener(this::onViewClick);

    }

    private View workTimeView;
    private View reserveTimeView;
    private View saveButton;

    /**
     * Builds timePickerDialog, which showSelfGetInfo and the reserve-time row both use. initViews
     * therefore calls this before querySelfSet.
     */
    private void showTimePicker() {
        timePickerDialog = new ReserveDatePopup(activity);
        timePickerDialog.setPopupGravity(Gravity.BOTTOM);
        timePickerDialog.setSelectionListener(new ReserveDatePopup.SelectionListener() {
            @Override
            public void onSelected(int start, int end) {
                // A start after the end is rejected with a toast and the popup stays open. Equal
                // values are accepted, for example 3 and 3.
                if (start > end) {
                    ToastHelper.showShortText("结束时间需要大于等于开始时间");
                    return;
                }
                // The fields change only after the check passes, so a rejected pick leaves the
                // previous window in place.
                startTime = start;
                endTime = end;
                reserveTimeText.setText(timePickerDialog.formatRange(startTime, endTime));
                timePickerDialog.dismiss();
            }
        });
    }

    /**
     * Both default to 0, so saving before any selection or any parsed stored value sends "0,0".
     */
    int startTime;
    int endTime;
    ReserveDatePopup timePickerDialog;
    /**
     * Holds a copy of the last non-empty working-hours list and is sent to QrStoreTimeSetActivity.
     * It is null until such a list arrives.
     */
    ArrayList<TimeAddBea> timeList;

    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_work_time) {
            Bundle timeBundle = new Bundle();
            timeBundle.putSerializable("BUNDLE_KEY1", timeList);
            ActivityUtils.startActivity(timeBundle,QrStoreTimeSetActivity.class);
        } else if (id == R.id.ll_reserve_time) {
            timePickerDialog.showPopupWindow();
        } else if (id == R.id.btn_save) {

            String reserve = startTime + "," + endTime;
            String packingFee = packingFeeEdit.getText().toString();
            // The packing fee is required only while self-pickup is enabled. With the switch off,
            // an empty fee is saved as it is.
            if (selfGetMode != 0 && TextUtils.isEmpty(packingFee) ) {
                ToastHelper.showShortText("请完善资料");
                return;
            }
            getPresenter().createSelfSet(selfGetMode, reserve, packingFee);
        }
    }

    int selfGetMode;
    private void updateSwitchState(int mode) {
        // Mode 0 hides the settings block and any other value shows it. The value stored here is
        // the mode that gets saved.
        selfGetMode = mode;
        if (mode == 0) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onSaveSuccess() {
        ToastHelper.showShortText("保存成功");
        finish();
    }

    public void showSelfGetInfo(DeliveryInfoBean.DataBean data) {
        packingFeeEdit.setText(NumberFormatter.formatPlain(data.getSelfPackingFee()));

        // stored as "start,end"
        String targetDate = data.getTargetDate();
        // Only the three-character form is parsed. For example, "2,5" gives start 2 and end 5,
        // while a value such as "10,12" is skipped and the current fields are kept.
        if (!TextUtils.isEmpty(targetDate)) {
            if (targetDate.length() == 3) {
                try {
                    startTime = Integer.valueOf(targetDate.substring(0, 1));
                    endTime = Integer.valueOf(targetDate.substring(2, 3));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // The popup and the label are synced whether or not parsing succeeded, so the label can
        // show the 0 to 0 default.
        timePickerDialog.setSelection(startTime, endTime);
        reserveTimeText.setText(timePickerDialog.formatRange(startTime, endTime));
    }

    public void showWorkTimes(List<TimeAddBea> list) {
        // An empty list shows the "accepts orders at all hours" text and returns early, leaving
        // timeList as it was.
        if (list.size() == 0) {
            workTimeText.setText("全时段接单");
            return;
        }
        timeList = new ArrayList<>(list);
        StringBuffer sb = new StringBuffer();
        for (int i =0;i<list.size();i++) {
            TimeAddBea bean = list.get(i);
            // Each range is printed as hour:min-hour:min using %s, so values appear exactly as the
            // bean returns them.
            sb.append(String.format("%s:%s-%s:%s",bean.getHourStart(), bean.getMinStart(),bean.getHourEnd(), bean.getMinEnd()));
            if (i != list.size() -1) {
                // Ranges are joined in pairs. With four ranges, i=0 appends a comma, i=1 a
                // newline, i=2 a comma, and the last range appends nothing, which gives two ranges
                // per line.
                if (i != 0 && i % 2 != 0) {
                    sb.append("\n");
                } else {
                    sb.append(",");
                }
            }
        }
        workTimeText.setText(sb.toString());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_get_self_set;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        int offline = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        // The switch is checked only for a value of 1, while updateSwitchState receives the raw
        // value.
        enableSwitch.setChecked(offline == 1);
        updateSwitchState(offline);
        enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Switch changes are reduced to 1 when checked and 0 when unchecked.
                updateSwitchState(isChecked ? 1 : 0);
            }
        });
        showTimePicker();

        getPresenter().querySelfSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume shows hours edited in QrStoreTimeSetActivity once the user returns.
        getPresenter().loadTimeList();
    }
}
