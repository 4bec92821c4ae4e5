/*
 * Builds a cancelable progress dialog whose message comes from a string resource.
 */
package com.gw.jiaqirumeng.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogHelper {

    /**
     * msg is a resource id, not text. The dialog is returned unshown, so the caller shows and
     * dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, int msg) {
        ProgressDialog mPd = new ProgressDialog(context);
        mPd.setCancelable(true);
        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key so it has no effect while the dialog is up. All other
                // keys fall through, so back still cancels.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                }
                return false;
            }
        });

        mPd.setMessage(context.getResources().getString(msg));
        return mPd;
    }


}
