/*
 * Paging window read by Gson, with rows_found mapped onto rowsFound.
 */
package com.gw.jiaqirumeng.api.type.common;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("rows_found")
    public int rowsFound;
    
    public int limit;
    public int offset;

    /**
     * Example: 45 found, offset 20, limit 20 gives 45 > 40, so true.
     */
    public boolean hasMore() {
        return rowsFound > (offset + limit);
    }
}
