/*
 * Robolectric tests of premium state, which PaidUser sets before each launch. The paywall opened
 * from the home screen shows its plan prices. A purchase makes the user premium only after the
 * main looper has acknowledged it. Each launch reads the subscription again and shows or hides the
 * home buttons, the collage banner and the settings ad slot, and sends a locked layout theme
 * either to the editor or to the paywall. The paywall's links open the store, and the privacy
 * policy opens only with a network.
 */
package com.lorsaria.gpsphotolocation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PaidUser;
import com.android.billingclient.api.Purchase;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.camera.util.PremiumUtils;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static SubscriptionActivity openPaywallFromHome() throws Exception {
        // The in-app button starts the paywall. Idling runs the click, then StartApp.start creates
        // the activity from the recorded intent.
        Activity home = StartApp.launch();
        home.findViewById(R.id.ivInApp).performClick();
        ShadowLooper.idleMainLooper();
        return StartApp.start(shadowOf(home).getNextStartedActivity());
    }

    private static void clickLayoutTheme(LayoutActivity themes, int position) {
        RecyclerView list = themes.findViewById(R.id.rvLayouts);
        // measure(0, 0) passes UNSPECIFIED specs, and the 20000 px tall layout gives every theme a
        // bound holder, so any position can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // The click goes to the clLayout child, not the row view, because that child takes the
        // click.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clLayout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anUnpaidUserSeesThePlansAndABuyEndsUnpaid() throws Exception {
        SubscriptionActivity paywall = openPaywallFromHome();

        // Prices come from the billing product details, checked only by substring because the text
        // around them may vary.
        assertTrue(((TextView) paywall.findViewById(R.id.tvMonthlyPrice)).getText().toString().contains("4.99"));
        assertTrue(((TextView) paywall.findViewById(R.id.tvYearlyPrice)).getText().toString().contains("29.99"));
        paywall.findViewById(R.id.clMonthly).performClick();
        paywall.findViewById(R.id.tvContinue).performClick();
        ShadowLooper.idleMainLooper();

        // With no purchase recorded, the buy flow leaves the user unpaid, and the plan list stays
        // shown instead of the active plan.
        assertFalse(PremiumUtils.isPremium());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.clPlan).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.clActivePlan).getVisibility());
    }

    private static void assertChecks(Activity home, boolean premium) throws Exception {
        // Each check flips with premium: the in-app button and the ads hide, and the top image
        // shows.
        assertEquals(premium ? View.GONE : View.VISIBLE, home.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(premium ? View.VISIBLE : View.GONE, home.findViewById(R.id.ivTopImage).getVisibility());
        LayoutActivity themes = StartApp.start(new Intent(home, LayoutActivity.class));
        // Theme at position 1 is gated: premium users go to the editor, others to the paywall.
        clickLayoutTheme(themes, 1);
        assertEquals((premium ? LayoutEditActivity.class : SubscriptionActivity.class).getName(),
                shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        PhotoGridActivity grid = StartApp.start(new Intent(home, PhotoGridActivity.class));
        assertEquals(premium ? View.GONE : View.VISIBLE, grid.findViewById(R.id.banner).getVisibility());
        AdvancedAppSettingsActivity settings = StartApp.start(new Intent(home, AdvancedAppSettingsActivity.class));
        assertEquals(premium ? View.GONE : View.VISIBLE, settings.findViewById(R.id.flNativeAd).getVisibility());
    }

    @Test
    public void eachLaunchTakesThePremiumStateFromBilling() throws Exception {
        PaidUser.subscribe("yearly_premium", true);
        Activity home = StartApp.launch();
        assertChecks(home, true);
        SubscriptionActivity paywall = StartApp.start(new Intent(home, SubscriptionActivity.class));
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.clActivePlan).getVisibility());
        assertEquals("Yearly", ((TextView) paywall.findViewById(R.id.tvActivePlanName)).getText().toString());
        // The second back button must be laid out wider than 48 px when the active plan is shown.
        assertTrue(paywall.findViewById(R.id.ivBackSecond).getWidth() > 48);

        // After the reset, a new launch must read the unpaid state again and not keep the earlier
        // premium flag.
        PaidUser.reset();
        assertChecks(StartApp.launch(), false);
    }

    @Test
    public void premiumWaitsForThePurchaseToBeAcknowledged() throws Exception {
        SubscriptionActivity paywall = openPaywallFromHome();
        // An unacknowledged monthly purchase, handed to the paywall as if billing had just
        // returned it.
        Purchase bought = PaidUser.subscribe("monthly_premium", false);

        paywall.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        // Right after the update the user is not yet premium; acknowledgment runs on the main
        // looper.
        assertFalse(PremiumUtils.isPremium());

        // Idling runs the acknowledgment. Only then do the premium flag and the Monthly plan name
        // appear.
        ShadowLooper.idleMainLooper();
        assertTrue(bought.isAcknowledged());
        assertTrue(PremiumUtils.isPremium());
        assertEquals("Monthly", ((TextView) paywall.findViewById(R.id.tvActivePlanName)).getText().toString());
    }

    @Test
    public void restoreAndTermsOpenTheStoreAndThePrivacyPolicyNeedsTheInternet() throws Exception {
        SubscriptionActivity paywall = openPaywallFromHome();
        // Both Restore and Terms of use open the same store subscriptions page with ACTION_VIEW.
        for (int link : new int[]{R.id.tvRestorePurchase, R.id.tvTermsOfUse}) {
            paywall.findViewById(link).performClick();
            Intent store = shadowOf(paywall).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
        }

        paywall.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent policy = shadowOf(paywall).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen gets its address through the url extra.
        assertNotNull(policy.getStringExtra("url"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the policy link shows a dialog and starts no activity.
        shadowOf(network).setActiveNetworkInfo(null);
        paywall.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(paywall).getNextStartedActivity());
    }
}
