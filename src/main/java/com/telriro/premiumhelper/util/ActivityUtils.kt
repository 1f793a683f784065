/*
 * Extension helpers that sort Activities by comparing them with the PremiumHelper configuration
 * and with fixed billing, ad, splash and relaunch classes, and that set up edge-to-edge layout.
 * The checks call PremiumHelper.getInstance() each time they run. enableThemedEdgeToEdge lets
 * content draw behind transparent system bars, and handleInsets pads views by the bar and keyboard
 * sizes to keep content out from under them.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.android.billingclient.api.ProxyBillingActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.telriro.premium.relaunch.RelaunchActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.splash.WarmSplashActivity

/**
 * The action runs only on an AppCompatActivity; any other Activity goes to errorOrCrash with its
 * class name instead.
 */
fun Activity.doIfCompat(action: AppCompatActivity.() -> Unit) {
    if (this is AppCompatActivity) {
        action(this)
    } else {
        errorOrCrash("Please use AppCompatActivity for " + this::class.java.name)
    }
}

/**
 * Compares exact classes, so a subclass of the configured main activity does not count as main.
 */
fun Activity.isMainActivity(): Boolean =
    this::class.java == PremiumHelper.getInstance().configuration.appConfig.mainActivityClass

fun Activity.isIntroActivity(): Boolean =
    this::class.java == PremiumHelper.getInstance().configuration.appConfig.introActivityClass

fun Activity.getDestinationActivity(): Class<*>? =
    PremiumHelper.getInstance().destinationResolver.getDestinationActivity(this.intent)

/**
 * Billing proxy, warm splash, relaunch and ad screens are excluded. The dialog check applies only
 * to AppCompat activities, so any other activity that passes the class checks is allowed.
 */
fun Activity.isAllowedForRelaunch(): Boolean {
    return this !is ProxyBillingActivity
            && this !is WarmSplashActivity
            && this !is RelaunchActivity
            && !isAdActivity()
            && (this !is AppCompatActivity || !PremiumHelper.getInstance().dialogManager.isShowing(this))
}

fun Activity.isAdActivity(): Boolean = this is AdActivity
        || this is AppLovinFullscreenActivity
        || this is AudienceNetworkActivity

/**
 * Without explicit views, both paddings go on the first child of the content frame. If that frame
 * or child is missing, no listener is installed.
 */
fun Activity.handleInsets(paddedTopView: View? = null, paddedBottomView: View? = null) {
    val content = findViewById<ViewGroup>(android.R.id.content) ?: return
    val wrapperView = content.getChildAt(0) ?: return

    val topView = paddedTopView ?: wrapperView
    val bottomView = paddedBottomView ?: wrapperView

    ViewCompat.setOnApplyWindowInsetsListener(wrapperView) { _, windowInsets ->
        val statusAndIme = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
        )
        // Padding is set rather than added, so repeated inset dispatches do not pile up, and left
        // and right padding stay as they were.
        topView.updatePadding(top = statusAndIme.top)
        bottomView.updatePadding(bottom = statusAndIme.bottom)

        // Consuming the insets stops them from reaching child views, so nested views do not pad a
        // second time.
        return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
    }
}

fun ComponentActivity.enableThemedEdgeToEdge() {
    // Dark when the theme does not request a light status bar; falls back to the night mode setting.
    fun Resources.isThemeDark(): Boolean {
        return theme
            .obtainStyledAttributes(intArrayOf(android.R.attr.windowLightStatusBar))
            .run {
                // With no windowLightStatusBar value, null is returned and the night-mode flag
                // decides. The array is recycled once read.
                (if (hasValue(0)) !getBoolean(0, false)
                else null).also { recycle() }
            }
            ?: ((configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }
    // Both scrims are transparent, so only the dark check affects the status bar:
    // SystemBarStyle.auto uses it to pick light or dark icons.
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.auto(
            lightScrim = Color.TRANSPARENT,
            darkScrim = Color.TRANSPARENT,
            detectDarkMode = { resources -> resources.isThemeDark() }
        )
    )
}
