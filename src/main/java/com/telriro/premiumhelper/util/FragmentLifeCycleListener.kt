package com.telriro.premiumhelper.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * One shared instance: each registration overwrites onFragmentViewCreated, so the latest callback
 * serves every activity still registered.
 */
private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

    // Last fragment the callback was run for, so a fragment is not handled twice in a row
    var lastFragmentInterstitial: Fragment? = null

    var onFragmentViewCreated: (Fragment.() -> Unit)? = null

    override fun onFragmentResumed(fm: FragmentManager, currentFragment: Fragment) {
        super.onFragmentResumed(fm, currentFragment)
        // The same fragment resumed twice in a row is skipped. Hidden fragments and those with
        // userVisibleHint false never fire.
        if (lastFragmentInterstitial != currentFragment &&
            currentFragment.isVisible && currentFragment.userVisibleHint
        ) {
            onFragmentViewCreated?.invoke(currentFragment)
            lastFragmentInterstitial = currentFragment
        }
    }

}

internal fun Activity.registerFragmentLifecycleCallbacks(onFragmentViewCreated: Fragment.() -> Unit) {
    if (this is FragmentActivity) {
        // Unregister first so the callbacks are not registered twice
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // true also reports nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks.apply { this.onFragmentViewCreated = onFragmentViewCreated }, true
        )
    }
}
