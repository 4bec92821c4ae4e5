/*
 * Drives MyReceiver with JPush-style broadcasts sent through the Robolectric app. Registration ids
 * must be stored and kept when a later broadcast carries none. Log lines under a tag ending in
 * JIGUANG-Example must echo the content. An opened notification's JSON url must open WebActivity
 * on the site's base address, and malformed or unrelated broadcasts must neither start anything
 * nor throw.
 */
package com.gw.jiaqirumeng.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MyReceiverTest extends AppCase {

    private static void receive(String action, String key, String value) {
        Intent intent = new Intent(action);
        if (key != null) {
            intent.putExtra(key, value);
        }
        app().sendBroadcast(intent);
        // Robolectric delivers the broadcast through the main looper, so idling makes sure
        // onReceive has run before the caller asserts.
        idle();
    }

    @Test
    public void registrationIdIsKeptAndNoIdKeepsTheOldOne() {
        // Before any registration the id reads as an empty string, not null.
        assertEquals("", CommonBiz.getRegistrationID(app()));
        receive("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1");
        assertEquals("reg-1", CommonBiz.getRegistrationID(app()));
        // A null key sends an intent with no id extra at all.
        receive("cn.jpush.android.intent.REGISTRATION", null, null);
        assertEquals("reg-1", CommonBiz.getRegistrationID(app()));
    }

    @Test
    public void loggedLinesCarryTheBroadcastsContent() {
        receive("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-2");
        app().sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION")
                .putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        idle();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("JIGUANG-Example")) {
                logged.append(item.msg).append('\n');
            }
        }
        assertTrue(logged.toString(), logged.indexOf("Registration Id : reg-2") >= 0);
        assertTrue(logged.toString(), logged.indexOf("CONNECTION connected state change to true") >= 0);
    }

    @Test
    public void openedNotificationOpensItsPage() {
        // The payload's url is a relative path, and the receiver must turn it into a full
        // WebActivity url.
        receive("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"url\":\"news/1\"}");
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app-site.example/news/1", web.getStringExtra("url"));
        // With and without a leading slash the result is the same single-slash address, so the
        // join must neither double nor drop the slash.
        receive("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"url\":\"/news/1\"}");
        assertEquals("https://m.app-site.example/news/1", nextStarted().getStringExtra("url"));
    }

    @Test
    public void badOrOtherBroadcastsOpenNothingAndNeverThrow() {
        // These cover an empty extra, truncated JSON and a missing extra, none of which may throw
        // or open a page.
        receive("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "");
        receive("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{url:");
        receive("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null);
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hi");
        receive("cn.jpush.android.intent.CONNECTION", null, null);
        // Invoked directly instead of broadcast, so the receiver's own code runs for this action
        // whatever actions it is registered for.
        new MyReceiver().onReceive(app(), new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        // No earlier test step consumed a started intent, so null proves that none of these
        // broadcasts opened an activity.
        assertNull(nextStarted());
    }
}
