/*
 * Captures the view's look in onFinishInflate and restores it through the superclass setters. The
 * inflated flag splits the view's life in two. Before it is set, every setter passes straight
 * through, so XML and styles can shape the view. After it is set, the overridden setters drop
 * outside calls. The applying flag lets applySavedState's own calls pass those guards and stops a
 * restore from starting inside another.
 */
package com.lorsaria.gpsphotolocation.ui.premium

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannedString
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

/**
 * Glues a label to its text, size, color and tint once inflated.
 *
 * * The values are saved after inflation and re-applied on attach and after a text
 *   appearance change; once inflated, outside calls to the text, color, size and
 *   background tint setters are ignored.
 * * Text: [labelVisible] swaps the label between its saved text and blank.
 */
open class FixedPremiumTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Set last in onFinishInflate; until then guarded setters pass through and applySavedState
     * does nothing.
     */
    private var inflated = false
    /**
     * True only inside applySavedState's try block.
     */
    private var applying = false
    private var savedTextColors: ColorStateList? = null
    private var savedTextSize = 0f
    private var savedBackgroundTint: ColorStateList? = null
    private var savedText: CharSequence = ""
    private var savedIncludeFontPadding = true
    private var savedLineSpacingMultiplier = 1f
    private var savedLineSpacingExtra = 0f
    private var savedLetterSpacing = 0f
    /**
     * Assigning the current value does nothing; a real change re-applies all saved state, not just
     * the text.
     */
    var labelVisible: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            applySavedState()
        }

    private fun applySavedState() {
        if (!inflated || applying) return
        applying = true
        try {
            // Hiding blanks only what is shown; savedText is kept, so setting labelVisible back to
            // true restores the same label.
            super.setText(if (labelVisible) savedText else "", BufferType.NORMAL)
            // A null saved list leaves the current color in place.
            savedTextColors?.let { super.setTextColor(it) }
            // textSize was read in pixels, so it goes back in COMPLEX_UNIT_PX; for example 16sp at
            // a scaled density of 2 is saved as 32f and restored as 32px.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedTextSize)
            super.setBackgroundTintList(savedBackgroundTint)
            includeFontPadding = savedIncludeFontPadding
            setLineSpacing(savedLineSpacingExtra, savedLineSpacingMultiplier)
            letterSpacing = savedLetterSpacing
        } finally {
            applying = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applySavedState()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Copies the text with its spans, so later changes to the view's buffer do not reach the
        // saved label.
        savedText = SpannedString(text)
        savedTextColors = textColors
        savedTextSize = textSize
        savedBackgroundTint = ViewCompat.getBackgroundTintList(this)
        savedIncludeFontPadding = includeFontPadding
        savedLineSpacingMultiplier = lineSpacingMultiplier
        savedLineSpacingExtra = lineSpacingExtra
        savedLetterSpacing = letterSpacing
        // Raised only after every value is captured, so no restore runs with half-filled fields.
        inflated = true
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        // The superclass has already overwritten color and size; the restore puts the saved ones
        // back.
        if (!inflated || applying) return
        applySavedState()
    }

    override fun setTextColor(color: Int) {
        if (inflated && !applying) return
        super.setTextColor(color)
    }

    override fun setTextSize(size: Float) {
        if (inflated && !applying) return
        super.setTextSize(size)
    }

    override fun setBackgroundTintList(tint: ColorStateList?) {
        if (inflated && !applying) return
        super.setBackgroundTintList(tint)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // After inflation, text from outside is dropped, including plain setText(CharSequence)
        // calls that TextView routes here.
        if (inflated && !applying) return
        super.setText(text, type)
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        super.setTextAppearance(context, resId)
        if (!inflated || applying) return
        applySavedState()
    }

    override fun setTextColor(colors: ColorStateList?) {
        if (inflated && !applying) return
        super.setTextColor(colors)
    }

    override fun setTextSize(unit: Int, size: Float) {
        if (inflated && !applying) return
        super.setTextSize(unit, size)
    }
}
