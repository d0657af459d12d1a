/*
 * Shows the receipt passed in through the intent and lets the user choose a start time, an end
 * time and a receiving email before asking the presenter to download that receipt. bindUI sends
 * every click to handleClick. The time pickers fill startDate and endDate. The email comes back
 * from ReceiptEmailActivity through onActivityResult. When all of these are set and in order,
 * confirming passes them to downloadReceipt. showProcessingDialog tells the user the request is
 * being handled and offers a path to the download log screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptEmailBean;
import com.melvoria.housekeeper.mvp.presenter.ReceiptDownloadPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

import java.util.Calendar;
import java.util.Date;

public class ReceiptDownloadActivity extends XActivity<ReceiptDownloadPresenter> {

    /**
     * Read from the intent in initViews. Its name and shop fill the header, and its shop code and
     * serial number go into the download request.
     */
    ReceiptBean.RowsBean receipt;

    private TextView nameText;
    private TextView storeText;
    private View startTimeLayout;
    private View endTimeLayout;
    private View emailLayout;
    private View confirmButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView emailText;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Both dates stay null until the matching picker reports a choice, and the confirm branch
     * refuses to continue while either is null.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Set only by onActivityResult. It is also passed back to the email screen so that screen can
     * show the current choice.
     */
    ReceiptEmailBean.RowsBean selectedEmail;

    /**
     * Builds both pickers with year, month, day, hour, minute and second columns. Only the start
     * picker is preset to the current time. Each callback stores the chosen Date and shows it as
     * "yyyy-MM-dd HH:mm:ss" in the matching text view, so those views must already be bound.
     */
    private void initTimePickers() {
        startTimePicker = new TimePickerBuilder(this, (date, v) -> {
            startDate = date;
            startTimeText.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        }).setType(new boolean[]{true, true, true, true, true, true})
                .setDate(Calendar.getInstance())
                .isDialog(true)
                .build();
        endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endDate = date;
                endTimeText.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .build();
    }

    /**
     * One click router shared by the four clickable views bound in bindUI, dispatching on view id.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Checks run in order: start, end, time order, then email. The first one that
                // fails shows a toast and returns. Only a start strictly later than the end is
                // rejected, so a start and end at the same second pass.
                if (startDate == null) {
                    ToastHelper.showShort("请选择开始时间");
                    return;
                }
                if (endDate == null) {
                    ToastHelper.showShort("请选择结束时间");
                    return;
                }
                if (startDate.getTime() > endDate.getTime()) {
                    ToastHelper.showShort("结束时间必须大于开始时间");
                    return;
                }
                if (selectedEmail == null) {
                    ToastHelper.showShort("请选择接收邮箱");
                    return;
                }
                // The request uses a compact 14-digit form with no separators, year through
                // second, unlike the dashed form shown on screen.
                String start = DateUtils.formatDate(startDate, "yyyyMMddHHmmss");
                String end = DateUtils.formatDate(endDate, "yyyyMMddHHmmss");
                // The numeric email id is turned into a string by concatenating it with "".
                getPresenter().downloadReceipt("" + selectedEmail.getId(), receipt.getShopCode(),
                        receipt.getSerialNo(), start, end);
                break;
            case R.id.ll_receipt_start_time:
                startTimePicker.show();
                break;
            case R.id.ll_receipt_end_time:
                endTimePicker.show();
                break;
            case R.id.ll_receive_email:
                // The current choice, if any, is sent under BUNDLE_KEY1 so the email screen can
                // preselect it. Request code 1001 is not checked when the result returns.
                Bundle bundle1 = new Bundle();
                if (selectedEmail != null) {
                    bundle1.putParcelable("BUNDLE_KEY1", selectedEmail);
                }
                ActivityUtils.startActivityForResult(bundle1, this, ReceiptEmailActivity.class,
                        1001);
                break;
        }
    }

    @Override
    public ReceiptDownloadPresenter createPresenter() {
        return new ReceiptDownloadPresenter();
    }

    /**
     * The single OK button dismisses the dialog and then opens the download log screen.
     */
    public void showProcessingDialog() {
        MessageDialog.show(this, "请求处理中",
                "请前往下载记录中进行查询", "好的")
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(
                        getResources().getColor(R.color.dialog_button_positive)))
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        baseDialog.doDismiss();
                        ActivityUtils.startActivity(ReceiptDownloadLogActivity.class);
                        return false;
                    }
                });
    }

    @Override
    public void bindUI(View rootView) {
        nameText = findViewById(R.id.tv_receipt_name);
        storeText = findViewById(R.id.tv_receipt_store);
        startTimeText = findViewById(R.id.tv_receipt_start_time);
        endTimeText = findViewById(R.id.tv_receipt_end_time);
        emailText = findViewById(R.id.tv_receive_email);
        startTimeLayout = findViewById(R.id.ll_receipt_start_time);
        endTimeLayout = findViewById(R.id.ll_receipt_end_time);
        emailLayout = findViewById(R.id.ll_receive_email);
        confirmButton = findViewById(R.id.btn_confirm);
        startTimeLayout.setOnClickListener(v -> handleClick(v));
        endTimeLayout.setOnClickListener(v -> handleClick(v));
        emailLayout.setOnClickListener(v -> handleClick(v));
        confirmButton.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must supply the receipt under BUNDLE_KEY1, because its getters are called
        // below without a null check.
        receipt = getIntent().getParcelableExtra("BUNDLE_KEY1");
        // The action bar's right text gives a second way into the download log.
        actionBar.setOnRightTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(ReceiptDownloadLogActivity.class);
            }
        });
        initTimePickers();

        nameText.setText(receipt.getReceiptName());
        storeText.setText(receipt.getShopName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            selectedEmail = data.getParcelableExtra("BUNDLE_KEY1");
            if (selectedEmail != null) {
                emailText.setText(selectedEmail.getEmail());
            } else {
                emailText.setText("");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_download;
    }
}
