package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Replacement for the Places SDK's Places: the search here looks places up with the platform's
 * Geocoder, which needs no key, so there is nothing to set up.
 */
public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
