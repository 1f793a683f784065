/*
 * Returns the theme an Activity supplies through AppThemeProvider, or -1 otherwise.
 */
package com.telriro.premiumhelper.util

import android.app.Activity

fun Activity.getCustomTheme(): Int {
    return if (this is AppThemeProvider) this.customTheme else -1
}
