/*
 * Opens the account-closing screen as a shop admin and checks that it names the logged-in account
 * once the server's reply fills the text.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends AppTest {

    @Test
    public void theAccountToCloseIsNamedFromTheServer() {
        loginAs("shop01");
        try (ActivityController<LogoutActivity> c = Robolectric.buildActivity(LogoutActivity.class).setup()) {
            TextView account = c.get().findViewById(R.id.tv_account);
            // TextView.length is the length of the text, so this waits for the reply to fill it.
            await(() -> account.length() > 0);
            assertEquals("将shop01所绑定的账号注销", account.getText().toString());
        }
    }
}
