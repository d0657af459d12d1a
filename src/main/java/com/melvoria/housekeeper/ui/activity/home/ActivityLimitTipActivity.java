/*
 * Shows a tip that the marketing quota is nearly used up. The text links to ActiviActivity and
 * closes this screen, and the confirm button only closes it.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.ActiviActivity;

public class ActivityLimitTipActivity extends XActivity {
    @Override
    public Object createPresenter() {
        // No presenter is used; all behaviour is set up in onCreate.
        return null;
    }

    TextView lookText;

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups come after super.onCreate, which must already have set the content view for
        // tv_look and btn_confirm to resolve.
        lookText = findViewById(R.id.tv_look);
        // Two spans go into one string, so the warning is grey and the link text is blue; both
        // share tv_look, so a tap anywhere on the line opens the target.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("您的营销活动额度快用完了，请及时处理！").setForegroundColor(Color.parseColor("#ff4c4c4c"));
        spanUtils.append("去查看>>").setForegroundColor(Color.parseColor("#6F88DC"));
        lookText.setText(spanUtils.create());
        lookText.setOnClickListener(v -> {
            ActivityUtils.startActivity(ActiviActivity.class);
            // Closing after the jump keeps this tip from staying behind ActiviActivity.
            finish();
        });

        findViewById(R.id.btn_confirm).setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_act_limit_popu;
    }
}
