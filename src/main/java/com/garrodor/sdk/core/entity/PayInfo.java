/*
 * Describes a purchase request, assembled by Builder and then immutable. The builder defaults to
 * an in-app product, a count of 1 and a coin rate of 10. getAmount derives the total charge from
 * unit price and count. Annotations mark count and coin rate as at least 1 and extra as required,
 * but building performs no checks.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.field.BoundIntField;
import com.garrodor.sdk.component.common.field.NonNullStringField;

/**
 * 支付信息
 */
public final class PayInfo {
    /**
     * 内购
     */
    public static final int PRODUCT_TYPE_IN_APP = 0;

    /**
     * 订阅
     */
    public static final int PRODUCT_TYPE_SUBSCRIPTION = 1;

    /**
     * 商品id
     */
    public final String productId;

    /**
     * 商品名
     */
    public final String productName;

    /**
     * 商品描述
     */
    public final String productDesc;

    /**
     * 商品价格(单价)
     */
    public final int productPrice;

    /**
     * 商品数量
     */
    @BoundIntField(min = 1, name = "产品数量")
    public final int productCount;

    /**
     * 商品类型
     */
    public final int productType;

    /**
     * 游戏币兑换比例
     */
    @BoundIntField(min = 1, name = "兑换比例")
    public final int coinRate;

    /**
     * 游戏币名称
     */
    public final String coinName;

    /**
     * 透传信息
     */
    @NonNullStringField(name = "透传信息")
    public final String extra;

    /**
     * Copies every builder field by value or by String reference, so later setter calls on the
     * same builder do not change an object already built.
     */
    public PayInfo(Builder builder) {
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.productDesc = builder.productDesc;
        this.productPrice = builder.productPrice;
        this.productCount = builder.productCount;
        this.productType = builder.productType;
        this.coinRate = builder.coinRate;
        this.coinName = builder.coinName;
        this.extra = builder.extra;
    }

    /**
     * 实际支付价格(总价)
     */
    public int getAmount() {
        // Example: price 600 and count 3 give 1800. The multiplication is int arithmetic, so it
        // wraps once the product passes Integer.MAX_VALUE.
        return this.productPrice * this.productCount;
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productPrice=" + productPrice +
                ", productCount=" + productCount +
                ", productType=" + productType +
                ", coinRate=" + coinRate +
                ", coinName='" + coinName + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public static class Builder {
        private String productId;
        private String productName;
        private String productDesc;
        private int productPrice;
        private int productCount;
        private int productType;
        private int coinRate;
        private String coinName;
        private String extra;

        /**
         * These defaults already satisfy the min = 1 bounds on count and rate, so callers only set
         * them to change them; unset strings stay null and the price stays 0.
         */
        public Builder() {
            this.productType = PRODUCT_TYPE_IN_APP;
            this.productCount = 1;
            this.coinRate = 10;
        }

        public PayInfo build() {
            return new PayInfo(this);
        }

        public Builder setCoinName(String coinName) {
            this.coinName = coinName;
            return this;
        }

        /**
         * Any int is stored here, including 0 or negatives; the annotation's min of 1 is the only
         * stated bound.
         */
        public Builder setCoinRate(int coinRate) {
            this.coinRate = coinRate;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Stored without a check; getAmount multiplies the price by whatever value is set here.
         */
        public Builder setProductCount(int productCount) {
            this.productCount = productCount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setProductPrice(int productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        /**
         * Meant to take PRODUCT_TYPE_IN_APP or PRODUCT_TYPE_SUBSCRIPTION; other ints are stored
         * unchanged.
         */
        public Builder setProductType(int productType) {
            this.productType = productType;
            return this;
        }
    }
}
