/*
 * Puts a string into a HashMap only when the string is non-empty.
 */
package com.telriro.premiumhelper.util

internal fun <K> HashMap<K, String>.putIfNotEmpty(key: K, value: String) {
    if (value.length > 0) {
        put(key, value)
    }
}
