/*
 * Snapshots color, pixel size, font padding, line spacing and letter spacing in onFinishInflate.
 * It writes them back on attach and after either setTextAppearance overload, so a later style
 * cannot change them. Text and background tint are never saved. Direct setter calls after
 * inflation take effect until the next attach or appearance change.
 */
package com.lorsaria.gpsphotolocation.ui.premium

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * Restores the inflated text color, size, font padding, line spacing and letter
 * spacing on attach and after every text appearance change. Unlike
 * [FixedPremiumTextView], its setters are not guarded.
 */
class PremiumPriceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    private var savedTextColors: ColorStateList? = null
    private var savedTextSize = 0f
    private var savedIncludeFontPadding = true
    private var savedLineSpacingMultiplier = 1f
    private var savedLineSpacingExtra = 0f
    private var savedLetterSpacing = 0f
    /**
     * Until set, restores are skipped, so appearances applied during inflation stick and become
     * the saved values.
     */
    private var inflated = false

    private fun applySavedState() {
        if (!inflated) return
        savedTextColors?.let { setTextColor(it) }
        // Size was saved in pixels, so it is restored in COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, savedTextSize)
        includeFontPadding = savedIncludeFontPadding
        setLineSpacing(savedLineSpacingExtra, savedLineSpacingMultiplier)
        letterSpacing = savedLetterSpacing
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applySavedState()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        savedTextColors = textColors
        savedTextSize = textSize
        savedIncludeFontPadding = includeFontPadding
        savedLineSpacingMultiplier = lineSpacingMultiplier
        savedLineSpacingExtra = lineSpacingExtra
        savedLetterSpacing = letterSpacing
        inflated = true
    }

    override fun setTextAppearance(resId: Int) {
        // The superclass has already applied the appearance; the restore then overwrites its
        // color, size and spacing.
        super.setTextAppearance(resId)
        applySavedState()
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        super.setTextAppearance(context, resId)
        applySavedState()
    }
}
