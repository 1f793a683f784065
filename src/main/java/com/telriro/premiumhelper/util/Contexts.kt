/*
 * Reads integer or boolean resources as strings; for example, 5 becomes "5" and true becomes
 * "true".
 */
package com.telriro.premiumhelper.util

import android.content.Context

internal fun Context.getIntString(resId: Int) = resources.getInteger(resId).toString()

internal fun Context.getBoolString(resId: Int) = resources.getBoolean(resId).toString()
