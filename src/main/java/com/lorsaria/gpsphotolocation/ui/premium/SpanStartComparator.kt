/*
 * Orders URLSpans by their start offset in the given builder, so the span appearing earliest in
 * the text sorts first.
 */
package com.lorsaria.gpsphotolocation.ui.premium

import android.text.SpannableStringBuilder
import android.text.style.URLSpan

class SpanStartComparator(private val builder: SpannableStringBuilder) : Comparator<URLSpan> {
    override fun compare(o1: URLSpan?, o2: URLSpan?): Int {
        val leftStart = builder.getSpanStart(o1)
        val rightStart = builder.getSpanStart(o2)
        return leftStart.compareTo(rightStart)
    }
}
