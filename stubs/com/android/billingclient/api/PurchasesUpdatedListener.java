package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener: the end of a purchase flow. */
public interface PurchasesUpdatedListener {
    /** {@code purchases} is null when the flow ends without a purchase. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
