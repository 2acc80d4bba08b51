package com.brarovan.dxsp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.dxsp.costant.ConstantUrl;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: {@code @Rule public ServerRule server = new ServerRule();} starts the stub server
 * (once per Robolectric sandbox, i.e. class loader; at the address ConstantUrl holds, should ConstantUrl
 * have been read first) and resets its data to seed.json before each test; it also re-enables
 * ButterKnife's debounced clicks.
 * {@link #waitFor} idles the main looper until a condition holds, so xUtils answers get delivered.
 */
public class ServerRule extends ExternalResource {

    @Override
    protected void before() {
        String base = StubServer.start();
        if (!ConstantUrl.baseuri.equals(base)) {
            // ConstantUrl was read before the server started in this sandbox: serve where it points.
            StubServer.stop();
            StubServer.start(URI.create(ConstantUrl.baseuri).getPort());
        }
        StubServer.reset();
        try {
            // A ButterKnife click whose re-enabling post was dropped when the last test ended would
            // leave every @OnClick of this sandbox ignored.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper for at least 100 ms, so that requests the app has queued reach the
     * server, and until the server has been quiet for 100 ms (at most 3 s), so that answers still on
     * their way reach this test's screens and not the next test's setup.
     */
    @Override
    protected void after() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() - start >= 100 && StubServer.quietFor(100)) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The SMS code the server sent to phone for purpose (what the user reads on the phone), or null. */
    public static String smsCode(String phone, String purpose) {
        synchronized (Store.LOCK) {
            for (Map<String, Object> c : Store.table("account", "codes")) {
                if (phone.equals(c.get("phone")) && purpose.equals(c.get("purpose"))) return (String) c.get("code");
            }
            return null;
        }
    }

    /**
     * Idles the main looper until condition is true; fails after 5 seconds. A condition that throws
     * counts as not yet true (its last exception is the failure's cause).
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        Throwable last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception | AssertionError e) {
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 5 s", last);
    }

    /** The texts of the shown text views under root, one per line, after a layout pass. */
    public static String texts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
