/*
 * Collects headers through the HeaderAuthenticatedRequest interface onto a copy of an OkHttp
 * request, then builds the resulting request.
 */
package com.google.maps.auth;

import okhttp3.Request;

public class HeaderAuthenticatedOkHttpRequest implements HeaderAuthenticatedRequest {

    private final Request.Builder authenticatedRequestBuilder;

    public HeaderAuthenticatedOkHttpRequest(Request request) {
        this.authenticatedRequestBuilder = request.newBuilder();
    }

    @Override
    public void addHeader(String key, String value) {
        // addHeader appends, so adding an existing key keeps both values instead of replacing.
        authenticatedRequestBuilder.addHeader(key, value);
    }

    public Request authenticate() {
        return authenticatedRequestBuilder.build();
    }
}
