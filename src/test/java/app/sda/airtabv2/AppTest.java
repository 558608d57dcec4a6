package app.sda.airtabv2;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.sda.airtabv2.Network.Endpoints;
import backend.BackendStub;

/**
 * Runs the app under Robolectric against the backend stand-in, started on a free port of this
 * machine; the app's Endpoints are pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = BackendStub.start(0);
        Endpoints.BASE_URL = backend.baseUrl();
        Endpoints.CDN = backend.cdnUrl();
        Endpoints.REDEEM_SOCKET = backend.socketUrl();
        Endpoints.PHONE_VERIFICATION = backend.phoneVerificationUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
