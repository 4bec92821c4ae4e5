package com.gw.jiaqirumeng.api.type.event;

import com.gw.jiaqirumeng.api.type.BaseType;

/**
 * 退出事件
 */
public class LogoutEvent extends BaseType {
}
