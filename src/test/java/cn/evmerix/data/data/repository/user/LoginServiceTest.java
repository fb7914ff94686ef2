/*
 * Tests the two-step password login: a token grant, then a user fetch. One test runs it against
 * the local backend with the seeded user. The other swaps the auth service for a MockWebServer, so
 * the token is granted but the user fetch fails, and checks that the session is left empty. Each
 * test starts from a cleared session.
 */
package cn.evmerix.data.data.repository.user;

import android.app.Application;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.base.util.EncodeUtils;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.api.AuthApi;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        DataHelper.init(RuntimeEnvironment.getApplication());
        UserSession.clear();
    }

    @Test
    public void loginAndFetchUserKeepsTokenAndUser() throws Exception {
        Recorder recorder = new Recorder();
        new LoginService().loginAndFetchUser("13800138000", EncodeUtils.encode("123456"), recorder);
        TestBackend.await(() -> recorder.completes > 0);

        // Success must reach the callback before completion, with no error and exactly one
        // completion.
        assertTrue(recorder.successBeforeComplete);
        assertEquals(0, recorder.errors);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("13800138000", UserSession.getUser().mobile);
        assertFalse(UserSession.getRefreshToken().isEmpty());
        assertEquals(1, recorder.completes);
        // The success bean is the token reply, whose scope is app.
        assertEquals(Collections.singletonList("app"), ((AccessTokenBean) recorder.bean).scope);
        UserSession.clear();
    }

    /**
     * The token is granted, then the user fetch fails (a server answering 500).
     */
    @Test
    public void failedUserFetchClearsTheSession() throws Exception {
        MockWebServer server = new MockWebServer();
        // The two queued replies are served in request order: the grant first, then a 500 for the
        // user fetch.
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"token_type\":\"bearer\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"服务器错误\"}"));
        server.start();
        // The auth service is rebuilt on ApiClient's Retrofit with only the base URL changed, so
        // both login requests reach the mock server.
        AuthApi.authApi = ApiClient.getRetrofit().newBuilder().baseUrl(server.url("/")).build().create(AuthApi.AuthService.class);
        try {
            Recorder recorder = new Recorder();
            new LoginService().loginAndFetchUser("13800138000", "x", recorder);
            TestBackend.await(() -> recorder.completes > 0);

            assertEquals("服务器错误", recorder.error.getInfo());
            assertEquals(0, recorder.successes);
            // The token granted before the failure does not remain: there is no login and the
            // refresh token is empty.
            assertFalse(UserSession.isLoggedIn());
            assertEquals("", UserSession.getRefreshToken());
            assertEquals(1, recorder.completes);
        } finally {
            // Restoring the field and stopping the server in finally keeps the mock from reaching
            // other tests.
            AuthApi.authApi = null;
            server.shutdown();
        }
    }
}
