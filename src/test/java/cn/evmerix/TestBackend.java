package cn.evmerix;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend replacement, started once for the whole run: ApiClient builds Retrofit once, on the
 * api.baseUrl set here, so call start() before anything reaches ApiClient.
 */
public class TestBackend {

    private static Backend backend;

    public static synchronized Backend start() throws IOException {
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
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }
}
