package com.lorsaria.gpsphotolocation.ui.premium

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A plain decorative ImageView for the paywall art whose color filter is cleared on
 * every attach, so it renders without any tint.
 */
class PremiumUntintedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A filter set after attach stays until the next attach.
        clearColorFilter()
    }
}
