/*
 * Empty base type: every subclass becomes Serializable and carries the UnMixable marker.
 */
package com.gw.jiaqirumeng.api.type;

import com.gw.jiaqirumeng.api.UnMixable;

import java.io.Serializable;

public class BaseType implements UnMixable, Serializable {
}
