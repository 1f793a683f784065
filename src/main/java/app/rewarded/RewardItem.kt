/*
 * Holds the type and amount of a reward that a rewarded ad grants.
 */
package app.rewarded

data class RewardItem(val rewardType: String, val amount: Int)
