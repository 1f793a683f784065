/*
 * On each attach, paints the app background color, lets WindowInsetsHelper apply insets to this
 * view, then collects the four paywall dot views by id and hands them to IntroHelper.updateDots.
 * Background and insets are applied even when no activity is found; only the dots step is skipped
 * then.
 */
package com.lorsaria.gpsphotolocation.ui.premium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorsaria.gpsphotolocation.R
import xb.IntroHelper
import xb.WindowInsetsHelper
import xb.getActivity

/**
 * Root view of the paywall screen. Paints the app background color, hands itself to
 * [WindowInsetsHelper] and passes the paywall dots to [IntroHelper].
 */
class PremiumPaywallRoot @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBackgroundColor(ContextCompat.getColor(context, R.color.ph_app_background_color))
        WindowInsetsHelper.applyInsets(this)
        val activity = context.getActivity() ?: return
        val dots = listOf<View>(
            findViewById(R.id.paywallDot1),
            findViewById(R.id.paywallDot2),
            findViewById(R.id.paywallDot3),
            findViewById(R.id.paywallDot4),
        )
        if (dots.isNotEmpty()) {
            IntroHelper.updateDots(activity, dots)
        }
    }
}
