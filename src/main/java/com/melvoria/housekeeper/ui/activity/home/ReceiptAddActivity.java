/*
 * Provides a form that builds a new receipt from several inputs: an amount mode (a fixed amount,
 * or an amount the payer enters), the pay content, a deadline, a store device, a remark, a
 * pay-limit switch and a list of custom input items. initViews requests risk info, and
 * showRiskInfo then builds the time picker, so the deadline field works only after that reply.
 * Tapping the store row asks the presenter for devices; showStores hands them to the popup, whose
 * selection becomes selectedDevice. Confirm validates the inputs, fills requestBean and calls
 * addReceipt; onAddSuccess opens the overview, sets RESULT_OK and finishes.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptMsgBean;
import com.melvoria.housekeeper.mvp.model.bean.ReqReceiptAddNewBean;
import com.melvoria.housekeeper.mvp.model.bean.ReqReceiptMsgBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptRiskEntity;
import com.melvoria.housekeeper.mvp.model.entities.StorePosEntity;
import com.melvoria.housekeeper.mvp.presenter.ReceiptAddPresenter;
import com.melvoria.housekeeper.ui.adapter.ReceiptAddAdapter;
import com.melvoria.housekeeper.utils.ClickThrottle;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DecimalInputWatcher;
import com.melvoria.housekeeper.view.StorePosPopup;

import app.config.LoginCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReceiptAddActivity extends XActivity<ReceiptAddPresenter> {

    private TabLayout typeTabLayout;
    private EditText amountEdit;
    private TextView payContentHint;
    private EditText payContentEdit;
    private TextView timeHintView;
    private TextView storeHintView;
    private TextView limitHintView;
    private TextView payStoreView;
    private EditText remarkEdit;
    private TextView timeTextView;
    private TextView riskMsgView;
    private RecyclerView msgRecycler;
    private SwitchButton payLimitSwitch;
    private View confirmButton;
    private View timeView;
    private View storeView;
    private View addTvView;
    private TimePickerView timePicker;
    private String selectedTime = "";
    /**
     * A single instance is reused for every confirm tap, and each submit overwrites the fields it
     * sets.
     */
    ReqReceiptAddNewBean requestBean = new ReqReceiptAddNewBean();
    /**
     * Attached to the amount field only while tab 0 (fixed amount) is active.
     */
    DecimalInputWatcher amountWatcher = new DecimalInputWatcher(5, 2);
    /**
     * Holds the custom input items, which become itemVoList on submit.
     */
    ReceiptAddAdapter msgAdapter;

    @Override
    public ReceiptAddPresenter createPresenter() {
        return new ReceiptAddPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_add;
    }

    @Override
    public void bindUI(View rootView) {
        typeTabLayout = findViewById(R.id.tab_type);
        amountEdit = findViewById(R.id.et_amt);
        payContentHint = findViewById(R.id.tv_pay_content);
        payContentEdit = findViewById(R.id.et_pay_content);
        timeHintView = findViewById(R.id.tv_time_hint);
        storeHintView = findViewById(R.id.tv_store_hint);
        limitHintView = findViewById(R.id.tv_limit_hint);
        payStoreView = findViewById(R.id.tv_pay_store);
        remarkEdit = findViewById(R.id.et_remark);
        timeTextView = findViewById(R.id.tv_time);
        riskMsgView = findViewById(R.id.tv);
        msgRecycler = findViewById(R.id.rvMsg);
        payLimitSwitch = findViewById(R.id.sb_pay_limit);
        confirmButton = findViewById(R.id.btn_confirm);
        // Bound to the same view as timeTextView, so one view is both the picker trigger and the
        // place the chosen time is shown.
        timeView = findViewById(R.id.tv_time);
        storeView = findViewById(R.id.ll_store);
        addTvView = findViewById(R.id.tv_add_tv);
        // All four clicks are routed to onViewClick, which branches on the view id.
        confirmButton.setOnClickListener(view -> onViewClick(view));
        timeView.setOnClickListener(view -> onViewClick(view));
        storeView.setOnClickListener(view -> onViewClick(view));
        addTvView.setOnClickListener(view -> onViewClick(view));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Colours the last character of each hint label red.
        highlightLastChar(payContentHint);
        highlightLastChar(timeHintView);
        highlightLastChar(storeHintView);
        highlightLastChar(limitHintView);
        amountEdit.addTextChangedListener(amountWatcher);
        typeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 restores the watcher, enables the field and clears it. Tab 1 removes the
                // watcher before writing the non-numeric placeholder text, so the watcher never
                // processes that text, and then disables the field.
                int selected = typeTabLayout.getSelectedTabPosition();
                switch (selected) {
                    case 0:
                        amountEdit.addTextChangedListener(amountWatcher);
                        amountEdit.setEnabled(true);
                        amountEdit.setText("");
                        break;
                    case 1:
                        amountEdit.removeTextChangedListener(amountWatcher);
                        amountEdit.setEnabled(false);
                        amountEdit.setText("由付款方输入金额");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        msgRecycler.setLayoutManager(new LinearLayoutManager(activity));
        msgAdapter = new ReceiptAddAdapter();
        // An empty list is set before binding so getData is non-null and addData and setData have
        // a list to work on.
        msgAdapter.setNewData(new ArrayList<ReceiptMsgBean>());
        msgAdapter.bindToRecyclerView(msgRecycler);
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete removes the row directly. Edit remembers the position and opens the
                // editor in mode 1 with the item under BUNDLE_KEY2, using request code 1002.
                switch (view.getId()){
                    case R.id.iv_delete:
                        msgAdapter.remove(position);
                        break;
                    case R.id.iv_edit:
                        editPosition=position;
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY1", 1);
                        ReceiptMsgBean msgBean = (ReceiptMsgBean)msgAdapter.getItem(editPosition);
                        bundle.putParcelable("BUNDLE_KEY2",msgBean);
                        ActivityUtils.startActivityForResult(bundle, activity, ReceitAddTvActivity.class, 1002);
                        break;
                }
            }
        });
        initStorePicker();
        // The time picker is only built when this risk-info reply reaches showRiskInfo.
        getPresenter().queryReceiptRiskInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited or new item comes back under BUNDLE_KEY1. Request 1001 appends it; any other
        // code replaces the row at editPosition.
        if (data != null && resultCode == RESULT_OK) {
            ReceiptMsgBean msgBean = data.getParcelableExtra("BUNDLE_KEY1");
            if(msgBean!=null){
                if(requestCode==1001){
                    msgAdapter.addData(msgBean);
                }else{
                    msgAdapter.setData(editPosition,msgBean);
                }
            }
        }
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    ///== event
    private void onViewClick(View view) {
        // Only the add-item branch uses this bundle.
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.btn_confirm:
                // ClickThrottle gates repeated confirm taps so one press does not submit twice.
                if (ClickThrottle.isClickAllowed()) {
                    //add bill
                    String payAmt = amountEdit.getText().toString();
                    String payContent = payContentEdit.getText().toString();
                    String endTime = timeTextView.getText().toString();
                    String remark = remarkEdit.getText().toString();
                    // In tab 1 the amount field holds the placeholder text, so it is non-empty and
                    // passes this check.
                    if (TextUtils.isEmpty(payAmt) || TextUtils.isEmpty(payContent)
                        || TextUtils.isEmpty(endTime) || selectedDevice == null) {
                        ToastHelper.showShort("请完善资料");
                        return;
                    }
                    // Tab 0 requires a parsable amount above zero and stores it. Tab 1 sends only
                    // createType 1 and no amount.
                    int checked = typeTabLayout.getSelectedTabPosition();
                    switch (checked) {
                        case 0:
                            try {
                                double amount = Double.parseDouble(payAmt);
                                if (amount <= 0) {
                                    ToastHelper.showShort("请输入正确的金额");
                                    return;
                                }
                                requestBean.setReceiptAmount(amount);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                ToastHelper.showShort("请输入正确的金额");
                                return;
                            }
                            requestBean.setCreateType(0);
                            break;
                        case 1:
                            requestBean.setCreateType(1);
                            break;
                    }
                    requestBean.setReceiptName(payContent);
                    // Completes the picker's minute-precision text with seconds, so a time ending
                    // "18:30" is sent as "18:30:59".
                    requestBean.setEndTime(endTime + ":59");
                    requestBean.setReceiptRemark(remark);
                    requestBean.setMerchantNo(LoginCache.getLoginData().getMerchantNo());
                    if(payLimitSwitch.isChecked()){
                        requestBean.setPayLimit("1");
                    }else{
                        requestBean.setPayLimit("0");
                    }
                    requestBean.setShopId(selectedDevice.getShop_id());
                    requestBean.setSn(selectedDevice.getSn());
                    // For each item, need is 0 when isMust is true and 1 otherwise. Items with
                    // subtitles get type 1 and a comma-joined value; subtitles ["A","B"] build
                    // "A,B," and the trailing comma is cut, giving "A,B". Items without subtitles
                    // get type 0 and no value.
                    if(msgAdapter.getData()!=null&& msgAdapter.getData().size()>0){
                        List<ReqReceiptMsgBean> itemVoList = new ArrayList<>();
                        for(ReceiptMsgBean msg: msgAdapter.getData()){
                            ReqReceiptMsgBean add = new ReqReceiptMsgBean();
                            add.setName(msg.getTitle());
                            add.setNeed(msg.isMust()?0:1);
                            if(msg.getSubTitles()!=null&& msg.getSubTitles().size()>0){
                                add.setType(1);
                                StringBuffer buffer = new StringBuffer();
                                for(String sub:msg.getSubTitles()){
                                    buffer.append(sub);
                                    buffer.append(",");
                                }
                                buffer.delete(buffer.length()-1,buffer.length()); //去除最后一个逗号
                                add.setVal(buffer.toString());
                            }else{
                                add.setType(0);
                            }
                            itemVoList.add(add);
                        }
                        requestBean.setItemVoList(itemVoList);
                    }
                    getPresenter().addReceipt(requestBean);
                }
                break;
            case R.id.tv_time:
                // timePicker stays null until showRiskInfo runs, so a tap before that closes the
                // screen with a message.
                if (timePicker != null) {
                    timePicker.show();
                } else {
                    ToastHelper.showShort("初始化失败,请重新进入");
                    finish();
                }
                break;
            case R.id.ll_store:
                //点击商家
                getPresenter().queryShopDeviceList();
                break;
            case R.id.tv_add_tv:
                //点击添加录入信息
                bundle = new Bundle();
                // Mode 0 opens the editor for a new item; request 1001 tells onActivityResult to
                // append it.
                bundle.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(bundle, activity, ReceitAddTvActivity.class, 1001);
                break;
        }
    }

    public void onAddSuccess(ReceiptBean.RowsBean rowsBean) {
        //跳转收款单总览
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY1",rowsBean.getSerialNo());
        ActivityUtils.startActivity(bundle, ReceiptOverviewActivity.class);
        ToastHelper.showShortText("添加成功");
        // RESULT_OK makes ReceiptActivity refresh its list when this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    public void highlightLastChar(TextView textView) {
        String fullText = textView.getText().toString();
        // The text must be non-empty, because for "" start is -1 and setSpan rejects it. For
        // "Name*" the span covers index 4 to 5, the asterisk.
        int start = fullText.length() - 1;
        int end = fullText.length();
        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    public void showRiskInfo(ReceiptRiskEntity.DataBean s) {
        riskMsgView.setText(s.getRiskMsgInfo());
        // The hours limit arrives as a string; a non-numeric value throws here and the time picker
        // is never built.
        int timeLimit = Integer.parseInt(s.getRiskHoursLimit());
        initTimePicker(timeLimit);
    }

    StorePosPopup storePicker;

    private void initStorePicker() {
        storePicker = new StorePosPopup(activity);
        storePicker.setHeight(80);
        storePicker.setWidth(ScreenCaptureUtils.getScreenWidth());
        storePicker.setListener(new StorePosPopup.StorePosSelectListener() {
            @Override
            public void onDeviceSelected(StorePosEntity.DataBean.DeviceListBean deviceBean) {
                // The confirm button requires this to be non-null; the shop name is shown as the
                // visible choice.
                selectedDevice = deviceBean;
                payStoreView.setText(deviceBean.getShop_name());
            }
        });
    }

    public void showStores(List<StorePosEntity.DataBean> storeList) {
        storePicker.setStoreList(storeList);
    }

    /**
     * Stays null until a device is picked in the store popup.
     */
    StorePosEntity.DataBean.DeviceListBean selectedDevice;

    public void initTimePicker(int timeLimit) {
        // The picker range runs from now to now plus 100 years plus timeLimit hours; timeLimit 24
        // pushes the end one day past the 100-year mark. Starting at now excludes past times.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //起始时间-当前时间
        //结束时间-当前+100年，再加上限制小时数
        endDate.add(Calendar.YEAR, 100);
        endDate.add(Calendar.HOUR, timeLimit);
        //时间选择器
        timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                timeTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setRangDate(startDate, endDate)
            .isDialog(true).build();
    }
    /**
     * Index of the row being edited, set on an edit tap and read when the editor returns with a
     * request code other than 1001.
     */
    int editPosition=0;
}
