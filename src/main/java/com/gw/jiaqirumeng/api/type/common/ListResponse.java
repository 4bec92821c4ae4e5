/*
 * Envelope variant whose payload is a list of rows beside the inherited status and message.
 */
package com.gw.jiaqirumeng.api.type.common;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    public List<T> rows;
}
