package com.telriro.premiumhelper

/**
 * The premium helper's entry point, with the one part the app reads: its remote configuration.
 */
class PremiumHelper private constructor() {

    val configuration = Configuration()

    /**
     * Remote settings by key. No remote configuration is fetched in this build, so no key holds a
     * value and every read answers its default.
     */
    class Configuration {
        fun get(key: String, default: String): String = default
    }

    companion object {
        private val instance = PremiumHelper()

        @JvmStatic
        fun getInstance(): PremiumHelper = instance
    }
}
