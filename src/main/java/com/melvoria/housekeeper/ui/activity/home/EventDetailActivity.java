/*
 * Shows an event detail layout with two click targets wired in bindUI. The back icon just
 * finishes, and the chat icon starts MinePosNewActivity in a new task and then finishes this
 * screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.activity.mine.MinePosNewActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;

public class EventDetailActivity extends BaseActivity {

    private View backButton;
    private View chatButton;

    private void openChat() {
        ActivityNavigator.startActivityInNewTask(this, MinePosNewActivity.class);
        finish();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    /**
     * Both views are looked up and wired in bindUI, so this method and initListener are left
     * empty.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void bindUI(View rootView) {
        backButton = findViewById(R.id.iv_back);
        chatButton = findViewById(R.id.iv_chat_detail);

        backButton.setOnClickListener(v -> goBack());

        chatButton.setOnClickListener(v -> openChat());
    }
}
