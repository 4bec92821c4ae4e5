/*
 * A single runnable test that launches the splash screen under the AppCase setup. It waits past
 * the splash delay and prints the short class name of the activity the splash started, or
 * "nothing".
 */
package com.gw.jiaqirumeng;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gw.jiaqirumeng.ui.StartActivity;

import org.junit.Test;

/**
 * The start command: does the host's part. With the API server replacement running and the app
 * pointed at it, launches StartActivity, lets the splash's 3 s pass and prints the screen that
 * opened. Run it as the README says.
 */
public class StartExample extends AppCase {

    @Test
    public void launch() throws InterruptedException {
        StartActivity splash = start(StartActivity.class);
        // The 3.5 s wait is the 3 s splash plus half a second of margin.
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("opened: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
    }
}
