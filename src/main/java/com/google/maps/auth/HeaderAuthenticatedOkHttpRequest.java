package com.google.maps.auth;

import m.e0;

public class HeaderAuthenticatedOkHttpRequest implements HeaderAuthenticatedRequest {

    /**
     * One builder per wrapper, created once; every addHeader call and authenticate() share it.
     */
    private final e0.a authenticatedRequestBuilder;

    public HeaderAuthenticatedOkHttpRequest(e0 request) {
        this.authenticatedRequestBuilder = request.h();
    }

    @Override
    public void addHeader(String key, String value) {
        authenticatedRequestBuilder.a(key, value);
    }

    public e0 authenticate() {
        return authenticatedRequestBuilder.b();
    }
}
