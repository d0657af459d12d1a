/*
 * Starts NewMainActivity as the merchant boss01, with a saved push id and a saved login list. It
 * checks that the screen loads the H5 home page from the stub server and binds the push id to the
 * merchant. It also checks the page's scan bridge: ToScanMerAction starts QrScanActivity for a
 * result with the page's title and tip, and the scanned code goes back into the page as a
 * scanAction call. start must be used inside try-with-resources so the controller is closed.
 */
package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.config.LoginCache;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.QrScanActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import stubserver.Store;

/** The new main screen: the H5 home page from the stand-in, and the page's bridge to native screens. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest extends AppTest {

    /** Logged in as the merchant, as LoginActivity and UsersActivity leave it; MainActivity starts the screen. */
    private ActivityController<NewMainActivity> start() {
        loginAs("boss01");
        SpUtils.put("reg_id", "1a0018970a1b2c3d"); // as PushService.onRegister keeps the push SDK's id
        // The saved login list holds the current login as its only entry.
        SpUtils.putObject("LOGIN_DATA_LIST", new ArrayList<>(Collections.singletonList(LoginCache.getLoginData())));
        return Robolectric.buildActivity(NewMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)).setup();
    }

    @Test
    public void loadsTheH5HomePageFromTheStandIn() throws Exception {
        try (ActivityController<NewMainActivity> c = start()) {
            WebView webView = c.get().findViewById(R.id.webView);
            String home = server.baseUrl() + "h5/pages/index/index?queryTime=";
            // The page address is built with a changing queryTime, so only its prefix is awaited.
            await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(home));

            // The bundle config said there is no bundle, so the page is the server's own.
            assertEquals(1, server.requests("mer/common/getAppZipConf").size());
            // The device's table-order push id was bound to the merchant.
            await(() -> server.store.find("pushRegistrations", "channel", "wop") != null);
            // The binding is written on a later server request, so it is awaited above before it
            // is read.
            JsonObject binding = server.store.find("pushRegistrations", "channel", "wop");
            // The registration id bound is the one saved under "reg_id" in start.
            assertEquals("1a0018970a1b2c3d", Store.str(binding, "registrationId"));
            assertEquals("M100200300", Store.str(binding, "merchantNo"));
        }
    }

    @Test
    public void thePagesScanOpensTheScannerAndGetsItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted so the scan starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        try (ActivityController<NewMainActivity> c = start()) {
            NewMainActivity screen = c.get();
            // As the page does: window.webViewApp.ToScanMerAction('{"type":"normal",...}').
            screen.ToScanMerAction("{\"type\":\"normal\",\"title\":\"扫码验券\",\"bottomTip\":\"请扫描券码\"}");
            // The bridge call starts the scanner asynchronously, so the test waits until a
            // for-result start has been recorded.
            await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

            // getNextStartedActivityForResult takes the recorded start off the queue. Its intent
            // carries the title and bottomTip from the page's JSON.
            Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
            assertEquals("扫码验券", scan.getStringExtra("title"));
            assertEquals("请扫描券码", scan.getStringExtra("bottomTip"));

            // The scanner answers; the page hears the code through scanAction.
            shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "A1B2C3"));
            WebView webView = screen.findViewById(R.id.webView);
            // The code is handed to the page as a quoted JavaScript string argument to scanAction.
            await(() -> "javascript:scanAction(\"A1B2C3\")".equals(shadowOf(webView).getLastLoadedUrl()));
            assertNotNull(shadowOf(webView).getLastLoadedUrl());
        }
    }
}
