/*
 * APIResponse carrying one OrderInfo parsed from the order_info key.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class OrderInfoResponse extends APIResponse  {

    @SerializedName("order_info")
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
