/*
 * Checks the coupon share screen, which is started with a coupon under "info". It must show a QR
 * code for the coupon's playbill link and the merchant name. Its action bar opens a share dialog
 * whose WeChat button shares a picture through JShareInterface. The test reads the recorded share
 * from JShareInterface's static last-share fields, clearing them first so the wait sees only this
 * share.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.config.AppConstants;
import cn.jiguang.share.android.api.JShareInterface;
import per.goweii.actionbarex.common.ActionBarCommon;

/**
 * Native graphics gives the QR image and the shared picture real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponShareActivityTest extends AppTest {

    @Test
    public void thePosterCodeTakesTheCouponAndItsPictureGoesToWechat() throws Exception {
        loginAs("boss01");
        // As the coupon list's stv_create starts it: the row's coupon under "info".
        CouponBean coupon = GsonUtils.fromJson2(server.store.find("couponMates", "id", "3001").toString(), CouponBean.class);
        try (ActivityController<CouponShareActivity> c = Robolectric.buildActivity(CouponShareActivity.class, new Intent().putExtra("info", coupon)).setup()) {
            CouponShareActivity screen = c.get();
            ImageView code = screen.findViewById(R.id.iv_code);
            // The QR image appears after setup, so the test waits for it before decoding.
            await(() -> code.getDrawable() != null);
            assertEquals(AppConstants.buildPlaybillUrl(3001), QrImages.read(code));
            assertEquals("美沃茶舍", ((TextView) screen.findViewById(R.id.tn_name)).getText().toString());

            JShareInterface.lastShareParams = null;
            ((ActionBarCommon) screen.findViewById(R.id.action_bar)).getRightTextView().performClick();
            assertTrue(screen.shareDialog.isShowing());
            screen.shareDialog.findViewById(R.id.stv_wechat).performClick();
            await(() -> JShareInterface.lastShareParams != null);
            assertEquals("Wechat", JShareInterface.lastSharePlatform);
            // A non-empty file at the image path shows that the picture was written before
            // sharing.
            assertTrue(new File(JShareInterface.lastShareParams.getImagePath()).length() > 0);
            // Choosing a platform closes the dialog.
            assertFalse(screen.shareDialog.isShowing());
        }
    }
}
