/*
 * Checks that the share screen asks the stub server for a WeChat QR code for a card and shows it
 * under the brand name. A card is added to the shared store for this test and removed afterwards.
 * Native graphics mode lets the code image be drawn for real, so that QrImages.read can decode it
 * back into its URL.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerCardShareActivityTest extends AppTest {
    /**
     * Kept in a field so that removeCard takes out this exact card after the test.
     */
    private JsonObject card;

    @After
    public void removeCard() {
        server.store.list("memberCards").remove(card);
    }

    @Test
    public void theCardsWechatCodeFromTheServerIsShownUnderTheBrand() throws Exception {
        loginAs("boss01");
        card = new JsonObject();
        card.addProperty("cardId", "MC3001");
        card.addProperty("merchantNo", "M100200300");
        card.addProperty("brandName", "美沃茶舍");
        server.store.list("memberCards").add(card);

        // As H5WebActivity starts it for the page's card.
        Intent intent = new Intent().putExtra("card_id", "MC3001").putExtra("brandName", "美沃茶舍");
        try (ActivityController<MerCardShareActivity> c = Robolectric.buildActivity(MerCardShareActivity.class, intent).setup()) {
            ImageView code = c.get().findViewById(R.id.iv_code);
            // The code image is set asynchronously, so the test polls until the ImageView has a
            // drawable.
            await(() -> code.getDrawable() != null);

            assertEquals("美沃茶舍", ((TextView) c.get().findViewById(R.id.tv_board_name)).getText().toString());
            assertEquals("MC3001", server.requests("dms/wx/createQrcode").get(0).param("cardId"));
            JsonObject issued = server.store.find("wxQrcodes", "cardId", "MC3001");
            // The server issues a URL built from its base address, the card's merchant number and
            // the card id.
            assertEquals(server.baseUrl() + "h5/memberCard?merchantNo=M100200300&cardId=MC3001", Store.str(issued, "url"));
            // Decoding the image on screen must give back the same URL the server issued, which
            // shows that the code drawn is the one issued for this card.
            assertEquals(Store.str(issued, "url"), QrImages.read(code));
        }
    }
}
