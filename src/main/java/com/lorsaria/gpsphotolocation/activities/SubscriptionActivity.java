/*
 * Sells and shows two auto-renewing subscriptions through the Google Play Billing library. On
 * resume the activity connects a BillingClient and reads the owned subscriptions to choose between
 * an active-plan panel and a plan picker, and it fetches the price of each product. Tapping a plan
 * card only records a base plan id. Continue then queries product details again and launches the
 * billing flow for the offer whose base plan matches. Results return through onPurchasesUpdated,
 * which acknowledges new purchases, writes premium flags to AppPref and the static
 * AdState.showAds, and redraws the screen. selectedBasePlanId decides what is bought, while
 * selectedProductId names the plan passed to the Play subscriptions page.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import interfaces.PurchaseListener;
import utils.AdState;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;

public class SubscriptionActivity extends BaseActivity implements PurchaseListener, View.OnClickListener {
    @BindView(R.id.clYearly)
    ConstraintLayout clYearly;

    @BindView(R.id.tvYearlyPrice)
    AppCompatTextView tvYearlyPrice;

    @BindView(R.id.tvMonthlyPrice)
    AppCompatTextView tvMonthlyPrice;

    @BindView(R.id.tvContinue)
    AppCompatTextView tvContinue;

    @BindView(R.id.cvContinue)
    CardView cvContinue;

    @BindView(R.id.clMonthly)
    ConstraintLayout clMonthly;

    @BindView(R.id.tvPrivacyPolicy)
    AppCompatTextView tvPrivacyPolicy;

    @BindView(R.id.tvRestorePurchase)
    AppCompatTextView tvRestorePurchase;

    @BindView(R.id.tvTermsOfUse)
    AppCompatTextView tvTermsOfUse;

    @BindView(R.id.tvMonthly)
    AppCompatTextView tvMonthly;

    @BindView(R.id.tvYearly)
    AppCompatTextView tvYearly;

    @BindView(R.id.tvUnLockPlan)
    AppCompatTextView tvUnLockPlan;

    @BindView(R.id.tvActivePlan)
    AppCompatTextView tvActivePlan;

    @BindView(R.id.clActivePlan)
    ConstraintLayout clActivePlan;

    @BindView(R.id.clPlan)
    ConstraintLayout clPlan;

    @BindView(R.id.ivBackSecond)
    AppCompatImageView ivBackSecond;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;

    @BindView(R.id.tvActivePlanName)
    AppCompatTextView tvActivePlanName;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    /**
     * Starts true so the first onResume connects billing. onResume resets it to false, and the
     * terms and restore links set it true again, so coming back from the subscriptions page
     * re-reads purchases.
     */
    private boolean shouldConnectOnResume = true;

    /**
     * Compared with each offer's getBasePlanId when buying. Base plan ids use hyphens, unlike the
     * product ids, which use underscores. It defaults to yearly, the card that showNoPlanUi draws
     * as selected.
     */
    private String selectedBasePlanId = "yearly-premium";
    /**
     * Built lazily by whichever of connectBilling or startPurchase runs first, and reused by the
     * other.
     */
    private BillingClient billingClient;

    /**
     * Both subscription product ids, sent with every product-details query. "subs" is the string
     * value of BillingClient.ProductType.SUBS.
     */
    private List<QueryProductDetailsParams.Product> productParams = Arrays.asList(
            QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("monthly_premium")
                    .setProductType("subs")
                    .build(),
            QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("yearly_premium")
                    .setProductType("subs")
                    .build()
    );

    /**
     * Product id of the plan the screen last applied, set by the apply*PlanState methods and by
     * showNoPlanUi. While it is still null, openSubscriptionManagement opens the general
     * subscriptions list instead of a single plan.
     */
    private String selectedProductId = null;


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_subscription;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns this activity as the PurchaseListener, the same object the BillingClient is built
     * with through setListener.
     */
    protected PurchaseListener getBillingListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setClickListeners();
    }

    /**
     * All eight views share onClick, which dispatches on the view id.
     */
    private void setClickListeners() {
        tvPrivacyPolicy.setOnClickListener(this);
        clMonthly.setOnClickListener(this);
        tvRestorePurchase.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        clYearly.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBackSecond.setOnClickListener(this);
        tvTermsOfUse.setOnClickListener(this);
    }

    /**
     * For an owned monthly plan, greys out and disables only the monthly card, so the yearly card
     * and Continue stay usable as an upgrade path. The view block is skipped when tvActivePlanName
     * is null, but the flags below are written in any case.
     */
    private void applyMonthlyPlanState() {
        if (tvActivePlanName != null) {
            tvActivePlanName.setText(getString(R.string.monthly));
            clMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_disable_bg));
            tvMonthly.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            tvMonthlyPrice.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            clMonthly.setClickable(false);
        }
        // Used as the sku parameter when the subscriptions page is opened.
        selectedProductId = "monthly_premium";

        // Same premium flag set as the acknowledged branch of processPurchases, plus the
        // active-plan marker. Other screens read these AppPref keys by their exact strings.
        AppPref.getInstance(SubscriptionActivity.this).setValue("IS_SUBSCRIPTION_PLAN_ACTIVE", true);
        AppPref.getInstance(this).setValue("EEA_USER", false);
        AdState.showAds = false;
        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
        AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
        refreshPremiumState();
    }

    /**
     * For an owned yearly plan, disables both cards and the Continue button, so no further
     * purchase can start from this screen.
     */
    private void applyYearlyPlanState() {
        if (tvActivePlanName != null) {
            tvActivePlanName.setText(getString(R.string.yearly));
            clMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_disable_bg));
            clYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_disable_bg));
            tvMonthly.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            tvMonthlyPrice.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            tvYearly.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            tvYearlyPrice.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
            clMonthly.setClickable(false);
            clYearly.setClickable(false);
            tvContinue.setClickable(false);
            cvContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_disable_bg));
            tvContinue.setTextColor(ContextCompat.getColor(this, R.color.disable_plan_color));
        }
        selectedProductId = "yearly_premium";

        AppPref.getInstance(SubscriptionActivity.this).setValue("IS_SUBSCRIPTION_PLAN_ACTIVE", true);
        AppPref.getInstance(this).setValue("EEA_USER", false);
        AdState.showAds = false;
        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
        AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
        refreshPremiumState();
    }

    /**
     * Swaps the plan picker for the active-plan panel and shows the "my plan" toolbar title. It
     * only changes views and writes no preferences; the apply*PlanState call that follows does
     * that.
     */
    private void showActivePlanUi() {
        if (clActivePlan != null) {
            clActivePlan.setVisibility(View.VISIBLE);
            tvActivePlan.setVisibility(View.VISIBLE);
            clPlan.setVisibility(View.GONE);
            tvUnLockPlan.setText(getString(R.string.unlock_premium));
            tvToolbarTitle.setVisibility(View.VISIBLE);
            tvToolbarTitle.setText(getString(R.string.my_plan));
        }
    }

    /**
     * Returns the picker to its default look, with yearly highlighted and both cards and Continue
     * enabled in normal colours. This undoes the disabling applied by applyMonthlyPlanState or
     * applyYearlyPlanState.
     */
    private void showNoPlanUi() {
        if (clActivePlan != null) {
            clActivePlan.setVisibility(View.GONE);
            tvActivePlan.setVisibility(View.GONE);
            clPlan.setVisibility(View.VISIBLE);
            tvUnLockPlan.setText(getString(R.string.unlock_premium));
            tvToolbarTitle.setVisibility(View.GONE);
            tvToolbarTitle.setText("");
            tvActivePlanName.setText("");
            clMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_un_select_bg));
            clYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_select_bg));
            tvMonthly.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvMonthlyPrice.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvYearly.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvYearlyPrice.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            clMonthly.setClickable(true);
            clYearly.setClickable(true);
            tvContinue.setClickable(true);
            cvContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_continue_btn__bg));
            tvContinue.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        // Set to yearly even though nothing is owned, so the subscriptions link still carries a
        // sku.
        selectedProductId = "yearly_premium";

        // Only this flag is cleared here. REMOVE_ADS_KEY and IS_PURCHASE_PENDING are cleared by
        // the caller in queryActivePurchases just before.
        AppPref.getInstance(SubscriptionActivity.this).setValue("IS_SUBSCRIPTION_PLAN_ACTIVE", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivBackSecond:
                SubscriptionActivity.this.onBackPressed();
                break;
            case R.id.clMonthly:
                // Choosing a card only stores the base plan id and moves the highlight. Nothing is
                // bought until Continue calls startPurchase, which reads this value.
                selectedBasePlanId = "monthly-premium";
                clYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_un_select_bg));
                clMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_select_bg));
                break;
            case R.id.clYearly:
                selectedBasePlanId = "yearly-premium";
                clYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_select_bg));
                clMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_plan_un_select_bg));
                break;
            case R.id.tvContinue:
                startPurchase();
                break;
            case R.id.tvPrivacyPolicy:
                openPrivacyPolicy();
                break;
            case R.id.tvTermsOfUse:
            // Terms and restore both open the Play subscriptions page. Setting the flag makes the
            // next onResume reconnect and re-query, so a plan changed or cancelled there appears
            // on return.
            case R.id.tvRestorePurchase:
                shouldConnectOnResume = true;
                openSubscriptionManagement();
                break;
        }
    }

    /**
     * Opens the policy page inside PrivacyPolicyActivity, with the address passed as the "url"
     * extra. Without a connection a no-internet dialog is shown instead.
     */
    public void openPrivacyPolicy() {
        if (PhotoUtils.isInternetConnected(this)) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("url", "http://policy-host.example:8081/".concat("consent/policy/").concat("GONEXT"));
            startActivity(intent);
        } else {
            PopupDialogs.showNoInternetDialog(this);
        }
    }

    /**
     * Declared by PurchaseListener; this screen takes no action on it.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // USER_CANCELED and default share one branch, so every code other than OK and
        // ITEM_ALREADY_OWNED only refreshes premium state. An OK result with a null list does
        // nothing.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    processPurchases(list);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
            default:
                refreshPremiumState();
                break;
            // An already-owned item triggers queryPurchasesAgain, whose result arrives in
            // onQueryPurchasesResponse and then processPurchases.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                queryPurchasesAgain();
                break;
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult,
                                         List<Purchase> purchases) {
        // Feeds purchases re-read by queryPurchasesAgain into processPurchases, the same path a
        // new purchase takes from onPurchasesUpdated.
        processPurchases(purchases);
    }

    /**
     * Calling this twice does no harm: it builds the client once, then runs the purchase and price
     * queries if the client is ready. Otherwise it starts a connection, and the OK setup callback
     * calls connectBilling again, which now finds the client ready. A failed setup or a later
     * disconnect leaves things unconnected until the next call.
     */
    private void connectBilling() {
        if (billingClient == null) {
            // enablePendingPurchases lets PENDING purchases arrive; processPurchases records them
            // in its else branch.
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (billingClient.isReady()) {
            queryActivePurchases();
            queryProductDetails();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connectBilling();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Sets the screen's mode from the subscriptions the account owns. Each purchased,
     * auto-renewing product shows the active panel with its plan, an empty list shows the picker,
     * and a failed query shows an error dialog.
     */
    private void queryActivePurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && !purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                // Only the first product id of each purchase is examined.
                                String productId = purchase.getProducts().get(0);
                                // Both checks need PURCHASED and isAutoRenewing. A purchase that
                                // fails either check changes nothing in this loop, so the views
                                // stay as laid out.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                        purchase.isAutoRenewing() && "monthly_premium".equals(productId)) {
                                    showActivePlanUi();
                                    applyMonthlyPlanState();
                                }
                                // Each purchase is checked on its own. With both plans owned, the
                                // plan applied last sets selectedProductId and the plan name
                                // shown.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                        purchase.isAutoRenewing() && "yearly_premium".equals(productId)) {
                                    showActivePlanUi();
                                    applyYearlyPlanState();
                                }
                            }
                        } else {
                            // No owned subscriptions: the ad-removal and pending flags are cleared
                            // and the picker is shown.
                            AppPref.getInstance(SubscriptionActivity.this).setValue("REMOVE_ADS_KEY", false);
                            AppPref.getInstance(SubscriptionActivity.this).setValue("IS_PURCHASE_PENDING", false);
                            showNoPlanUi();
                            refreshPremiumState();
                        }
                    } else {
                        // Any result code other than OK, including a failed connection, shows this
                        // dialog instead of changing flags.
                        showErrorDialog(getString(R.string.something_went_wrong_please_try_again_after_sometime), true);
                    }
                }
        );
    }

    /**
     * Opens the Play subscriptions page in a browser or the store app. For example, with
     * selectedProductId "yearly_premium" the URL ends in "?sku=yearly_premium&package=" followed
     * by this app's package name.
     */
    private void openSubscriptionManagement() {
        String url;
        if (selectedProductId == null) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            url = String.format(
                    "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                    selectedProductId, getApplicationContext().getPackageName()
            );
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Re-reads owned subscriptions with the activity as callback. Results go to
     * onQueryPurchasesResponse and processPurchases rather than to the mode-setting lambda in
     * queryActivePurchases.
     */
    private void queryPurchasesAgain() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                this
        );
    }

    /**
     * Fetches both products only to show their prices. A price is filled in only when the
     * product's first offer has the expected base plan; otherwise its text view keeps the text
     * from the layout.
     */
    private void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productParams)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                for (ProductDetails productDetails : productDetailsList) {
                    String productId = productDetails.getProductId();
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                    if ("monthly_premium".equals(productId)) {
                        if (offerDetails != null && !offerDetails.isEmpty()) {
                            ProductDetails.SubscriptionOfferDetails monthlyOfferDetails = offerDetails.get(0);
                            if (monthlyOfferDetails.getBasePlanId().equals("monthly-premium")) {
                                // The text update is posted with runOnUiThread because it touches
                                // a view from the billing callback.
                                runOnUiThread(() -> updateMonthlyPrice(offerDetails));
                            }
                        }
                    } else if ("yearly_premium".equals(productId)) {
                        if (offerDetails != null && !offerDetails.isEmpty()) {
                            ProductDetails.SubscriptionOfferDetails yearlyOfferDetails = offerDetails.get(0);
                            if (yearlyOfferDetails.getBasePlanId().equals("yearly-premium")) {
                                runOnUiThread(() -> updateYearlyPrice(offerDetails));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the formatted price of the first pricing phase of the first offer. If that offer has
     * several phases, later phases are not displayed.
     */
    private void updateMonthlyPrice(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        if (tvMonthlyPrice != null) {
            ProductDetails.PricingPhase phase = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
            tvMonthlyPrice.setText(phase.getFormattedPrice());
        }
    }

    private void updateYearlyPrice(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        if (tvYearlyPrice != null) {
            ProductDetails.PricingPhase phase = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
            tvYearlyPrice.setText(phase.getFormattedPrice());
        }
    }

    /**
     * Buy path, using the same connect-then-retry pattern as connectBilling. Once the client is
     * ready it queries product details again and launches a flow for each product whose first
     * offer's base plan equals selectedBasePlanId. For example, after the monthly card is tapped
     * the value is "monthly-premium", so the monthly product matches and the yearly product does
     * not.
     */
    private void startPurchase() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (billingClient.isReady()) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productParams)
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails productDetails : productDetailsList) {
                        String productId = productDetails.getProductId();
                        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();

                            if ("monthly_premium".equals(productId)) {
                                if (offerDetails != null && !offerDetails.isEmpty() && offerDetails.get(0).getBasePlanId().equals(selectedBasePlanId)) {
                                    launchPurchaseFlow(productDetails);
                                }

                        } else if ("yearly_premium".equals(productId)) {
                            if (offerDetails != null && !offerDetails.isEmpty() && offerDetails.get(0).getBasePlanId().equals(selectedBasePlanId)) {
                                launchPurchaseFlow(productDetails);
                            }
                        }
                    }
                }
            });
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Retries the whole purchase once the connection is set up, so the
                        // Continue tap is not lost while billing connects.
                        startPurchase();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Scans every offer of the product, not only the first. It calls launchBillingFlow for each
     * offer whose base plan id equals selectedBasePlanId and that has an offer token.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
        if (offerDetailsList != null) {
            for (int i = 0; i < offerDetailsList.size(); i++) {
                ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailsList.get(i);
                if (offerDetails.getBasePlanId().equals(selectedBasePlanId)) {
                    String offerToken = offerDetails.getOfferToken();
                    if (offerToken != null) {
                        // One product per flow, paired with the token that picks the chosen base
                        // plan's offer.
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                        );
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        billingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams);
                    }
                }
            }
        }
    }

    /**
     * Purchased, auto-renewing subscriptions split on acknowledgement. Unacknowledged ones are
     * acknowledged and skipped; acknowledged ones get the premium flags and their plan view. Any
     * other state changes flags only for purchases that contain monthly_premium.
     */
    private void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                    purchase.isAutoRenewing()) {

                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                    // Skips the plan view for now. acknowledgeListener later re-reads the
                    // purchases, and this purchase returns acknowledged and takes the else branch.
                    continue;
                } else {
                    AppPref.getInstance(SubscriptionActivity.this).setValue("EEA_USER", false);
                    AdState.showAds = false;
                    AppPref.getInstance(SubscriptionActivity.this).setValue("REMOVE_ADS_KEY", true);
                    applyAdFreeState();
                    refreshPremiumState();
                }

                // Reached only for acknowledged purchases, because unacknowledged ones left
                // through continue above.
                showActivePlanUi();

                // As in queryActivePurchases, only the first product id decides which plan state
                // is applied.
                if ("monthly_premium".equals(purchase.getProducts().get(0))) {
                    applyMonthlyPlanState();
                }
                if ("yearly_premium".equals(purchase.getProducts().get(0))) {
                    applyYearlyPlanState();
                }
                refreshPremiumState();
            } else {
                // UNSPECIFIED_STATE clears the ad-removal and pending flags, and PENDING sets the
                // pending flag. Both checks require monthly_premium among the products.
                if (purchase.getProducts().contains("monthly_premium") &&
                        purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    AppPref.getInstance(SubscriptionActivity.this).setValue("REMOVE_ADS_KEY", false);
                    AppPref.getInstance(SubscriptionActivity.this).setValue("IS_PURCHASE_PENDING", false);
                } else if (purchase.getProducts().contains("monthly_premium") &&
                        purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    AppPref.getInstance(SubscriptionActivity.this).setValue("IS_PURCHASE_PENDING", true);
                }
            }
        }
    }

    // Unlocks premium once Play confirms the acknowledgement: the purchases are read again, now
    // acknowledged, and their plan applied.
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // A failed acknowledgement changes no flags. The purchase stays unacknowledged and is
            // tried again the next time processPurchases sees it.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                AppPref.getInstance(SubscriptionActivity.this).setValue("EEA_USER", false);
                AdState.showAds = false;
                AppPref.getInstance(SubscriptionActivity.this).setValue("REMOVE_ADS_KEY", true);
                applyAdFreeState();
                AppPref.getInstance(SubscriptionActivity.this).setValue("IS_PURCHASE_PENDING", false);
                refreshPremiumState();
                // Re-reads the purchases so processPurchases finds them acknowledged and applies
                // the matching plan view.
                queryPurchasesAgain();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, whether or not billing reconnects.
        BaseActivity.skipAppOpenAd = false;
        // Billing connects only on the first resume and after the terms or restore links, which
        // turn the flag back on.
        if (shouldConnectOnResume) {
            shouldConnectOnResume = false;
            connectBilling();
        }
    }
}
