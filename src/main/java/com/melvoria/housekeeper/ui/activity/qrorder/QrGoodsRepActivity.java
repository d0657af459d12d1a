/*
 * Screen for choosing a restock limit, made of two mutually exclusive checkbox rows, a regain-time
 * row and a save button, with no presenter. Clicking an option row checks its own box and unchecks
 * the other. The no-limit row shows the regain-time row and the day-limit row hides it. Tapping
 * the regain-time row opens an hour-only picker built in initViews, and the chosen hour is written
 * into the label.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Date;

/**
 * 编辑商品-补货限制
 */
public class QrGoodsRepActivity extends XActivity {

    private CheckBox noLimitCheck;
    private CheckBox dayLimitCheck;
    private TextView regainTimeText;
    private LinearLayout regainLayout;
    private View noLimitLayout;
    private View dayLimitLayout;
    private View regainClickView;
    private View saveButton;

    /**
     * Built in initViews, so it exists before any row can be tapped.
     */
    private TimePickerView timePicker;


    private void onLimitOptionClick(View vId) {
        switch (vId.getId()) {
            case R.id.ll_no_limit:
                noLimitCheck.setChecked(true);
                dayLimitCheck.setChecked(false);
                regainLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_day_limit:
                noLimitCheck.setChecked(false);
                dayLimitCheck.setChecked(true);
                regainLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_regain_time:
                timePicker.show();
                break;
            case R.id.btn_save:

                break;
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {

        noLimitCheck = (CheckBox) findViewById(R.id.cb_no_limit);
        dayLimitCheck = (CheckBox) findViewById(R.id.cb_day_limit);
        regainTimeText = (TextView) findViewById(R.id.tv_regain_time);
        // The same view is stored twice: regainLayout is used for its visibility, and
        // regainClickView is used for its click.
        regainLayout = (LinearLayout) findViewById(R.id.ll_regain_time);
        noLimitLayout = (findViewById(R.id.ll_no_limit));
        dayLimitLayout = (findViewById(R.id.ll_day_limit));
        regainClickView = (findViewById(R.id.ll_regain_time));
        saveButton = (findViewById(R.id.btn_save));

        noLimitLayout.setOnClickListener(v -> onLimitOptionClick(v));
        dayLimitLayout.setOnClickListener(v -> onLimitOptionClick(v));
        regainClickView.setOnClickListener(v -> onLimitOptionClick(v));
        saveButton.setOnClickListener(v -> onLimitOptionClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The type array picks the year, month, day, hour, minute and second columns in that
        // order, so only the hour column is shown.
        timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps only the two-digit hour, so 7 o'clock shows as "07".
                String hour = DateUtils.formatDate(date, "HH");
                regainTimeText.setText(hour);
            }
        })
                .setType(new boolean[]{false, false, false, true, false, false})
                .build();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_goods_rep;
    }
}
