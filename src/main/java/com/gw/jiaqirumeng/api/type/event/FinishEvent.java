/*
 * Event type with no fields; its class alone identifies the event.
 */
package com.gw.jiaqirumeng.api.type.event;

import com.gw.jiaqirumeng.api.type.BaseType;

public class FinishEvent extends BaseType {
}
