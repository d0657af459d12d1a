/*
 * Introductory screen whose single apply button opens VoiceApplyInfoActivity; it has no presenter
 * and sets no data.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;

public class VoiceApplyActivity extends XActivity{

    private View applyButton;



    /**
     * Starts the next screen without extras and leaves this one on the back stack.
     */
    private void openApplyInfo(){
        ActivityUtils.startActivity(VoiceApplyInfoActivity.class);
    }


    @Override
    public void bindUI(View rootView) {
        applyButton = findViewById(R.id.iv_apply);
        applyButton.setOnClickListener(v -> openApplyInfo());
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_apply;
    }

}
