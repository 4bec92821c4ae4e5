/*
 * Opens the share screen from a JSON payload and checks both outcomes. With content, the
 * right-hand button opens a platform popup; choosing a platform closes the popup and logs the
 * share. With no JSON, the button only toasts.
 */
package com.gw.jiaqirumeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TellFriendActivityTest extends AppCase {
    /**
     * Carries shareUrl and codeUrl; the test expects title, content and shareUrl to reach the
     * share log unchanged.
     */
    private static final String JSON = "{\"title\":\"佳期\",\"content\":\"来看看\",\"shareUrl\":\"http://s.example/2\","
            + "\"codeUrl\":\"http://s.example/qr.png\"}";

    @Test
    public void showsQrCodeAndSharesToChosenPlatform() {
        TellFriendActivity tell = start(TellFriendActivity.class, TellFriendActivity.newIntent(app(), JSON));
        ImageView code = (ImageView) tell.findViewById(R.id.iv_code);
        // The QR image is checked only for the placeholder resource it starts with.
        assertEquals(R.mipmap.ic_default_pic, shadowOf(code.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, tell.findViewById(R.id.iv_right).getVisibility());

        click(tell, R.id.iv_right);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_qq_zone).performClick();
        assertFalse(popup.isShowing());
        // The exact log line: platform QZONE, the content used for both text and description, and
        // a thumb named ic_logo.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.equals("TellFriendActivity shares to QZONE: "
                + "text=来看看, title=佳期, description=来看看, url=http://s.example/2, thumb=ic_logo"));
    }

    @Test
    public void withoutJsonShareToastsAndOpensNothing() {
        TellFriendActivity tell = start(TellFriendActivity.class, TellFriendActivity.newIntent(app(), null));
        click(tell, R.id.iv_right);
        assertEquals("分享内容不存在", ShadowToast.getTextOfLatestToast());
        // No popup was ever created, not merely hidden.
        assertNull(shadowOf(app()).getLatestPopupWindow());
    }
}
