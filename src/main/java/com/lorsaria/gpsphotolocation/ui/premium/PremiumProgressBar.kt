package com.lorsaria.gpsphotolocation.ui.premium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lorsaria.gpsphotolocation.R

/**
 * The CTA spinner. Shares a screen position with the CTA label, so whenever its
 * visibility changes it also drives the label: the label view stays visible but is
 * blanked while the spinner shows, and the links row is made invisible.
 */
class PremiumProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyle) {

    /**
     * Called from both setVisibility and onAttachedToWindow.
     */
    private fun syncCtaVisibility(visibility: Int) {
        // Only VISIBLE counts as loading; INVISIBLE and GONE both show the label.
        val loading = visibility == View.VISIBLE
        // With no parent yet, for example during setup, there is nothing to sync;
        // onAttachedToWindow repeats it.
        val parentView = parent as? ViewGroup ?: return
        val cta = parentView.findViewById<FixedPremiumTextView>(R.id.btnCta) ?: return
        // The CTA stays visible and only its text is blanked, so the button keeps its place under
        // the spinner.
        cta.visibility = View.VISIBLE
        cta.labelVisible = !loading
        val links = parentView.findViewById<View>(R.id.premiumLinksRow)
        // INVISIBLE keeps the row's layout space, so nothing shifts while loading.
        links?.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        indeterminateDrawable?.let {
            DrawableCompat.setTint(DrawableCompat.wrap(it), ContextCompat.getColor(context, android.R.color.white))
        }
        // Syncs with the inflated visibility, since earlier setVisibility calls may have had no
        // parent.
        syncCtaVisibility(visibility)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        syncCtaVisibility(visibility)
    }
}
