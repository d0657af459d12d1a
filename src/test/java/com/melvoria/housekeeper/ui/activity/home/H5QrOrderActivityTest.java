/*
 * Opens the web page screen with a URL on the stub server and a display name, and checks that the
 * name appears in the title bar right after setup.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5QrOrderActivityTest extends AppTest {

    @Test
    public void thePageOpensUnderItsName() {
        // The screen reads both extras: url points at a static help page served by the stub
        // server, and name is the text expected in tv_title.
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "docs/help-center.html").putExtra("name", "帮助中心");
        try (ActivityController<H5QrOrderActivity> c = Robolectric.buildActivity(H5QrOrderActivity.class, intent).setup()) {
            assertEquals("帮助中心", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
