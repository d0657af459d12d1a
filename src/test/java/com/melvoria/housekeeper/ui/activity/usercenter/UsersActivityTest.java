/*
 * Robolectric tests of the account picker after a login that returned a single account. Each test
 * saves a token and a one-entry account list, starts UsersActivity, and waits until it sends
 * selectLoginUser for that account to the test server. It then checks what the screen saved and
 * which main screen is named in the start intent it issued before finishing. The shared helper
 * does the saving and the launch, so the two tests differ only in the account and in the route
 * they expect.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.LoginCache;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UsersActivityTest extends AppTest {

    /** What LoginActivity keeps after a login that returned this one account, before it opens the picker. */
    private static void loggedInWithOneAccount(String username) {
        JsonObject account = server.store.find("users", "username", username);
        // The token comes from a session that the server's store opens for this single account.
        SpUtils.put("accessToken", server.store.login(Collections.singletonList(account)));
        ArrayList<LoginEntity.DataBean> accounts = new ArrayList<>();
        accounts.add(GsonUtils.fromJson2(account.toString(), LoginEntity.DataBean.class));
        SpUtils.putObject("LOGIN_DATA_LIST", accounts);
    }

    /**
     * Saves the login, then runs the picker until it has finished itself, and returns the activity
     * start it made. Closing the controller at the end of the try destroys the screen, but the
     * intent has already been taken by then.
     */
    private static Intent pickedRoute(String username) {
        loggedInWithOneAccount(username);
        try (ActivityController<UsersActivity> c = Robolectric.buildActivity(UsersActivity.class).setup()) {
            UsersActivity screen = c.get();
            await(() -> !server.requests("mer/users/selectLoginUser").isEmpty());
            assertEquals(username, server.requests("mer/users/selectLoginUser").get(0).param("username"));
            assertTrue(screen.isFinishing());
            return shadowOf(screen).getNextStartedActivity();
        }
    }

    @Test
    public void theOnlyAccountIsPickedByItselfSavedAndItsMainScreenOpens() {
        Intent next = pickedRoute("boss01");

        assertEquals("boss01", LoginCache.getLoginData().getUsername());
        assertEquals("M100200300", SpUtils.get("merchant_no", ""));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
    }

    @Test
    public void anAccountOfType4OpensTheBossMainScreen() {
        Intent next = pickedRoute("admin01");

        assertEquals("4", LoginCache.getLoginData().getUserType());
        assertEquals(BossMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
