package com.telriro.premiumhelper.ui.relaunch

/**
 * The outcome of a launch handed to OnRelaunchListener.
 */
class RelaunchResult
