package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: the stand-in map draws no controls, so the flags change nothing. */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
