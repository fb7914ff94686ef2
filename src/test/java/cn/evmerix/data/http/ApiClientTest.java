/*
 * Checks the interceptors of the OkHttpClient behind ApiClient's Retrofit instance by sending
 * requests through that client to a local MockWebServer and inspecting what arrived. A logged-out
 * request carries Basic credentials built from AppConfig's client id and secret. A logged-in
 * request carries the stored token as bearer, except on the oauth token path, which keeps Basic.
 * The first path segment is replaced by /lc-api. setUp clears the session before the server
 * starts, and tearDown clears it again, so no token carries over into the next test.
 */
package cn.evmerix.data.http;

import android.app.Application;

import cn.evmerix.TestBackend;
import cn.evmerix.data.AppConfig;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.repository.user.UserSession;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Requests go through ApiClient's own OkHttpClient to a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The Authorization value expected whenever no user token applies, built the same way from
     * AppConfig so that a changed client id or secret does not break the assertions.
     */
    private final String basic = Credentials.basic(AppConfig.client_id, AppConfig.client_secret);

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        DataHelper.init(RuntimeEnvironment.getApplication());
        UserSession.clear();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        UserSession.clear();
    }

    /**
     * Enqueues one empty JSON reply before the call so that the call always finds a response. With
     * form set, the request becomes a POST with a password-grant form body, like a token request.
     */
    private RecordedRequest send(String path, boolean form) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        Request.Builder request = new Request.Builder().url(server.url(path));
        if (form) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "grant_type=password"));
        }
        ((OkHttpClient) ApiClient.getRetrofit().callFactory()).newCall(request.build()).execute().close();
        // The request as the server received it, that is, after every interceptor has rewritten
        // it.
        return server.takeRequest();
    }

    @Test
    public void loggedOutSendsBasicToTheRewrittenPath() throws Exception {
        RecordedRequest request = send("/logic-user/user:users?nickName=logic", false);
        assertEquals("/lc-api/user:users?nickName=logic", request.getPath());
        assertEquals(basic, request.getHeader("Authorization"));
        assertEquals("android", request.getHeader("os"));
    }

    @Test
    public void loggedInSendsBearerExceptForOauthToken() throws Exception {
        UserSession.saveToken("s3cret");
        // Debug is switched on so that any logging of requests runs, and the loop below can check
        // that the token never reaches a log line.
        AppConfig.debug = true;
        try {
            assertEquals("bearer s3cret", send("/logic-user/user:users", false).getHeader("Authorization"));
        } finally {
            // AppConfig.debug is static, so it is reset in finally to keep it from leaking into
            // later tests even when the assertion fails.
            AppConfig.debug = false;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("s3cret"));
        }
        // Sent while the session still holds the token, to show that the token endpoint is
        // rewritten too but still gets Basic rather than bearer.
        RecordedRequest token = send("/logic-token/oauth/token", true);
        assertEquals("/lc-api/oauth/token", token.getPath());
        assertEquals(basic, token.getHeader("Authorization"));
    }

    @Test
    public void hostsUseHttps() {
        // clearProperty returns the previous value, which finally puts back. Both base URLs are
        // then checked without the api.baseUrl override.
        String baseUrl = System.clearProperty("api.baseUrl");
        try {
            assertTrue(ApiHost.getBaseUrl().startsWith("https://"));
            assertTrue(ApiHost.getDefaultBaseUrl().startsWith("https://"));
        } finally {
            System.setProperty("api.baseUrl", baseUrl);
        }
    }
}
