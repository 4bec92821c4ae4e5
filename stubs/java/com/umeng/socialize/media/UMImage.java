/*
 * Stand-in for the Umeng share and sign-in service (not served by any registry; a sign-in and
 * share service is not rebuilt here): a share thumbnail, a drawable or a picture path.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    /**
     * Only the resource name is kept; Umeng's UMImage loads the image.
     */
    public UMImage(Context context, int resId) {
        this.source = context.getResources().getResourceEntryName(resId);
    }

    public UMImage(Context context, String imagePath) {
        this.source = imagePath;
    }

    @Override
    public String toString() {
        return source;
    }
}
