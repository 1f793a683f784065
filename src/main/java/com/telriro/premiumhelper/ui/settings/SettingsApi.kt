/*
 * Connects settings-screen views to PremiumHelper actions. Each bind method sets a click listener
 * that calls the matching open method, and most open methods cast the Context to Activity or
 * AppCompatActivity, forward to the PremiumHelper singleton, and ignore the click when the cast
 * fails. The remove-ads and CMP views are also hidden on each resume while the user is premium.
 * The remaining methods start a settings activity or build a settings fragment from a
 * Settings.Config.
 */
package com.telriro.premiumhelper.ui.settings

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.testy.TestyUtils
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsApi {

    // region bind

    fun bindAppVersionView(view: View) {
        // Goes through the singleton's settings instance rather than this one, and does nothing
        // unless the view's context is an AppCompatActivity.
        view.setOnClickListener {
            (view.context as? AppCompatActivity)?. let { activity ->
                PremiumHelper.getInstance().settings.openSecretSettingActivity(activity)
            }
        }
    }

    fun bindRemoveAdsView(view: View, source: String = "preferences") {
        // Visibility is not set here, only on the next onResume of the context's lifecycle.
        hideIfPremium(view)
        view.setOnClickListener {
            openRemoveAdsScreen(source)
        }
    }

    fun bindRateView(view: View, source: String = "preferences") {
        view.setOnClickListener {
            openRateAppDialog(view.context, source)
        }
    }

    fun bindCMPView(view: View) {
        // The context is captured once at bind time and reused by every click.
        val context = view.context
        hideIfPremium(view)
        view.setOnClickListener {
            openCMPDialog(context)
        }
    }

    fun bindCustomerSupportView(view: View, email: String, subject: String? = null) {
        view.setOnClickListener {
            openCustomerSupportScreen(view.context, email, subject)
        }
    }

    fun bindShareAppView(view: View) {
        view.setOnClickListener {
            openShareAppDialog(view.context)
        }
    }

    fun bindTermsView(view: View) {
        view.setOnClickListener { openTermsScreen(view.context) }
    }

    fun bindPrivacyView(view: View) {
        view.setOnClickListener { openPrivacyScreen(view.context) }
    }

    // endregion

    // region open screen
    fun openSettingActivity(context: Context, config: Settings.Config = Settings.Config.Builder().build()) {
        /**
         * Use default settings
         */
        openCustomSettingActivity(context, config, PHSettingsActivity::class.java)
    }

    /**
     * Use custom settings
     */
    fun <T : PHSettingsActivity<*>> openCustomSettingActivity(
        context: Context,
        config: Settings.Config = Settings.Config.Builder().build(),
        activityClass: Class<T>,
    ) {
        // When no config is passed, a default config is built fresh on each call.
        PHSettingsActivity.start(context, config, activityClass)
    }

    /**
     * buildSettingsFragment
     * @return [PhSettingsFragment]
     */
    fun buildSettingsFragment(
        config: Settings.Config = Settings.Config.Builder().build()
    ): PhSettingsFragment {
        return PhSettingsFragment().apply {
            // The config travels as the fragment's arguments Bundle, so it is restored when the
            // system recreates the fragment.
            arguments = config.asBundle()
        }
    }


    fun openRemoveAdsScreen(source: String) {
        PremiumHelper.getInstance().showRemoveAds(source)
    }

    /**
     * An AppCompatActivity is needed for supportFragmentManager, so any other context silently
     * drops the request.
     */
    fun openRateAppDialog(context: Context, source: String) {
        (context as? AppCompatActivity)?.let { context ->
            PremiumHelper.getInstance().showRateDialog(
                fm = context.supportFragmentManager,
                source = source
            )
        }
    }

    fun openShareAppDialog(context: Context) {
        PremiumHelper.getInstance().share.shareApp(context)
    }

    fun openCMPDialog(context: Context) {
        (context as? AppCompatActivity)?.let { activity ->
            activity.lifecycleScope?.launch {
                // Runs inside the activity's lifecycleScope, so it is cancelled if the activity is
                // destroyed first.
                PremiumHelper.getInstance().showCMP(activity)
            }
        }
    }

    /**
     * A plain Activity is enough here, unlike the rate and CMP paths, which need an
     * AppCompatActivity.
     */
    fun openCustomerSupportScreen(context: Context, email: String, subject: String?) {
        (context as? Activity)?.let { activity ->
            PremiumHelper.getInstance().support.sendEmail(activity, email, subject)
        }
    }

    fun openTermsScreen(context: Context) {
        (context as? Activity)?.let { activity ->
            PremiumHelper.getInstance().showTerms(activity)
        }
    }

    fun openPrivacyScreen(context: Context) {
        (context as? Activity)?.let { activity ->
            PremiumHelper.getInstance().showPrivacyPolicy(activity)
        }
    }

    fun openSecretSettingActivity(activity: AppCompatActivity) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The check runs on the main dispatcher inside the activity's scope, and the secret
            // screen opens only when it returns true.
            if (TestyUtils.checkIfTestyCouldBeUsed(activity)) {
                PhSecretSettingsActivity.start(activity)
            }
        }
    }

    // endregion

    // region HELPERS
    private fun hideIfPremium(view: View) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            // Fires on every resume, so a premium purchase made elsewhere hides the view when the
            // screen returns. If the view's context is not a LifecycleOwner, no observer is added
            // and the view stays visible.
            override fun onResume(owner: LifecycleOwner) {
                view.isVisible = !PremiumHelper.getInstance().isPremium
            }
        })
    }

    // endregion
}
