package com.google.android.libraries.places.widget.model;

/** Replacement for the Places SDK's AutocompleteActivityMode; the search screen looks the same in every mode. */
public enum AutocompleteActivityMode {
    OVERLAY
}
