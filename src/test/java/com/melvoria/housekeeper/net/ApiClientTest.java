/*
 * Tests ApiClient end to end against MerchantServer. call sends a POST with RequestCommonParams
 * through XApi's transformer and scheduler, then waits until either an answer or a NetError
 * arrives. Each test then checks the outcome together with the requests the server recorded. The
 * tests cover the common params and headers, a refused login, an unknown session, a session taken
 * over by a second login, and a guarded server that has to be passed through token.do before the
 * call is retried.
 */
package com.melvoria.housekeeper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.config.LoginCache;

import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.RequestContext;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {

    /** What a call through ApiClient.getApiService() ended with. */
    static class Outcome {
        /**
         * Exactly one of the two fields is set when call returns, because it waits until one is
         * non-null.
         */
        ResponseDatagram answer;
        NetError error;
    }

    private static Outcome call(String path, HashMap<String, String> params) {
        Outcome outcome = new Outcome();
        // The transformer turns an unsuccessful response into a NetError that reaches onFail. The
        // scheduler sets the threads, so the answer arrives through the main looper that await
        // runs.
        ApiClient.getApiService().postParamsToUrl(path, RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        outcome.answer = datagram;
                    }

                    @Override
                    protected void onFail(NetError error) {
                        outcome.error = error;
                    }
                });
        await(() -> outcome.answer != null || outcome.error != null);
        return outcome;
    }

    private static Outcome login(String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // loginType "0" is the login type used by every login in these tests.
        params.put("loginType", "0");
        return call("mer/users/loginNew", params);
    }

    private static Outcome selectUser(String username, String userType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("userType", userType);
        return call("mer/users/selectLoginUser", params);
    }

    @Test
    public void aCallCarriesTheCommonParamsAndHeadersAndItsAnswerArrivesParsed() {
        Outcome outcome = login("boss01", "Boss1234");

        assertNull(outcome.error);
        // The answer's data arrives as generic maps and lists, so the fields are read by key.
        String token = (String) ((Map<?, ?>) outcome.answer.getData()).get("token");
        List<?> accounts = (List<?>) ((Map<?, ?>) outcome.answer.getData()).get("dataList");
        assertEquals("M100200300", ((Map<?, ?>) accounts.get(0)).get("merchantNo"));
        // SessionInterceptor kept the token the server sent in its Access-Token header.
        assertEquals(token, SpUtils.get("accessToken", ""));

        RequestContext sent = server.requests("mer/users/loginNew").get(0);
        assertEquals("boss01", sent.param("username"));
        // The following params are added by RequestCommonParams, not by the test's own map, which
        // held only username, password and loginType.
        assertEquals("android", sent.param("platform"));
        assertEquals("WPGJ", sent.param("appChannelSign"));
        // Only the nonce's length is checked, because its value changes on every call.
        assertEquals(32, sent.param("nonce").length());
        assertTrue(sent.param("appSysVersion").startsWith("android"));
        assertEquals(SpUtils.get("appversion", ""), sent.param("appVersion"));
        assertEquals("APP_ID_PLACEHOLDER", sent.header("App-Id"));

        // The next call is made with that token.
        assertNull(selectUser("boss01", "1").error);
        // The second call must carry the same token that the login answer set in its header.
        assertEquals(token, server.requests("mer/users/selectLoginUser").get(0).header("Access-Token"));
    }

    @Test
    public void aRefusedAnswerArrivesAsABusinessErrorWithTheServersMessage() {
        Outcome outcome = login("boss01", "wrong");

        assertNull(outcome.answer);
        // The refusal arrives as a BusinessError, and its message is the server's text exactly as
        // sent.
        assertEquals(NetError.BusinessError, outcome.error.getType());
        assertEquals("用户名或密码错误", outcome.error.getMessage());
    }

    @Test
    public void anUnknownSessionLogsOutAndOpensTheLoginScreen() {
        // Login data is saved first, so clearing it can be seen once the session is rejected.
        LoginCache.saveLoginData(GsonUtils.fromJson2("{\"merchantNo\":\"M100200300\"}", LoginEntity.DataBean.class));
        // The server does not know this token, so it answers the call with status 406.
        SpUtils.put("accessToken", "stale");

        Outcome outcome = selectUser("boss01", "1");

        assertEquals(406, server.requests("mer/users/selectLoginUser").get(0).status);
        assertEquals(NetError.NoDataError, outcome.error.getType());
        assertNull(LoginCache.getLoginData());
        assertEquals(true, SpUtils.get("time_out", false));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The login screen is started from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSessionTakenOverElsewhereReportsLoggingInElsewhere() {
        login("boss01", "Boss1234");
        String first = (String) SpUtils.get("accessToken", "");
        // The second login replaces the session, so the first token is no longer the live one.
        login("boss01", "Boss1234");
        // The outdated first token is put back, so the next call is made with a session the server
        // has replaced.
        SpUtils.put("accessToken", first);

        Outcome outcome = selectUser("boss01", "1");

        // A replaced session gets status 999, which the client reports as an AuthError.
        assertEquals(999, server.requests("mer/users/selectLoginUser").get(0).status);
        assertEquals(NetError.AuthError, outcome.error.getType());
        assertEquals(true, SpUtils.get("other_login", false));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGuardedServerIsPassedThroughTheTokenPageAndTheCallRetried() {
        // With the guard on, the server answers the first request with 503 until the client has
        // visited token.do.
        server.store.ccGuard = true;

        Outcome outcome = login("boss01", "Boss1234");

        assertNull(outcome.error);
        assertTrue(outcome.answer.isSuc());
        List<RequestContext> calls = server.requests("mer/users/loginNew");
        assertEquals(503, calls.get(0).status);
        assertEquals(1, server.requests("token.do").size());
        // The retry succeeds after a single token.do visit, and the caller sees only the
        // successful answer.
        assertEquals(200, calls.get(1).status);
    }
}
