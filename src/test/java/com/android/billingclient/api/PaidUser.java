package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test code alone makes the billing stand-in hold a subscription: the user has paid.
 */
public class PaidUser {

    public static Purchase subscribe(String productId, boolean acknowledged) throws JSONException {
        Purchase purchase = new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseState\":" + Purchase.PurchaseState.PURCHASED
                + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":" + acknowledged + ",\"autoRenewing\":true}", "signature");
        BillingClient.ownedPurchases.add(purchase);
        return purchase;
    }

    public static void reset() {
        BillingClient.ownedPurchases.clear();
    }
}
