/*
 * Glide module that moves Glide's disk cache into a named folder of the app's internal cache
 * directory, with the size cap from GlideCatchConfig. Glide calls applyOptions while building
 * itself, so the setting is in place before the first load.
 */
package com.gw.jiaqirumeng.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.gw.jiaqirumeng.constants.GlideCatchConfig;

/**
 * Glide的磁盘缓存：应用缓存目录下的 GlideCatchConfig 目录与大小（在清单中注册）
 */
public class GlideCatchModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ImageHelperTest looks for this folder under getCacheDir after a load.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, GlideCatchConfig.GLIDE_CARCH_DIR,
                GlideCatchConfig.GLIDE_CATCH_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide's default loaders serve every model the app loads
    }
}
