/*
 * Handles the OK button of the contact dialog by asking for the call permission and, once it is
 * granted, dialing the partner phone stored in the login cache.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.config.LoginCache;

class CallDialogClickListener implements OnDialogButtonClickListener {
    final ApplyPosNewActivity owner;

    CallDialogClickListener(final ApplyPosNewActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        // The request is asynchronous. The dialog is dismissed and the call started only on grant,
        // and a denial does nothing here.
        new RxPermissions(owner.activity).request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                dialog.doDismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                String phone = LoginCache.getLoginData().getPartnerPhone();
                intent.setData(Uri.parse("tel:" + phone));
                owner.startActivity(intent);
            }
        });
        // Returning true stops the dialog from closing by itself, so it stays open until
        // permission is granted.
        return true;
    }
}
