/*
 * Runs toto config initialization and returns the helper's Boolean result unchanged.
 */
package com.telriro.premiumhelper

internal class TotoConfigTask(private val helper: PremiumHelper) {
    suspend fun run(): Boolean {
        return helper.initTotoConfig()
    }
}
