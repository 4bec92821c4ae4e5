/*
 * Base class for the Robolectric tests. One API server runs per test class, and each test swaps
 * RxJava's IO scheduler for the immediate one. Helpers start activities, type text, click, and
 * drain the main looper so that posted callbacks have run before assertions. await polls a
 * supplier until it returns non-null or about ten seconds pass.
 */
package com.gw.jiaqirumeng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import com.gw.jiaqirumeng.helper.ConfigHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Runs the app under Robolectric against the API server replacement. Server calls run on the
 * test thread, so each answer is on the main looper when a click has been idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        server.pointProxyHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void runServerCallsOnTestThread() {
        // This affects only Schedulers.io(). Main-thread delivery still goes through the main
        // looper, which is why the helpers call idle.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        // The main looper is drained before the hooks reset, so callbacks still queued from the
        // test run under the same scheduler setup.
        idle();
        RxJavaHooks.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup drives the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the handlers' posted work and any server answers delivered
        // to the main looper finish before the caller asserts.
        idle();
    }

    /**
     * Only sets the text without idling, so listeners that post work have not run when this
     * returns.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String passport() {
        return ConfigHelper.getString(app(), "passport");
    }

    protected static String await(java.util.function.Supplier<String> value) throws InterruptedException {
        // 1000 tries with a 10 ms sleep between them give roughly a ten-second limit, plus the
        // time spent idling.
        for (int i = 0; i < 1000; i++) {
            idle();
            String result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        fail("timed out");
        // Never reached after fail, but needed so the method compiles.
        return null;
    }
}
