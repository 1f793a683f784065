/*
 * Analytics extensions that turn the results of the Toto config fetch, registration and config
 * post into events. Each success sends the response code as text plus the latency. Each failure
 * sends the exception message in that same response-code field. Only the config-fetch handlers
 * also update the config-loaded flag.
 */
package com.telriro.premiumhelper.toto

import helper.Analytics

internal fun Analytics.onGetTotoConfig(responseInfo: TotoApiResponseInfo, xcache: String?) {
    setTotoConfigLoaded(responseInfo.isSuccess)

    // splash_timeout is always false on this path, and x_cache is passed through as given,
    // possibly null.
    sendEvent(
        "TotoGetConfig", mapOf(
            "splash_timeout" to false,
            "toto_response_code" to responseInfo.responseCode.toString(),
            "toto_latency" to responseInfo.responseTime,
            "x_cache" to xcache
        )
    )
}

internal fun Analytics.onGetTotoConfigFailed(error: Throwable) {
    setTotoConfigLoaded(false)

    // A failure has no latency, and the error message, which may be null, takes the place of the
    // response code.
    sendEvent(
        "TotoGetConfig", mapOf(
            "splash_timeout" to false,
            "toto_response_code" to error.message,
            "x_cache" to "",
        )
    )
}

internal fun Analytics.onTotoRegisterSuccess(responseInfo: TotoApiResponseInfo) {
    sendEvent(
        "TotoRegister", mapOf(
            "toto_response_code" to responseInfo.responseCode.toString(),
            "toto_latency" to responseInfo.responseTime,
        )
    )
}

internal fun Analytics.onTotoRegisterFailed(error: Exception) {
    sendEvent(
        "TotoRegister", mapOf(
            "toto_response_code" to error.message,
        )
    )
}

internal fun Analytics.onPostTotoConfigFailed(error: Exception) {
    sendEvent(
        "TotoPostConfig", mapOf(
            "toto_response_code" to error.message
        )
    )
}

internal fun Analytics.onPostTotoConfigSuccess(responseInfo: TotoApiResponseInfo) {
    sendEvent(
        "TotoPostConfig", mapOf(
            "toto_response_code" to responseInfo.responseCode.toString(),
            "toto_latency" to responseInfo.responseTime
        )
    )
}
