/*
 * Fills nineteen fields of SubscriptionActivity from the inflated layout, each looked up by id and
 * cast to its declared class in the order listed. The first missing or mistyped view stops the
 * constructor with an exception naming that field. unbind reverses this: it nulls the same
 * nineteen fields and drops the activity, and a second call throws.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the views of SubscriptionActivity. The activity sets its own click listeners, so only
 * fields are bound here. unbind clears them once.
 */
public class SubscriptionActivity_ViewBinding implements Unbinder {

    /**
     * The only state here; no views are kept because no listeners need removing, and a null value
     * marks the bindings as cleared.
     */
    private SubscriptionActivity target;

    /**
     * Every lookup is required, so a layout without one of these ids, or with a view of another
     * class, throws here with the field name.
     */
    @UiThread
    public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
        // Held only for unbind; the lookups below write straight into the parameter.
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step; e.g. if clYearly were a
        // LinearLayout in the layout, the cast to ConstraintLayout fails and the message names
        // 'clYearly'.
        target.clYearly = Utils.findRequiredViewAsType(source, R.id.clYearly, "field 'clYearly'", ConstraintLayout.class);
        target.tvYearlyPrice = Utils.findRequiredViewAsType(source, R.id.tvYearlyPrice, "field 'tvYearlyPrice'", AppCompatTextView.class);
        target.tvMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPrice, "field 'tvMonthlyPrice'", AppCompatTextView.class);
        // tvContinue and cvContinue are separate ids of different classes, and the layout must
        // contain both.
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tvContinue, "field 'tvContinue'", AppCompatTextView.class);
        target.cvContinue = Utils.findRequiredViewAsType(source, R.id.cvContinue, "field 'cvContinue'", CardView.class);
        target.clMonthly = Utils.findRequiredViewAsType(source, R.id.clMonthly, "field 'clMonthly'", ConstraintLayout.class);
        target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", AppCompatTextView.class);
        target.tvRestorePurchase = Utils.findRequiredViewAsType(source, R.id.tvRestorePurchase, "field 'tvRestorePurchase'", AppCompatTextView.class);
        target.tvTermsOfUse = Utils.findRequiredViewAsType(source, R.id.tvTermsOfUse, "field 'tvTermsOfUse'", AppCompatTextView.class);
        target.tvMonthly = Utils.findRequiredViewAsType(source, R.id.tvMonthly, "field 'tvMonthly'", AppCompatTextView.class);
        target.tvYearly = Utils.findRequiredViewAsType(source, R.id.tvYearly, "field 'tvYearly'", AppCompatTextView.class);
        target.tvUnLockPlan = Utils.findRequiredViewAsType(source, R.id.tvUnLockPlan, "field 'tvUnLockPlan'", AppCompatTextView.class);
        target.tvActivePlan = Utils.findRequiredViewAsType(source, R.id.tvActivePlan, "field 'tvActivePlan'", AppCompatTextView.class);
        target.clActivePlan = Utils.findRequiredViewAsType(source, R.id.clActivePlan, "field 'clActivePlan'", ConstraintLayout.class);
        target.clPlan = Utils.findRequiredViewAsType(source, R.id.clPlan, "field 'clPlan'", ConstraintLayout.class);
        // ivBackSecond and ivBack are distinct ids; both must be present, since each lookup is
        // required.
        target.ivBackSecond = Utils.findRequiredViewAsType(source, R.id.ivBackSecond, "field 'ivBackSecond'", AppCompatImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        target.tvActivePlanName = Utils.findRequiredViewAsType(source, R.id.tvActivePlanName, "field 'tvActivePlanName'", AppCompatTextView.class);
        // The last lookup; if any earlier one threw, this and the other remaining fields stay
        // unset.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    }

    /**
     * Clears every field set in the constructor. It may run only once.
     */
    @Override
    public void unbind() {
        // Read into a local so the fields can be cleared after this.target is nulled.
        SubscriptionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields; the check above relies on it for every later call.
        this.target = null;

        // Mirrors the constructor field for field; a view added there needs its null here, or the
        // activity keeps it after unbind.
        target.clYearly = null;
        target.tvYearlyPrice = null;
        target.tvMonthlyPrice = null;
        target.tvContinue = null;
        target.cvContinue = null;
        target.clMonthly = null;
        target.tvPrivacyPolicy = null;
        target.tvRestorePurchase = null;
        target.tvTermsOfUse = null;
        target.tvMonthly = null;
        target.tvYearly = null;
        target.tvUnLockPlan = null;
        target.tvActivePlan = null;
        target.clActivePlan = null;
        target.clPlan = null;
        target.ivBackSecond = null;
        target.ivBack = null;
        target.tvActivePlanName = null;
        // After this, each bound field on the activity is null, so code that runs after unbind
        // must not use them.
        target.tvToolbarTitle = null;
    }
}
