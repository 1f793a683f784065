/*
 * Passes the string InitWorker to method a of each given f_2.
 */
package com.telriro.premiumhelper

import u0.f_2

internal object WorkTagSetter : (f_2) -> Unit {
    override fun invoke(it: f_2) {
        it.a("InitWorker")
    }
}
