/*
 * A no-argument function that always returns the constant 5L.
 */
package com.telriro.premiumhelper

internal object DefaultDelay : () -> Long {
    override fun invoke() = 5L
}
