package app.camera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.AdvancedAppSettingsActivity;
import com.lorsaria.gpsphotolocation.activities.BaseActivity;
import com.lorsaria.gpsphotolocation.activities.SubscriptionActivity;
import com.lorsaria.gpsphotolocation.application.BaseApplication;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.telriro.ads.AdPlaceholder;

import app.rewarded.RewardItem;
import app.rewarded.RewardedCallback;

/**
 * The app's premium facade: the premium state that billing gives at each launch and
 * SubscriptionActivity keeps, the paywall, and the ads that only non-premium users see.
 */
public class PremiumUtils {

    public static boolean isPremium() {
        return AppPref.getInstance(BaseApplication.getInstance()).getValue("IS_SUBSCRIPTION_PLAN_ACTIVE", false);
    }

    /**
     * Asks billing for the user's subscriptions and keeps the answer as the premium state, by the
     * paywall's rule: a purchased, renewing monthly or yearly plan is premium, none is not. Then
     * runs onDone; when billing can't answer, the state stays as it was.
     */
    public static void checkPurchases(Context context, Runnable onDone) {
        BillingClient billingClient = BillingClient.newBuilder(context).setListener((result, purchases) -> {
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onDone.run();
                    return;
                }
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS).build(), (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean active = false;
                        for (Purchase purchase : purchases) {
                            String productId = purchase.getProducts().get(0);
                            active |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAutoRenewing()
                                    && ("monthly_premium".equals(productId) || "yearly_premium".equals(productId));
                        }
                        AppPref.getInstance(context).setValue("IS_SUBSCRIPTION_PLAN_ACTIVE", active);
                    }
                    onDone.run();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static void showPremiumScreen(Activity activity, String source) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class).putExtra("source", source));
    }

    public static void showPurchaseDialog(FragmentManager fragmentManager) {
        new PurchaseDialog().show(fragmentManager, "purchase_dialog");
    }

    /**
     * The advanced camera's stamp settings, with the camera section.
     */
    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, AdvancedAppSettingsActivity.class));
    }

    /**
     * Shows a rewarded ad; its reward reaches the callback when the ad is closed.
     */
    public static void showRewardedAd(Activity activity, RewardedCallback callback) {
        AdPlaceholder.showRewarded(activity, () -> callback.onUserEarnedReward(new RewardItem("save", 1)));
    }

    /**
     * Shows an interstitial ad after the delay, unless the user is premium or the screen is gone.
     */
    public static void showInterstitialAfterDelay(Activity activity, int delayMs) {
        if (isPremium()) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) AdPlaceholder.showInterstitial(activity);
        }, delayMs);
    }

    /**
     * Called before the app opens another app: coming back must not show an app-open ad.
     */
    public static void onAppResume() {
        BaseActivity.skipAppOpenAd = true;
    }

    public static class PurchaseDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.unlock_premium)
                    .setMessage(R.string.purchase_dialog_message)
                    .setPositiveButton(R.string.go_premium, (d, w) -> showPremiumScreen(requireActivity(), "purchase_dialog"))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
