/*
 * Receipt settings screen with a status switch and a link to the download page. initViews takes
 * the receipt from the intent, sets the switch from its status, then sends each later toggle to
 * the presenter. postStatusChange broadcasts a ReceiptStatusEvent that
 * ReceiptOverviewActivity.onChange receives.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.ReceiptStatusEvent;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.presenter.ReceiptSetPresenter;

import org.greenrobot.eventbus.EventBus;

public class ReceiptSetActivity extends XActivity<ReceiptSetPresenter> {

    ReceiptBean.RowsBean receipt;

    private SwitchButton statusSwitch;
    private TextView tvLabel;

    private View downloadView;

    /**
     * Values sent to the presenter for a checked and an unchecked switch respectively.
     */
    int openStatus = 1;
    int closedStatus = 0;

    private void openDownloadPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY1", receipt);
        // The download page receives the same receipt this screen was opened with.
        ActivityUtils.startActivity(bundle, ReceiptDownloadActivity.class);
    }

    @Override
    public ReceiptSetPresenter createPresenter() {
        return new ReceiptSetPresenter();
    }

    public void postStatusChange(int id, int status) {
        EventBus.getDefault().post(new ReceiptStatusEvent(id, status));
    }

    @Override
    public void bindUI(View rootView) {
        tvLabel = findViewById(R.id.tv);

        statusSwitch = findViewById(R.id.switch_button);
        downloadView = findViewById(R.id.ll_download);
        downloadView.setOnClickListener(v -> {
            openDownloadPage();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        receipt = getIntent().getParcelableExtra("BUNDLE_KEY1");
        // Status 0 starts the switch off and editable; any other status starts it on and disabled.
        if (receipt.getStatus() == 0) {
            statusSwitch.setChecked(false);
        } else {
            statusSwitch.setChecked(true);
            statusSwitch.setEnabled(false);
        }

        // Attached after the initial setChecked, so setting the starting state sends nothing to
        // the presenter.
        statusSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked sends openStatus (1), unchecked sends closedStatus (0), together with
                // the receipt's id.
                getPresenter().updateReceiptStatus(receipt.getId(), isChecked ? openStatus : closedStatus);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_set;
    }
}
