/*
 * Form for creating a money-off coupon: the user enters the spend amount, the discount, the
 * quantity, the validity dates and the claim limits. On submit the values are checked one at a
 * time and passed with the cached merchant to CouponMoneyOffPresenter.saveCouponMoneyOff.
 * initViews builds the start-date picker; each start pick rebuilds the end-date picker so its
 * range begins on that day, and EndTimeSelectListener writes the chosen end into endTimeText.
 * finishWithResult closes the screen with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponMoneyOffPresenter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.config.LoginCache;

import java.util.Calendar;
import java.util.Date;

public class CouponMoneyOffActivity extends XActivity<CouponMoneyOffPresenter> {

    //时间选择控件
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private TimePickerView startTimePicker;
    /**
     * Null until the first start date is picked, because only the start picker's callback builds
     * it.
     */
    private TimePickerView endTimePicker;

    private EditText singleAmountInput;
    private EditText offAmountInput;
    private EditText couponNumInput;
    private RadioButton timeTodayRadio;
    private RadioButton timeTomorrowRadio;
    private RadioGroup activeTimeGroup;
    /**
     * Package-private so that EndTimeSelectListener can write the chosen end date into it.
     */
    SuperTextView endTimeText;
    private SuperTextView startTimeText;
    private RadioButton limitNoRadio;
    private RadioButton limitMerRadio;
    private RadioGroup limitGroup;
    private RadioButton singleNoRadio;
    private RadioButton singleHasRadio;
    private RadioGroup singleLimitGroup;
    private EditText limitNumInput;
    private TextView storeNameText;
    private View submitView;

    private View startTimeView;
    private View endTimeView;
    private View storeSelectView;


    @Override
    public CouponMoneyOffPresenter createPresenter() {
        return new CouponMoneyOffPresenter();
    }


    public void finishWithResult() {
        // Setting RESULT_OK before finish lets a caller that used startActivityForResult see
        // success.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void initPickers() {

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // The start picker allows dates from now up to 100 years ahead and opens on today.
        endCalendar.add(Calendar.YEAR, 100);

        startTimePicker = new TimePickerBuilder(activity,
                (Date date, View v) -> {
                    String startTime = DateUtils.formatDate(date, DATE_PATTERN);

                    startTimeText.setText(startTime);
                    String oldEndTime = endTimeText.getText().toString();
                    // Because each field has a fixed width, plain string comparison matches date
                    // order: an end one day before the new start compares below it and is cleared,
                    // while an equal end is kept.
                    if (!TextUtils.isEmpty(oldEndTime) && oldEndTime.compareTo(startTime) < 0) {
                        endTimeText.setText("");
                    }
                    Calendar startCalendar1 = Calendar.getInstance();
                    startCalendar1.setTime(date);

                    Calendar endCalendar1 = Calendar.getInstance();
                    endCalendar1.setTime(date);
                    // The end range starts on the chosen start day and reaches 100 years past it.
                    endCalendar1.add(Calendar.YEAR, 100);

                    // Rebuilt on every start pick so the range follows the latest start; inside
                    // the lambda, this is the activity, which the listener writes back into. Only
                    // the year, month and day columns are shown.
                    endTimePicker = new TimePickerBuilder(activity, new EndTimeSelectListener(this))
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setRangDate(startCalendar1, endCalendar1)
                            .setDate(startCalendar1)
                            .build();

                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startCalendar, endCalendar)
                .setDate(startCalendar)
                .build();
    }


    @Override
    public void bindUI(View rootView) {
        singleAmountInput = (EditText) findViewById(R.id.et_amt);
        offAmountInput = (EditText) findViewById(R.id.et_off_amt);
        couponNumInput = (EditText) findViewById(R.id.et_cou_num);

        timeTodayRadio = (RadioButton) findViewById(R.id.rb_time_today);
        timeTomorrowRadio = (RadioButton) findViewById(R.id.rb_time_tom);
        activeTimeGroup = (RadioGroup) findViewById(R.id.rg_active_time);

        startTimeText = (SuperTextView) findViewById(R.id.stv_start_time);
        endTimeText = (SuperTextView) findViewById(R.id.stv_end_time);

        limitNoRadio = (RadioButton) findViewById(R.id.rb_limit_no);
        limitMerRadio = (RadioButton) findViewById(R.id.rb_limit_mer);
        limitGroup = (RadioGroup) findViewById(R.id.rg_limit);

        singleNoRadio = (RadioButton) findViewById(R.id.rb_single_no);
        singleHasRadio = (RadioButton) findViewById(R.id.rb_single_has);
        singleLimitGroup = (RadioGroup) findViewById(R.id.rg_single_limit);

        limitNumInput = (EditText) findViewById(R.id.et_get_limit_num);
        storeNameText = (TextView) findViewById(R.id.tv_store);

        // These are the same views as startTimeText and endTimeText, found again as plain Views to
        // attach click listeners.
        startTimeView = (View) findViewById(R.id.stv_start_time);
        endTimeView = (View) findViewById(R.id.stv_end_time);
        storeSelectView = (View) findViewById(R.id.ll_select_store);
        submitView = (View) findViewById(R.id.btn_submit);

        startTimeView.setOnClickListener(view -> {
            handleClick(view);
        });
        endTimeView.setOnClickListener(view -> {
            handleClick(view);
        });
        storeSelectView.setOnClickListener(view -> {
            handleClick(view);
        });
        submitView.setOnClickListener(view -> {
            handleClick(view);
        });
    }

    private void handleClick(View view) {

        switch (view.getId()) {
            case R.id.stv_start_time:
                // startTimePicker is built in initViews, so this needs initViews to have run.
                startTimePicker.show();
                break;
            case R.id.stv_end_time:
                String startTime = startTimeText.getText().toString();
                // startTimeText only gets text from the start picker's callback, which also builds
                // endTimePicker, so this check keeps show from running while that picker is still
                // null.
                if (TextUtils.isEmpty(startTime)) {
                    ToastHelper.showShort("请先选择开始日期");
                } else {
                    endTimePicker.show();
                }
                break;
            case R.id.btn_submit:
                String amt = singleAmountInput.getText().toString();
                String offAmt = offAmountInput.getText().toString();
                String goodCount = couponNumInput.getText().toString();
                // 1 when the today radio is checked, otherwise 2, even when neither radio is
                // checked.
                int activeDay = timeTodayRadio.isChecked() ? 1 : 2;
                String startTimestamp = startTimeText.getText().toString();
                String endTimestamp = endTimeText.getText().toString();

                // Each rule is 1 when its no-limit radio is checked and 2 otherwise.
                int getLimitRule = limitNoRadio.isChecked() ? 1 : 2;
                int getLimitCountRule = singleNoRadio.isChecked() ? 1 : 2;
                String getLimitCount = limitNumInput.getText().toString();

                // Checks run in order; the first failure shows its toast and break leaves the
                // switch without saving.
                if (TextUtils.isEmpty(amt)) {
                    ToastHelper.showShort("请输入单次金额");
                    break;
                }
                if (TextUtils.isEmpty(offAmt)) {
                    ToastHelper.showShort("请输入立减金额");
                    break;
                }
                float amtValue;
                float offAmtValue;
                // Text that is not a number, such as "abc", gets the same prompt as an empty
                // field.
                try {
                    amtValue = Float.parseFloat(amt);
                } catch (NumberFormatException e) {
                    ToastHelper.showShort("请输入单次金额");
                    break;
                }
                try {
                    offAmtValue = Float.parseFloat(offAmt);
                } catch (NumberFormatException e) {
                    ToastHelper.showShort("请输入立减金额");
                    break;
                }
                // The quantity is checked only for emptiness here.
                if (TextUtils.isEmpty(goodCount)) {
                    ToastHelper.showShort("请输入发放数量");
                    break;
                }

                if (TextUtils.isEmpty(startTimestamp) || TextUtils.isEmpty(endTimestamp)) {
                    ToastHelper.showShort("请输入可用时间");
                    break;
                }

                // With per-user limits on (rule 2) a claim count is required; with rule 1 the
                // field is ignored.
                if (getLimitCountRule == 2 && TextUtils.isEmpty(getLimitCount)) {
                    ToastHelper.showShort("请输入限制领取次数");
                    break;
                }

                if (getLimitCountRule == 1) {
                    // Unlimited claims always send 0, whatever the field holds.
                    getLimitCount = "0";
                }

                // The merchant number and name sent with the coupon come from the cached login.
                LoginEntity.DataBean loginData = LoginCache.getLoginData();
                // Parsing assumes the count fields hold numbers; other text throws
                // NumberFormatException. Start and end dates are widened to whole days, so a start
                // of d becomes "d 00:00:00" and an end of e becomes "e 23:59:59", and the end day
                // is included.
                getPresenter().saveCouponMoneyOff(amtValue, offAmtValue,
                        Integer.parseInt(goodCount), activeDay, startTimestamp + " 00:00:00",
                        endTimestamp + " 23:59:59", getLimitRule, getLimitCountRule, Integer.parseInt(getLimitCount),
                        loginData.getMerchantNo(), loginData.getMerchantName());
                break;
            default:
                break;
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initPickers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_money_off;
    }

}
