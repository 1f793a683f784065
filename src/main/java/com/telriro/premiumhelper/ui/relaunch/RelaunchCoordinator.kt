package com.telriro.premiumhelper.ui.relaunch

import android.app.Activity
import android.app.Application
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter

/**
 * Tells the main activity, when it first resumes after the process starts, that the launch is
 * complete. Registered by the Application.
 */
class RelaunchCoordinator(private val application: Application) : ActivityLifecycleCallbacksAdapter() {

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is OnRelaunchListener) {
            application.unregisterActivityLifecycleCallbacks(this)
            activity.onRelaunchComplete(RelaunchResult())
        }
    }
}
