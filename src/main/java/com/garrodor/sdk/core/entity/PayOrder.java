/*
 * Records a payment order parsed from JSON: a transaction id, the amount actually charged as an
 * int, a callback URL and the product id, each under the key in its JsonField annotation.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;

/**
 * 支付订单
 */
public final class PayOrder {
    /**
     * 交易流水号
     */
    @JsonField(key = "order_id")
    public String id;

    /**
     * 实际支付价格
     */
    @JsonField(key = "amount")
    public int amount;

    /**
     * 交易回调
     */
    @JsonField(key = "callback")
    public String callbackUrl;

    /**
     * 交易商品id
     */
    @JsonField(key = "product_id")
    public String productId;


    /**
     * Prints all four fields, including the callback URL, for logging.
     */
    @Override
    public String toString() {
        return "PayOrder{" +
                "id='" + id + '\'' +
                ", amount=" + amount +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
