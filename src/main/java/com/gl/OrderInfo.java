/*
 * A pair of ints; a list of these is what MacroHandle.macroOrderReq sends, unchanged, to native
 * code.
 */
package com.gl;

public final class OrderInfo {
    
    public int mId;
    
    public int mOrder;

    /**
     * Neither value is checked, so duplicate ids or duplicate orders in a list are passed along
     * exactly as given.
     */
    public OrderInfo(
            int id
            , int order
    ) {
        this.mId = id;
        this.mOrder = order;
    }

    public int getId() {
        return mId;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "mId=" + mId +
                ",mOrder=" + mOrder +
        "}";
    }

}
