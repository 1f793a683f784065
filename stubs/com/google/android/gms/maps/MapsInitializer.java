package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps' MapsInitializer: the stand-in map needs no set-up. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, the success code. */
    public static int initialize(Context context) {
        return 0;
    }
}
