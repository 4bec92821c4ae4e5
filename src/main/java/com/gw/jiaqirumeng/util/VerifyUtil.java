/*
 * Accepts only an exact eleven-digit match, and null is rejected. For example, "13812345678"
 * passes, while "12812345678" (second digit 2), "1381234567" (ten digits) and "+8613812345678"
 * fail.
 */
package com.gw.jiaqirumeng.util;

import java.util.regex.Pattern;

public class VerifyUtil {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 是否为大陆手机号：1开头，第二位3到9，共11位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
