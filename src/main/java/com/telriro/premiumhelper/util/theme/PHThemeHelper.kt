/*
 * Stores one PHTheme per day/night mode as JSON in SharedPreferences and paints the stored colors
 * onto the splash, premium and contact-support screens. Before saving, saveTheme fills each null
 * splash or premium color with the matching attribute from the activity's theme, after switching
 * that activity to the offering style. getCurrentTheme chooses the stored entry from the night
 * bits of the current configuration. The bind methods then parse the strings with
 * Color.parseColor.
 */
package com.telriro.premiumhelper.util.theme

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.google.gson.Gson
import com.telriro.premiumhelper.support.ContactSupportActivity
import com.telriro.premiumhelper.ui.splash.PHSplashActivity
import offering.ThemeHost
import resources.ThemeAttrs
import resources.ThemeStyleable
import resources.ViewIds
import timber.log.Timber

class PHThemeHelper(private val context: Context) {

    /**
     * Holds at most two entries, "dark_theme" and "light_theme", each a serialized PHTheme.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Returns null when nothing was saved for that mode; fields missing from the stored JSON come
     * back null.
     */
    fun getTheme(isDarkMode: Boolean): PHTheme? {
        val key = if (isDarkMode) "dark_theme" else "light_theme"
        val json = prefs.getString(key, null)
        return json?.let { gson.fromJson(it, PHTheme::class.java) }
    }

    /**
     * Overwrites the entry for that mode. apply() updates the in-memory preferences at once, so a
     * following getTheme sees the new value, and writes to disk in the background.
     */
    fun saveTheme(appCompatActivity: AppCompatActivity, phTheme: PHTheme, isDarkMode: Boolean) {
        val key = if (isDarkMode) "dark_theme" else "light_theme"
        val json = gson.toJson(withDefaultColors(phTheme, appCompatActivity))
        prefs.edit().putString(key, json).apply()
    }

    /**
     * Only UI_MODE_NIGHT_YES selects the dark entry; both UI_MODE_NIGHT_NO and
     * UI_MODE_NIGHT_UNDEFINED read the light entry.
     */
    fun getCurrentTheme(): PHTheme? {
        val isDarkMode =
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return getTheme(isDarkMode)
    }

    /**
     * Masking drops the alpha byte, so the result is always "#RRGGBB", e.g. data 0xFF1E88E5 gives
     * "#1E88E5". If the attribute does not resolve, data keeps its initial 0 and the result is
     * "#000000".
     */
    private fun getThemeColorFromXML(activity: Activity, attr: Int): String {
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(attr, typedValue, true)
        return String.format("#%06X", (0xFFFFFF and typedValue.data))
    }

    /**
     * Reads phOfferingStyle from the activity's current theme. The -1 fallback and the positive
     * check skip setTheme when no style is set. The array is recycled after use.
     */
    private fun setPhOfferingActivityTheme(activity: Activity) {
        val typedArray =
            activity.obtainStyledAttributes(ThemeStyleable.PhOffering, intArrayOf(ThemeAttrs.phOfferingStyle))
        val themeResId = typedArray.getResourceId(0, -1)
        if (themeResId > 0) {
            activity.setTheme(themeResId)
        }
        typedArray.recycle()
    }

