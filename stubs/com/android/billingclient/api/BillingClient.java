package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (billing services are not rebuilt). It connects at
 * once, knows a small catalogue of two subscriptions, and answers unpaid: it holds no purchase and
 * every purchase flow ends cancelled. Only a test in this package may hold purchases, by filling
 * {@link #ownedPurchases}. Every answer comes on the main looper.
 */
public class BillingClient {
    /**
     * The purchases the store holds for this user, each for a catalogue product; empty unless a
     * test fills it.
     */
    static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub, whereas the library binds to the Play Store's billing
     * service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds and never calls onBillingServiceDisconnected, while the library reports
     * failed setups and dropped connections.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            answer(() -> listener.onQueryPurchasesResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            for (String productId : purchase.getProducts()) {
                ProductDetails product = findProduct(productId);
                if (product != null && product.productType.equals(params.productType)) {
                    purchases.add(purchase);
                    break;
                }
            }
        }
        answer(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            answer(() -> listener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            ProductDetails product = findProduct(wanted.productId);
            if (product != null && product.productType.equals(wanted.productType)) {
                found.add(product);
            }
        }
        answer(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** Opens the flow, which ends unpaid: the listener hears USER_CANCELED with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        answer(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            answer(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED)));
            return;
        }
        Purchase held = null;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                held = purchase;
            }
        }
        if (held == null) {
            answer(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
            return;
        }
        Purchase acknowledged = held;
        answer(() -> {
            acknowledged.markAcknowledged();
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        });
    }

    private void answer(Runnable callback) {
        mainHandler.post(callback);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static ProductDetails findProduct(String productId) {
        for (ProductDetails product : catalogue()) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** The store's products, priced in US dollars and formatted for the current locale. */
    private static List<ProductDetails> catalogue() {
        return Arrays.asList(
                subscription("monthly_premium", "monthly-premium", "4.99"),
                subscription("yearly_premium", "yearly-premium", "29.99"));
    }

    private static ProductDetails subscription(String productId, String basePlanId, String priceUsd) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance("USD"));
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(format.format(new BigDecimal(priceUsd)));
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                basePlanId, productId + ":" + basePlanId,
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, ProductType.SUBS, Collections.singletonList(offer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() checks nothing, whereas the library's build() throws when
         * no purchases listener was set or pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
        String SUBS = "subs";
    }
}
