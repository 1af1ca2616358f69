package com.pelmevio.product;

import android.os.Looper;

import com.pelmevio.backend.BackendStandIn;
import com.pelmevio.product.network.OKHttpManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test under Robolectric against the backend stand-in, emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
        backend.reset();
    }

    /**
     * Runs the main looper until no OkHttp call is in flight and nothing more is posted, the way
     * the app settles after a screen's requests. Presenters that start their own threads are
     * waited for by the short pauses in between.
     */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = OKHttpManager.getOkHttpClientInstance().dispatcher();
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
