package interfaces;

import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * What the paywall hears from billing.
 */
public interface PurchaseListener extends PurchasesUpdatedListener, PurchasesResponseListener {
    void onComplete();
}
