/*
 * Checks that the receive-code screen for a QR voice card draws a scannable QR image whose content
 * is a dynamic-payment URL carrying the card's fixed amount and title. The test waits for the
 * ImageView to get a drawable and pads the bitmap on a white canvas. It then decodes the padded
 * image with ZXing, strips the expected URL prefix and reads the rest as Base64-encoded JSON.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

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
public class QrCodeActivityTest extends AppTest {

    @Test
    public void aCardWithAFixedAmountShowsTheServersCodeTurnedDynamic() throws Exception {
        loginAs("boss01");
        // As MinePosNewActivity's tv_receive_code starts it with the list row of the seeded card.
        DeviceEntity.DataBean device = GsonUtils.fromJson2("{\"sn\":\"QV550001\",\"device_name\":\"前台收款码\","
                + "\"cashierAmount\":\"9.90\",\"cashierTitle\":\"会员价\"}", DeviceEntity.DataBean.class);
        // The sn extra gives the device number that is shown and encoded, while the row carries
        // the amount and title.
        Intent intent = new Intent().putExtra("sn", "QV550001").putExtra("BUNDLE_KEY1", device);
        try (ActivityController<QrCodeActivity> c = Robolectric.buildActivity(QrCodeActivity.class, intent).setup()) {
            ImageView code = c.get().findViewById(R.id.iv_code);
            // The drawable is set only after the asynchronous fetch, so the test polls for it
            // before reading any view.
            await(() -> code.getDrawable() != null);
            assertEquals("QV550001", ((TextView) c.get().findViewById(R.id.tv_code)).getText().toString());
            assertEquals("会员价", ((TextView) c.get().findViewById(R.id.tv_pos_title)).getText().toString());

            // The code read as a camera would, on a white card.
            Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
            // A canvas 80 pixels larger leaves a 40-pixel white border on every side. Decoders
            // need such a quiet zone around the code, which the bare bitmap may lack at its edges.
            Bitmap card = Bitmap.createBitmap(shown.getWidth() + 80, shown.getHeight() + 80, Bitmap.Config.ARGB_8888);
            new Canvas(card).drawColor(Color.WHITE);
            // Both canvases draw on the same bitmap in order: the white fill first, then the code
            // at offset 40,40.
            new Canvas(card).drawBitmap(shown, 40, 40, null);
            int[] pixels = new int[card.getWidth() * card.getHeight()];
            card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
            // HybridBinarizer reduces luminance to black and white. If no code is found, decode
            // throws, and the throws clause turns that into a test failure.
            String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)))).getText();

            // The prefix ends with the sn and an underscore, so everything after it is the Base64
            // payload.
            String prefix = server.baseUrl() + "h5/dynamic/QV550001_";
            assertTrue(url, url.startsWith(prefix));
            // The payload is decoded as UTF-8 because the title is not ASCII.
            JsonObject order = JsonParser.parseString(new String(
                    Base64.decodeBase64(url.substring(prefix.length())), StandardCharsets.UTF_8)).getAsJsonObject();
            // getAsDouble reads amt whether the JSON holds it as a number or as a string, so
            // "9.90" from the row matches 9.9.
            assertEquals(9.9, order.get("amt").getAsDouble(), 0);
            assertEquals("会员价", order.get("title").getAsString());
        }
    }
}