    /**
     * The activity's theme is switched first so the lookups below resolve against the offering
     * style, and it stays switched afterwards. The caller's theme is left unchanged because a copy
     * is returned.
     */
    private fun withDefaultColors(theme: PHTheme, activity: AppCompatActivity): PHTheme {
        setPhOfferingActivityTheme(activity)

        // Only these eight fields receive defaults. Both support colors keep whatever the caller
        // set.
        return theme.copy(
            splashBackgroundColor = theme.splashBackgroundColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.splashBackgroundColor
                ),
            splashTitleColor = theme.splashTitleColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.splashTitleColor
                ),
            premiumBackgroundColor = theme.premiumBackgroundColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumBackgroundColor
                ),
            premiumIconsColor = theme.premiumIconsColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumIconsColor
                ),
            premiumCtaBackgroundColor = theme.premiumCtaBackgroundColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumCtaBackgroundColor
                ),
            premiumCtaTextColor = theme.premiumCtaTextColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumCtaTextColor
                ),
            premiumPrimaryTextColor = theme.premiumPrimaryTextColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumPrimaryTextColor
                ),
            premiumSecondaryTextColor = theme.premiumSecondaryTextColor
                ?: getThemeColorFromXML(
                    activity,
                    ThemeAttrs.premiumSecondaryTextColor
                ),
        )
    }

    /**
     * Only the CTA button, the icon and the primary text are looked up null-safely. The content
     * root, the three secondary texts and the progress bar must exist. premiumIconsColor must be
     * non-null.
     */
    fun bindPremiumPhTheme(activity: ThemeHost<*>, phTheme: PHTheme) {
        // Button
        activity.findViewById<TextView>(ViewIds.ctaButton)?.let { button ->
            button.setTextColor(Color.parseColor(phTheme.premiumCtaTextColor))
            val bgColor = phTheme.premiumCtaBackgroundColor
            // A tint list keeps the button's background drawable and its shape, where
            // setBackgroundColor would replace it.
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(Color.parseColor(bgColor)))
        }

        // Root background
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The first child of android.R.id.content is the root of the layout set with
        // setContentView.
        contentView.setBackgroundColor(Color.parseColor(phTheme.premiumBackgroundColor))

        // Icons
        val iconTint = Color.parseColor(phTheme.premiumIconsColor!!)
        activity.findViewById<ImageView>(ViewIds.iconImage)?.setColorFilter(iconTint)
        // Runs after the CTA step and before the text colors. Any AppCompatTextView, including an
        // AppCompatButton, first gets the icon tint. The named text views below are then
        // recolored.
        applyMainColorToRelaunchIconsAndFeatures(contentView, iconTint)

        // Text colors
        activity.findViewById<TextView>(ViewIds.primaryText)?.let { it.setTextColor(Color.parseColor(phTheme.premiumPrimaryTextColor)) }
        activity.findViewById<TextView>(ViewIds.primaryText)
            ?.setTextColor(Color.parseColor(phTheme.premiumPrimaryTextColor))
        // Not null-safe: a missing view ends up in the list as null and fails when it is
        // recolored.
        listOf<TextView>(
            activity.findViewById(ViewIds.secondaryTextFirst),
            activity.findViewById(ViewIds.secondaryTextSecond),
            activity.findViewById(ViewIds.secondaryTextThird)
        ).forEach {
            it.setTextColor(Color.parseColor(phTheme.premiumSecondaryTextColor))
        }

        // Progress bar tint
        activity.findViewById<ProgressBar>(ViewIds.progressBar).indeterminateDrawable?.let {
            // The spinner uses the secondary text color; a progress bar without an indeterminate
            // drawable is left untinted.
            DrawableCompat.setTint(
                DrawableCompat.wrap(it),
                Color.parseColor(phTheme.premiumSecondaryTextColor)
            )
        }
    }

    /**
     * Any failure is logged, not thrown, whether a missing title, a parent that is not a
     * RelativeLayout or an unparsable color. A title colored before the failure keeps its color.
     */
    fun bindSplashPhTheme(activity: PHSplashActivity, phTheme: PHTheme) {
        try {
            val titleView =
                activity.findViewById<TextView>(ViewIds.splashTitle)
            titleView.setTextColor(Color.parseColor(phTheme.splashTitleColor))

            // The title's parent layout takes the splash background color
            val rootContainer = titleView.parent as RelativeLayout
            rootContainer.setBackgroundColor(Color.parseColor(phTheme.splashBackgroundColor))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Each support color is applied only when set. withDefaultColors never fills these two, so an
     * unset one leaves the layout's own styling.
     */
    fun bindContactSupportPhTheme(
        activity: ContactSupportActivity,
        phTheme: PHTheme
    ) {
        activity.findViewById<Button>(ViewIds.sendButton)?.apply {
            phTheme.supportSendBtnBgColor?.let {
                ViewCompat.setBackgroundTintList(
                    this,
                    ColorStateList.valueOf(Color.parseColor(it))
                )
            }
            phTheme.supportSendBtnTextColor?.let {
                setTextColor(Color.parseColor(it))
            }
        }
    }

    /**
     * ViewGroups are only descended into and not tinted themselves, and plain TextViews that are
     * not AppCompatTextView are skipped. Example: a LinearLayout holding an ImageView and an
     * AppCompatTextView with a start drawable gets the filter on the image and the color on both
     * the text and its drawable.
     */
    private fun applyMainColorToRelaunchIconsAndFeatures(view: View, @ColorInt color: Int) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyMainColorToRelaunchIconsAndFeatures(view.getChildAt(i), color)
            }
        } else if (view is ImageView) {
            view.setColorFilter(color)
        } else if (view is AppCompatTextView) {
            view.setTextColor(color)
            setTextViewDrawableTint(view, color)
        }
    }

    private fun setTextViewDrawableTint(textView: TextView, color: Int) {
        // The array has four slots, left, top, right and bottom, and an empty slot is null.
        for (drawable in textView.compoundDrawables) {
            if (drawable != null) {
                // Mutated first, so the tint does not reach other views sharing the drawable.
                val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
                DrawableCompat.setTint(wrappedDrawable, color)
            }
        }
    }

}
