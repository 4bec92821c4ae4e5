/*
 * Key names for values stored through ConfigHelper; CommonBiz uses REG_ID.
 */
package com.gw.jiaqirumeng.constants;

public class ConfigKey {
    public static final String REG_ID = "reg_id";
    public static final String PASSPORT = "passport";
}
