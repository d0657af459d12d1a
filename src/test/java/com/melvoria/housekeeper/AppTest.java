/*
 * Base class for the Robolectric tests. It starts a single shared MerchantServer before the class
 * runs and ties each test to the server store's current day. After each test it wipes shared
 * preferences and the server's recorded requests. Subclasses use loginAs to reach screens that
 * need a session, and await to wait for answers the server sends from other threads.
 */
package com.melvoria.housekeeper;

import app.config.LoginCache;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.MerchantServer;

/**
 * Base of the app's tests: the stand-in server runs before MyApplication starts (it reads the
 * server address at start), and each test leaves no stored values behind.
 */
public abstract class AppTest {
    /**
     * Static and obtained through MerchantServer.shared(), so every test class talks to the same
     * server and store.
     */
    protected static MerchantServer server;

    @BeforeClass
    public static void startServer() {
        server = MerchantServer.shared();
    }

    /**
     * Each test starts on the store's day; one that fails while the day changes under it (a run
     * past midnight) runs once more on the new day, the store's dates having moved with it.
     */
    @Rule
    public final TestRule sameDay = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            // The store's dates are moved to today before the test body runs.
            server.store.followToday();
            LocalDate start = LocalDate.now();
            try {
                base.evaluate();
            } catch (Throwable failure) {
                // A failure on an unchanged day is a real failure. Otherwise the store is moved to
                // the new day and the test runs once more, and a second failure propagates.
                if (start.equals(LocalDate.now())) throw failure;
                server.store.followToday();
                base.evaluate();
            }
        }
    };

    @After
    public void clearStoredValues() {
        // clear(true) commits synchronously, so the next test starts with empty preferences.
        SPUtils.getInstance().clear(true);
        // ApiClientTest turns ccGuard on. Turning it off here keeps the guard from leaking into
        // later tests.
        server.store.ccGuard = false;
        // Wiping the recorded requests means requests(...).get(0) in the next test is that test's
        // own first call.
        server.clearRequests();
    }

    /**
     * Logs in as a seeded user on the stand-in server (reusing its live session) and keeps the session and the picked account
     * the way the login screens do, for screens that are reached after logging in.
     */
    protected static void loginAs(String username) {
        // Looks up the seeded user record whose "username" matches. That record also supplies the
        // login data below.
        JsonObject account = server.store.find("users", "username", username);
        // The live session is kept, so requests still in flight from an earlier test aren't
        // answered "logged in elsewhere".
        String token = server.store.currentToken(account);
        // A new session is created only when the user has no live token.
        SpUtils.put("accessToken", token != null ? token : server.store.login(Collections.singletonList(account)));
        // The user record is parsed into LoginEntity.DataBean and saved the way the login screens
        // save it.
        LoginCache.saveLoginData(GsonUtils.fromJson2(account.toString(), LoginEntity.DataBean.class));
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds in total, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs the work that answers have posted to it. The 10 ms sleep
            // gives the server's threads time to reply.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
