/*
 * Glide disk-cache folder name and size limit of 150,000,000 bytes.
 */
package com.gw.jiaqirumeng.constants;

public class GlideCatchConfig {
    public static final String GLIDE_CARCH_DIR = "image_catch";
    public static final int GLIDE_CATCH_SIZE = 150 * 1000 * 1000;
}
