/*
 * Starts the splash screen with RxJava's computation scheduler replaced by a TestScheduler, so its
 * delay runs on virtual time. It then checks which screen follows: the welcome page when no
 * passport is saved, otherwise the web home page with its fixed URL.
 */
package com.gw.jiaqirumeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.ui.login.RevelationPageActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class StartActivityTest extends AppCase {
    private final TestScheduler clock = new TestScheduler();

    private Intent afterSplash() {
        // Set before start so the splash delay is scheduled on the test clock and not on real
        // time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        StartActivity activity = start(StartActivity.class);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // Nothing has launched at two seconds but something has at three, so the delay falls
        // within that last second.
        assertEquals(null, nextStarted());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        return nextStarted();
    }

    @Test
    public void withoutPassportOpensWelcomePage() {
        assertEquals(RevelationPageActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void withPassportOpensHomePage() {
        ConfigHelper.save(app(), "passport", "p1");
        Intent intent = afterSplash();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.app-site.example/", intent.getStringExtra("url"));
    }
}
