package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** Stand-in for Google Maps' Marker: a pin that a GoogleMap holds. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final Consumer<Marker> onRemove;
    private final Consumer<Marker> onShowInfoWindow;

    /** Made by GoogleMap.addMarker, which is told when the marker is removed or shows its title. */
    public Marker(LatLng position, String title, Consumer<Marker> onRemove,
                  Consumer<Marker> onShowInfoWindow) {
        this.position = position;
        this.title = title;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        onShowInfoWindow.accept(this);
    }

    public void remove() {
        onRemove.accept(this);
    }
}
