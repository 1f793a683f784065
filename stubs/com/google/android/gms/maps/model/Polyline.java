package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** Stand-in for Google Maps' Polyline: a line that a GoogleMap holds. */
public final class Polyline {
    private final Consumer<Polyline> onRemove;

    /** Made by GoogleMap.addPolyline, which is told when the line is removed. */
    public Polyline(Consumer<Polyline> onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
