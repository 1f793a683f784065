package com.telriro.premiumhelper.vitals

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import constants.ConfigKeys
import constants.LayoutIds
import constants.ViewIds
import ads.interstitial.ActivityListener
import timber.log.Timber
import kotlin.system.exitProcess

/**
 * Crash Details Activity
 * Shown after a crash or ANR; lets the user contact support, relaunch or close the app.
 */
internal class CrashDetailsActivity : AppCompatActivity(), RelaunchCoordinator.NoRelaunchActivity, ActivityListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // If inflating the layout or wiring the listeners throws, the catch relaunches the app
            // instead of leaving a blank screen.
            setContentView(LayoutIds.activityCrashDetails)
            Timber.d("Crash details layout loaded successfully")

            // Report to Firebase if needed
            if (intent.getBooleanExtra("should_report_firebase", false)) {
                // reportToFirebase catches its own exceptions, so a reporting failure never
                // triggers the relaunch fallback below.
                reportToFirebase()
            }

            setOnClickListeners()

            // Handle back button
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back ends the whole process rather than returning to any screen left over
                    // from before the crash.
                    closeApp()
                }
            })
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize CrashDetailsActivity, restarting app directly")
            relaunchApp()
        }
    }

    /**
     * Close the entire app.
     * This will kill the app completely.
     */
    private fun closeApp() {
        try {
            finishAffinity()
        } catch (e: Exception) {
            Timber.e(e, "Failed to finish affinity")
        }
        // Runs even when finishAffinity throws, so this method always ends the process.
        exitProcess(0)
    }

    /**
     * Relaunch the application to recover from the crash/ANR.
     * Finishes all activities of this task and starts the launcher activity.
     */
    private fun relaunchApp() {
        try {
            // First finish all activities
            finishAffinity()

            // Then start the main launcher activity
            val intent = packageManager.getLaunchIntentForPackage(packageName)

            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the app is then closed instead.
            if (null != intent) {
                startActivity(intent)
            } else {
                Timber.e("Could not get launch intent for package")
                closeApp()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to relaunch app")
            closeApp()
        }
    }

    /**
     * Report error to Firebase Crashlytics.
     */
    private fun reportToFirebase() {
        try {
            val errorType = intent.getStringExtra("error_type") ?: "unknown"
            val errorMessage = intent.getStringExtra("error_message") ?: "Unknown error"

            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()

            // Custom key with the error type
            firebaseCrashlytics.setCustomKey("error_type", errorType)

            // Create and record exception
            val exception = Throwable(errorMessage)
            // The Throwable is built here, so its stack trace points at this method; only the
            // message carries the original error.
            firebaseCrashlytics.recordException(exception)

            // Send immediately
            firebaseCrashlytics.sendUnsentReports()
        } catch (e: Exception) {
            Timber.e(e, "Failed to report to Firebase")
        }
    }

    private fun setOnClickListeners() {
        // Views are looked up with safe calls, so a layout without one of these views just leaves
        // it unwired.
        findViewById<Button>(ViewIds.contactSupportButton)?.setOnClickListener {
            val premiumHelper = PremiumHelper.Companion.getInstance()
            val configuration = premiumHelper.configuration
            val supportEmail = configuration.get(ConfigKeys.PH_SUPPORT_EMAIL)
            val supportVipEmail = configuration.get(ConfigKeys.PH_SUPPORT_VIP_EMAIL)
            // If relaunchApp falls back to closeApp, the process exits here and the support email
            // is never sent.
            relaunchApp()
            premiumHelper.prepareForContactSupport()
            premiumHelper.contactSupport.sendEmail(this, supportEmail, supportVipEmail)
        }

        findViewById<Button>(ViewIds.relaunchButton)?.setOnClickListener {
            relaunchApp()
        }

        findViewById<ImageView>(ViewIds.closeButton)?.setOnClickListener {
            closeApp()
        }
    }
}
