/*
 * Loads images into ImageViews with Glide in three ways: URLs or paths with a placeholder, local
 * drawables, and a blurred version. Each method does nothing when the view is null.
 */
package com.gw.jiaqirumeng.helper;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gw.jiaqirumeng.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageHelper {
    /**
     * @param iv  imageview
     * @param url 图片路径url
     */
    public static void load(ImageView iv, String url) {

        // Glide is bound to the view's own context, so the request follows that context's
        // lifecycle.
        if (iv != null) {

            Glide.with(iv.getContext())
                    .load(url)
                    .placeholder(R.mipmap.ic_default_pic)
                    .into(iv);
        }
    }

    /**
     * @param iv    imageview
     * @param resid 本地图片资源id
     */
    public static void load(ImageView iv, @DrawableRes int resid) {

        // No placeholder here, since a local resource is the image itself.
        if (iv != null) {
            Glide.with(iv.getContext())
                    .load(resid)
                    .into(iv);
        }
    }

    /**
     * 模糊图片处理
     * @param iv
     * @param picPath
     */
    public static void loadBlurImage(ImageView iv, String picPath) {

        if (iv != null) {

            Context context = iv.getContext();
            // The arguments are the library's blur radius 1 and sampling factor 5, so the image is
            // downsampled fivefold before a light blur.
            BlurTransformation transformation = new BlurTransformation(context, 1, 5);

            // Unlike load, no placeholder is set for the blurred image.
            Glide.with(iv.getContext())
                    .load(picPath)
                    .bitmapTransform(transformation)
                    .into(iv);
        }
    }
}
