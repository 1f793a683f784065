/*
 * Ten optional color strings for the splash, premium and contact-support screens, stored as JSON
 * by PHThemeHelper and parsed with Color.parseColor when bound; null means unset.
 */
package com.telriro.premiumhelper.util.theme

data class PHTheme(
    var splashBackgroundColor: String? = null,
    var splashTitleColor: String? = null,
    var premiumBackgroundColor: String? = null,
    var premiumIconsColor: String? = null,
    var premiumCtaBackgroundColor: String? = null,
    var premiumCtaTextColor: String? = null,
    var premiumPrimaryTextColor: String? = null,
    var premiumSecondaryTextColor: String? = null,
    var supportSendBtnBgColor: String? = null,
    var supportSendBtnTextColor: String? = null
)
