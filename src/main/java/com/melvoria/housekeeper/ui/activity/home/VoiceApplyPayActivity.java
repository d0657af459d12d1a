/*
 * Shows the combo chosen on the info screen and moves on to the code screen. initViews reads the
 * combo from the "data" extra and a channelWater string, then fills the amount, period,
 * description and tip texts. A confirm tap sends only the combo amount and channelWater to
 * VoiceApplyCodeActivity, and there is no presenter.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.VoiceConfigBean;
import com.blankj.utilcode.util.ActivityUtils;

import per.goweii.actionbarex.common.ActionBarCommon;

/**
 * <p>描述：语音申请支付 </p>
 */
public class VoiceApplyPayActivity extends XActivity {
    /**
     * Read from the "data" extra in initViews; startCodeActivity and the text setup both
     * dereference it.
     */
    VoiceConfigBean.RowsBean comboBean;
    String channelWater;

    private ActionBarCommon actionBar2;
    private TextView amountText;
    private TextView timeText;
    private TextView descText;
    private TextView tipText;
    private Button confirmButton;
    private View confirmView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_apply_pay;
    }

    private void startCodeActivity() {
        Bundle bundle = new Bundle();
        // Only the amount goes onward, stored as a float under "amt", not the whole combo.
        bundle.putFloat("amt", comboBean.getComboAmt());
        bundle.putString("channelWater", channelWater);
        ActivityUtils.startActivity(bundle, VoiceApplyCodeActivity.class);
    }


    @Override
    public void bindUI(View rootView) {
        actionBar2 = (ActionBarCommon) findViewById(R.id.action_bar);
        amountText = (TextView) findViewById(R.id.tv_amt);
        timeText = (TextView) findViewById(R.id.tv_time);
        descText = (TextView) findViewById(R.id.tv_desc);
        tipText = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmView = findViewById(R.id.btn_confirm);

        // The confirm tap is the only action on this screen.
        confirmView.setOnClickListener(v -> startCodeActivity());
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        comboBean = getIntent().getParcelableExtra("data");
        channelWater = getIntent().getStringExtra("channelWater");

        // A plus sign is placed in front of the amount as Java's string concatenation formats it.
        amountText.setText("+" + comboBean.getComboAmt());
        // The combo period is followed by a fixed suffix string, and the tip below embeds the same
        // period.
        timeText.setText(comboBean.getComboPeriod() + "\u5e74");
        descText.setText(comboBean.getComboDesc());
        tipText.setText("\u7535\u5b50\u7968\u8bc1\u8d2d\u4e70\u6709\u6548\u671f" + comboBean.getComboPeriod() + "\u5e74\uff0c\u5230\u671f\u7eed");
    }
}
