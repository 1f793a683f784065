/*
 * Builds the footer text once, in onFinishInflate. The terms string is formatted with the two URLs
 * and parsed as HTML. Its links are then swapped for in-app click actions. Sorting by span start
 * ties the first link in the text to terms and the second to privacy. The inflated colors are
 * saved before setup and re-applied on attach, and the link spans draw in the view's current
 * color.
 */
package com.lorsaria.gpsphotolocation.ui.premium

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.lorsaria.gpsphotolocation.R
import xb.getActivity
import yb.showPrivacyPolicy
import yb.showTermsOfUse

/**
 * The legal footer under the paywall CTA.
 * Replaces the first and second `URLSpan` of the formatted `premium_terms_and_conditions`
 * text, in the order they appear (see [SpanStartComparator]), with clickable spans that
 * run the terms and privacy actions, then appends the subscription info.
 */
class PremiumLegalLinksTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    private var savedTextColors: ColorStateList? = null

    private fun setupLinks() {
        // Legacy HTML mode turns the anchors in the formatted string into URLSpans, which the loop
        // below replaces.
        val formatted = HtmlCompat.fromHtml(
            context.getString(
                R.string.premium_terms_and_conditions,
                context.getString(R.string.terms_url),
                context.getString(R.string.privacy_url)
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        val subscription = context.getString(R.string.premium_subscription_info)

        val spannable = SpannableStringBuilder(formatted)
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java).sortedWith(
            SpanStartComparator(spannable)
        )
        urlSpans.forEachIndexed { index, span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            // A third or later link only loses its URLSpan and gets no replacement, so it shows as
            // plain text.
            when (index) {
                0 -> spannable.setSpan(
                    ActionLinkSpan(underline = true, action = ::openTerms),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                1 -> spannable.setSpan(
                    ActionLinkSpan(underline = true, action = ::openPrivacy),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Appended after the spans are placed, so their offsets stay valid; the space separates
        // the two texts.
        spannable.append(' ')
        spannable.append(subscription)

        setText(spannable, BufferType.SPANNABLE)
        // LinkMovementMethod delivers taps to the ClickableSpans; a transparent highlight hides
        // the pressed-link tint.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }

    private fun openTerms(activity: Activity) {
        showTermsOfUse(activity)
    }

    private fun openPrivacy(activity: Activity) {
        showPrivacyPolicy(activity)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Links follow this color too, since ActionLinkSpan reads currentTextColor at draw time.
        savedTextColors?.let { setTextColor(it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        savedTextColors = textColors
        setupLinks()
    }

    private inner class ActionLinkSpan(
        private val underline: Boolean,
        private val action: (Activity) -> Unit
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // If getActivity returns null, the click is ignored.
            val activity = widget.context.getActivity() ?: return
            action(activity)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Links take the view's current text color rather than a link color; underline follows
            // the flag.
            ds.color = currentTextColor
            ds.isUnderlineText = underline
        }
    }
}
