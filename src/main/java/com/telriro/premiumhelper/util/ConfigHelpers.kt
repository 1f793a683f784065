/*
 * Reads a string-array resource, recycles the TypedArray after reading, and drops null entries
 * from the result.
 */
package com.telriro.premiumhelper.util

import android.content.Context

internal fun Context.resourceArrayToTypedArray(id: Int): Array<String> =
    resources.obtainTypedArray(id).let {
        List(it.length()) { index -> it.getString(index) }.also { _ ->
            it.recycle()
        }
    }.filterNotNull().toTypedArray()
