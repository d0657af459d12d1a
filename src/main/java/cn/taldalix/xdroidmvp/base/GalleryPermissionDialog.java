/*
 * A Runnable that openGallery posts when album permission is refused. It shows a message dialog,
 * built from the app name, whose confirm button opens this app's system settings and whose cancel
 * button only closes the dialog. Apart from the message text, it works the same way as the camera
 * variant.
 */
package cn.taldalix.xdroidmvp.base;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

class GalleryPermissionDialog implements Runnable {
    /**
     * The owning screen, which supplies the dialog host and openAppSettings.
     */
    final XTakePhotoActivity activity;

    GalleryPermissionDialog(XTakePhotoActivity xtakephotoactivity) {
        super();
        activity = xtakephotoactivity;
    }

    @Override
    public void run() {
        MessageDialog.show(activity.activity, "提示", "您未开启相册权限，请允许" + AppUtils.getAppName() + "使用相册权限；您可以通过系统“设置”中开启权限。", "去开启", "取消")
                .setOkButton(new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog basedialog, View view) {
                        activity.openAppSettings();
                        return false;
                    }

                })
                .setCancelButton(new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog basedialog, View view) {
                        // Cancel only dismisses the dialog; the gallery is not reopened.
                        basedialog.doDismiss();
                        return false;
                    }

                });
    }
}
