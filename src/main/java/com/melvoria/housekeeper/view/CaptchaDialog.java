/*
 * Shows a captcha view in a popup and dismisses when the captcha's cancel action fires. Each
 * showPopupWindow picks a random picture from bitmapIds and resets the puzzle. Results go to
 * whatever Captcha.CaptchaListener is passed to setCaptchaListener.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.luozm.captcha.Captcha;
import com.melvoria.housekeeper.R;

import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

public class CaptchaDialog extends BasePopupWindow {

    Captcha captchaView;
    Captcha.CaptchaListener listener;

    //用于生成位图的id
    int[] bitmapIds = {R.mipmap.icon_captcha1, R.mipmap.icon_captcha2, R.mipmap.icon_captcha3};


    public CaptchaDialog(Context activity) {
        super(activity);
        captchaView=findViewById(R.id.captcha);
        bindCancel();
    }
    private void bindCancel() {
        captchaView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private void refreshCaptchaBitmap() {
        Random random = new Random();
        int index=random.nextInt(2);
        captchaView.setBitmap(bitmapIds[index]);
    }

    public void setCaptchaListener(Captcha.CaptchaListener listener) {
        this.listener = listener;
        // The view, not the stored field, delivers results, so the listener takes effect only
        // through this forwarding.
        if (captchaView != null) {
            captchaView.setCaptchaListener(listener);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_captcha);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Picking the picture and resetting after super.showPopupWindow() makes each opening start
        // a fresh captcha instead of keeping the previous state.
        refreshCaptchaBitmap();
        captchaView.reset(true);
    }
}
