/*
 * Shared helpers for tests against the local backend: start it once, pump the Robolectric main
 * looper until a reply arrives, and log in or register through the real data-layer services. The
 * backend and the user counter are static, so they live for the whole test run. Every helper calls
 * start() first.
 */
package cn.evmerix;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.evmerix.base.util.EncodeUtils;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.repository.user.LoginService;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend replacement, started once for the whole run: ApiClient builds Retrofit once, on the
 * api.baseUrl set here, so call start() before anything reaches ApiClient.
 */
public class TestBackend {

    /** The seeded user of stubs/backend/seed.json. */
    public static final String SEEDED_MOBILE = "13800138000";
    public static final String SEEDED_PASSWORD = "123456";

    private static Backend backend;
    private static int users;

    public static synchronized Backend start() throws IOException {
        // Only the first call starts the backend and sets the base URL property; later calls
        // return the same instance.
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("api.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    /**
     * Runs the main looper, where replies are delivered, until done holds (10 s at most).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Idling the main looper delivers the replies queued there, and the short sleep gives
        // other threads time to post them. The loop stops at the deadline, and the final assert
        // then fails.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /**
     * Logs in through the data layer, as the password login does.
     */
    public static void login(String mobile, String password) throws Exception {
        start();
        // Clearing first means the isLoggedIn check below can pass only because of this login.
        UserSession.clear();
        Recorder recorder = new Recorder();
        new LoginService().loginAndFetchUser(mobile, EncodeUtils.encode(password), recorder);
        await(() -> recorder.completes > 0);
        assertTrue("login failed", UserSession.isLoggedIn());
    }

    /**
     * Registers a new user with a number no other test uses, through the data layer with the code
     * the backend sent, and leaves it logged in. Tests that change a user's password, mobile or
     * money take one of these, never the seeded user.
     */
    public static String newUser(String password) throws Exception {
        start();
        UserSession.clear();
        // The static counter gives each call a new number within the run: the first call gives
        // 13900000001 and the second 13900000002.
        String mobile = String.format("1390000%04d", ++users);
        Recorder sent = new Recorder();
        new UserService().sendVerifyCode(mobile, "+86", sent);
        await(() -> sent.completes > 0);
        Recorder registered = new Recorder();
        // The code is the one the backend recorded for this mobile, and the bean is the reply to
        // the send.
        new UserService().registerUser(mobile, password, backend.lastCode(mobile), (VerifyCodeBean) sent.bean,
                new LoginService(), registered);
        // Waits for the session or an error rather than for completion.
        await(() -> UserSession.isLoggedIn() || registered.errors > 0);
        assertTrue("registration failed", UserSession.isLoggedIn());
        return mobile;
    }
}
