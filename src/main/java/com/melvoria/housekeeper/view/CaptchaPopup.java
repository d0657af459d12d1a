/*
 * Wraps a Captcha view in a popup window: the constructor looks up the view and wires its cancel
 * button, callers register a listener through setListener, and each call to d sets a random
 * background image before calling a(true) on the captcha.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.luozm.captcha.Captcha;
import com.melvoria.housekeeper.R;

import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

public class CaptchaPopup extends BasePopupWindow {
    @BindView(R.id.captcha)
    Captcha captcha;
    Captcha.CaptchaListener listener;

    int[] captchaIcons = new int[]{R.mipmap.icon_captcha1,R.mipmap.icon_captcha2,R.mipmap.icon_captcha3};

    public CaptchaPopup(Context context) {
        super(context);
        // Must be assigned before initListeners, which dereferences captcha.
        captcha = (Captcha) f(R.id.captcha);

        initListeners();
    }

    private void initListeners() {
        captcha.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                J();
            }
        });

    }

    @Override
    public View a() {
        return e(R.layout.layout_captcha);
    }

    // Picks one of the captcha background images at random
    private void setRandomBitmap(){
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so the index always stays inside captchaIcons.
        int num = random.nextInt(captchaIcons.length);
        captcha.setBitmap(captchaIcons[num]);
    }

    public void setListener(Captcha.CaptchaListener listener){
        // The listener is kept in a field even when captcha is null.
        this.listener = listener;
        if(captcha!=null)
            captcha.setCaptchaListener(listener);
    }

    @Override
    public void d() {
        super.d();
        setRandomBitmap();
        // Runs after the new bitmap is set.
        captcha.a(true);
    }
}
