/*
 * Builds ValueAnimators that write each animated frame into one View property, and ties animator
 * cancellation to a Lifecycle event. The property animators set no duration and no start. The
 * caller configures and starts them, and may pass them to cancelWhenEvent so they stop at pause,
 * stop or destroy.
 */
package com.telriro.premiumhelper.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event

internal fun View.alphaAnimator(
    vararg values: Float
): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
    addUpdateListener {
        this@alphaAnimator.alpha = it.animatedValue as Float
    }
}

internal fun View.scaleAnimator(
    vararg values: Float
): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
    addUpdateListener {
        // The same value goes to both axes, so the view scales evenly. For example, values 0.8f,
        // 1f grow it from 80% to full size.
        this@scaleAnimator.scaleX = it.animatedValue as Float
        this@scaleAnimator.scaleY = it.animatedValue as Float
    }
}

internal fun View.translationXAnimator(
    vararg values: Float
): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
    addUpdateListener {
        this@translationXAnimator.translationX = it.animatedValue as Float
    }
}

internal fun View.translationYAnimator(
    vararg values: Float
): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
    addUpdateListener {
        this@translationYAnimator.translationY = it.animatedValue as Float
    }
}

/**
 * A single-value animator with no update listener changes no view. It only takes up the given
 * time, for example as a pause within a sequence.
 */
internal fun delayAnimator(duration: Long) : ValueAnimator = ValueAnimator.ofFloat(1f).apply {
    setDuration(duration)
}

/**
 * Cancels [this] animation when specified [event] is fulfilled.
 *
 * @param lifecycle [Lifecycle] of a lifecycle owner
 * @param event [Lifecycle.Event] that triggers animation's cancellation
 */
internal fun Animator.cancelWhenEvent(
    lifecycle: Lifecycle,
    event: Event,
    cancelWithoutNotification: Boolean = false
) = when (event) {
    // Only pause, stop and destroy register an observer. Any other event leaves the animator
    // uncancelled.
    Event.ON_PAUSE -> lifecycle.doOnPause {
        cancelAnimation(cancelWithoutNotification)
    }
    Event.ON_STOP -> lifecycle.doOnStop {
        cancelAnimation(cancelWithoutNotification)
    }
    Event.ON_DESTROY -> lifecycle.doOnDestroy {
        cancelAnimation(cancelWithoutNotification)
    }
    else -> Unit
}

private fun Animator.cancelAnimation(cancelWithoutNotification: Boolean) {
    if (cancelWithoutNotification) {
        cancelWithoutNotification()
    } else {
        cancel()
    }
}

/**
 * Cancels animator without notifying its listeners.
 */
internal fun Animator.cancelWithoutNotification() {
    // Listeners are removed first, so the cancel that follows reaches no cancel or end callback.
    removeAllListeners()
    if (isRunning) {
        cancel()
    }
}
