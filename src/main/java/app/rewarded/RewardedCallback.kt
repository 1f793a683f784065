package app.rewarded

/**
 * Told when a rewarded ad grants its reward.
 */
fun interface RewardedCallback {
    fun onUserEarnedReward(item: RewardItem)
}
