/*
 * Writes the string only when it is non-empty, leaving the key absent otherwise.
 */
package com.telriro.premiumhelper.util

import android.os.Bundle

internal fun Bundle.putIfNotEmpty(key: String, value: String) {
    if (value.isNotEmpty()) {
        putString(key, value)
    }
}
