/*
 * Builds DefaultLifecycleObserver objects from lambdas and attaches each one to the receiver
 * Lifecycle at once. The addObserver overload and the plain doOn functions return the observer, so
 * a caller can keep it and later pass it to removeObserver. The Once variants return nothing and
 * instead remove their own observer inside the callback, after the action runs. A new observer is
 * brought up to the lifecycle's current state, so a create or start handler added to an already
 * started lifecycle runs during registration.
 */
package com.telriro.premiumhelper.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Every callback defaults to a no-op, so callers pass only the events they need, e.g.
 * addObserver(onStop = { ... }).
 */
fun Lifecycle.addObserver(
    onCreate: (LifecycleOwner) -> Unit = {},
    onDestroy: (LifecycleOwner) -> Unit = {},
    onStart: (LifecycleOwner) -> Unit = {},
    onStop: (LifecycleOwner) -> Unit = {},
    onResume: (LifecycleOwner) -> Unit = {},
    onPause: (LifecycleOwner) -> Unit = {},
): DefaultLifecycleObserver {
    val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            onCreate.invoke(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            onDestroy.invoke(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            onPause.invoke(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            onResume.invoke(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            onStart.invoke(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            onStop.invoke(owner)
        }
    }
    // Registered before returning, so the returned observer is already live when the caller gets
    // it.
    addObserver(observer)
    return observer
}

/**
 * Returns the observer via also, so the caller can remove it later; otherwise it fires on every
 * create event.
 */
fun Lifecycle.doOnCreate(action: (LifecycleOwner) -> Unit) =
    object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            action.invoke(owner)
        }
    }.also { addObserver(it) }

fun Lifecycle.doOnDestroy(action: (LifecycleOwner) -> Unit) =
    object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            action.invoke(owner)
        }
    }.also { addObserver(it) }

fun Lifecycle.doOnPause(action: (LifecycleOwner) -> Unit) =
    object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            action.invoke(owner)
        }
    }.also { addObserver(it) }

/**
 * Returns Unit, so the caller cannot cancel it; the observer stays until the first pause event.
 */
fun Lifecycle.doOnPauseOnce(action: (LifecycleOwner) -> Unit) {
    addObserver(object : DefaultLifecycleObserver {

        override fun onPause(owner: LifecycleOwner) {
            action(owner)
            // Removal comes after the action, so if the action throws, the observer is still
            // registered.
            removeObserver(this)
        }
    })
}

fun Lifecycle.doOnResume(action: (LifecycleOwner) -> Unit) =
    object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            action.invoke(owner)
        }
    }.also { addObserver(it) }

fun Lifecycle.doOnResumeOnce(action: (LifecycleOwner) -> Unit) {
    addObserver(object : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            action(owner)
            removeObserver(this)
        }
    })
}

fun Lifecycle.doOnStart(action: (LifecycleOwner) -> Unit) = object : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        action.invoke(owner)
    }
}.also { addObserver(it) }

fun Lifecycle.doOnStartOnce(action: (LifecycleOwner) -> Unit) {
    addObserver(object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            action(owner)
            removeObserver(this)
        }
    })
}

fun Lifecycle.doOnStop(action: (LifecycleOwner) -> Unit) = object : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        action(owner)
    }
}.also { addObserver(it) }

fun Lifecycle.doOnStopOnce(action: (LifecycleOwner) -> Unit) {
    addObserver(object : DefaultLifecycleObserver {

        override fun onStop(owner: LifecycleOwner) {
            action(owner)
            removeObserver(this)
        }
    })
}
