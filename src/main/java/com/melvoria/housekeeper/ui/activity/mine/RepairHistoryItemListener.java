/*
 * Routes the repair list's row actions to RepairHistoryActivity through its package-visible
 * fields: selecting a repair asks the presenter to delete it, and the call button requests
 * CALL_PHONE before showing the call dialog.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;

import com.melvoria.housekeeper.ui.adapter.RepairHistoryAdapter;

import io.reactivex.functions.Consumer;

/**
 * Handles the call and repair actions of the repair history list items.
 */
  class RepairHistoryItemListener implements RepairHistoryAdapter.RepairItemListener {
    final RepairHistoryActivity repairHistoryActivity;

    RepairHistoryItemListener(RepairHistoryActivity repairHistoryActivity) {
        this.repairHistoryActivity = repairHistoryActivity;
    }


    @Override
    public void onRepairSelected(String deviceId) {
        repairHistoryActivity.repairPresenter.deleteRepair(deviceId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCallPhoneClick() {
        // The result is a single Boolean per request; the subscription is not stored, and a denial
        // does nothing.
        repairHistoryActivity.permissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            repairHistoryActivity.showCallDialog();
                        }
                    }
                });
    }
}
