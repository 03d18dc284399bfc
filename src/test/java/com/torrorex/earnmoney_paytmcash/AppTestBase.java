package com.torrorex.earnmoney_paytmcash;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Starts the app as a fresh device against the backend stand-in that the build runs. */
public abstract class AppTestBase {

    protected String deviceId;
    protected ActivityController<MainActivity> main;

    interface Check {
        boolean ok();
    }

    @BeforeClass
    public static void waitForBackend() throws Exception {
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @Before
    public void newDevice() {
        deviceId = getClass().getSimpleName() + "-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    protected MainActivity startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /** Calls the backend stand-in directly, as this device, to set up a user's state. */
    protected String backend(String file, String query) throws Exception {
        URL url = new URL("https://backend.example/Pais/webservices/" + file + "?device_id=" + deviceId + "&userId=&" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(String what, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle();
        }
    }

    protected void waitForText(final TextView view, final String text) throws InterruptedException {
        waitFor("text " + text, new Check() {
            @Override
            public boolean ok() {
                return text.equals(view.getText().toString());
            }
        });
    }

    protected void waitForToast(final String part) throws InterruptedException {
        waitFor("toast " + part, new Check() {
            @Override
            public boolean ok() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.contains(part);
            }
        });
    }

    protected TextView balance() {
        return main.get().findViewById(R.id.tvBalance);
    }

    /** Waits for Home's task list and offer list to be filled from taskList.php. */
    protected void waitForLists() throws InterruptedException {
        final RecyclerView tasks = main.get().findViewById(R.id.recycler_view);
        final RecyclerView apps = main.get().findViewById(R.id.recycler_viewApps);
        waitFor("task and offer lists", new Check() {
            @Override
            public boolean ok() {
                return tasks.getChildCount() == 4 && apps.getChildCount() == 2;
            }
        });
    }

    protected View row(int recyclerId, int position) {
        RecyclerView recycler = main.get().findViewById(recyclerId);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the row at position as a finger would: down and up on it. */
    protected void tap(int recyclerId, int position) {
        RecyclerView recycler = main.get().findViewById(recyclerId);
        View row = row(recyclerId, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
