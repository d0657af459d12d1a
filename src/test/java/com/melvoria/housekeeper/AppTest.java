package com.melvoria.housekeeper;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.MerchantServer;

/**
 * Base of the app's tests: the stand-in server runs before MyApplication starts (it reads the
 * server address at start), and each test leaves no stored values behind.
 */
public abstract class AppTest {
    protected static MerchantServer server;

    @BeforeClass
    public static void startServer() {
        server = MerchantServer.shared();
    }

    @After
    public void clearStoredValues() {
        SPUtils.getInstance().clear(true);
        server.store.ccGuard = false;
        server.clearRequests();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
