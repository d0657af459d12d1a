/*
 * Opens the payment-code screen with an amount and a channelWater, as VoiceApplyPayActivity passes
 * them, and decodes the QR image to a URL. The URL must start with the H5 server URL, then
 * /dynamic/, then the app code and an underscore. The remainder is Base64 of a JSON order, and its
 * amount, channelWater and validity are checked. Native graphics mode lets QrImages.read see the
 * drawn code.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConstants;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceApplyCodeActivityTest extends AppTest {

    @Test
    public void thePaymentCodeCarriesThePackagesAmountAndItsChannelWater() throws Exception {
        loginAs("boss01");
        // As VoiceApplyPayActivity starts it for the chosen package.
        Intent intent = new Intent().putExtra("amt", 365f).putExtra("channelWater", "CW20240501001");
        try (ActivityController<VoiceApplyCodeActivity> c = Robolectric.buildActivity(VoiceApplyCodeActivity.class, intent).setup()) {
            ImageView code = c.get().findViewById(R.id.iv_code);
            // The code is drawn asynchronously; decoding waits for the drawable.
            await(() -> code.getDrawable() != null);

            assertEquals("M100200300", ((TextView) c.get().findViewById(R.id.tv_mer_no)).getText().toString());
            assertEquals("美沃茶舍", ((TextView) c.get().findViewById(R.id.tv_mer_name)).getText().toString());
            String url = QrImages.read(code);
            // The prefix is rebuilt from AppConstants, so the test follows whatever server URL and
            // app code are configured.
            String prefix = AppConstants.getH5ServerUrl() + "/dynamic/" + AppConstants.getAppCode() + "_";
            // The URL is the assertion message, so a mismatch shows what the code held.
            assertTrue(url, url.startsWith(prefix));
            // Everything after the prefix is Base64-decoded as UTF-8 and parsed; a payload that is
            // not a JSON object makes getAsJsonObject throw.
            JsonObject order = JsonParser.parseString(new String(
                    Base64.decodeBase64(url.substring(prefix.length())), StandardCharsets.UTF_8)).getAsJsonObject();
            // Compared as text, which matches Float.toString of 365f.
            assertEquals("365.0", order.get("order_amt").getAsString());
            assertEquals("CW20240501001", order.get("channelWater").getAsString());
            assertEquals(1800000, order.get("validity").getAsInt());
        }
    }
}
