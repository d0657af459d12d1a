/*
 * Handles choices from the coupon share popup: -1 only closes the popup, and any other value first
 * captures the owner's contentLayout to an image file. The file is then shared to WeChat friends
 * (0) or WeChat Moments (1), or saved to the gallery (2). The popup is dismissed only once the
 * capture delivers a file, so a failed capture leaves it open.
 */
package com.melvoria.housekeeper.ui.activity.home;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.view.SharePopup2;

import io.reactivex.functions.Consumer;

import java.io.File;

class ShareCallback implements SharePopup2.ShareListener {

    /**
     * Reads the owner's package-private shareDialog and contentLayout; the cast of its activity
     * assumes an RxAppCompatActivity.
     */
    final CouponShareActivity owner;

    ShareCallback(CouponShareActivity activity) {
        owner = activity;
    }

    @Override
    public void onShareSelected(int media) {
        if (media == -1) {
            owner.shareDialog.dismiss();
            return;
        }

        ScreenCaptureUtils.captureViewToFile((RxAppCompatActivity) owner.activity, owner.contentLayout).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {

                // A media value other than 0, 1 or 2 shares nothing but still dismisses the popup.
                switch (media) {
                    case 0:
                        //微信好友
                        ShareParams shareParams = new ShareParams();
                        shareParams.setShareType(2);
                        shareParams.setImagePath(file.getAbsolutePath());
                        // No result callback is passed, so the outcome of the share is not
                        // observed here.
                        JShareInterface.share(Wechat.Name, shareParams, null);
                        break;
                    case 1:
                        //微信朋友圈
                        ShareParams sharePengYouQuan = new ShareParams();
                        sharePengYouQuan.setShareType(2);
                        sharePengYouQuan.setImagePath(file.getAbsolutePath());
                        JShareInterface.share(WechatMoments.Name, sharePengYouQuan, null);
                        break;
                    case 2:
                        //保存到相册
                        ScreenCaptureUtils.saveImageToGallery((RxAppCompatActivity) owner.activity, file);
                        break;
                }

                owner.shareDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }
}
