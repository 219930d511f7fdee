/*
 * Stand-in for Google Analytics (not served here): what was done with the products of a hit.
 */
package com.google.android.gms.analytics.ecommerce;

/**
 * Google Analytics' ProductAction keeps the action and each value set on it; this stub ignores
 * every argument.
 */
public class ProductAction {
    public ProductAction(String action) {
    }

    public ProductAction setProductActionList(String productActionList) {
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return this;
    }

    public ProductAction setTransactionTax(double tax) {
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        return this;
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return this;
    }

    public ProductAction setCheckoutOptions(String options) {
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        return this;
    }
}
