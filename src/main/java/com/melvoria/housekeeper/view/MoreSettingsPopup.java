/*
 * Popup holding a single repair-history row; tapping it closes the popup and starts
 * RepairHistoryActivity through ActivityNavigator in a new task.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.RepairHistoryActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description: 更多设置
 */
public class MoreSettingsPopup extends BasePopupWindow {
    public MoreSettingsPopup(Context context) {
        super(context);
        // Runs after super(context), since it looks up the row through the popup's findViewById.
        bindListeners();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_more_set);
    }

    private void bindListeners() {
        // Tapping the row calls dismiss() first, then opens RepairHistoryActivity.
        findViewById(R.id.ll_repair_history).setOnClickListener(v -> {
            dismiss();
            ActivityNavigator.startActivityInNewTask(getContext(), RepairHistoryActivity.class);
        });
    }
}
