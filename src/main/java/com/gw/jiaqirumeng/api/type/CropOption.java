/*
 * Plain holder pairing a display title and icon with the Intent to launch.
 */
package com.gw.jiaqirumeng.api.type;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption extends BaseType {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
