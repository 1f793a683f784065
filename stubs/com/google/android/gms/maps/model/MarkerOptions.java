package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions: position, title and icon of a marker to add. */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon == null ? BitmapDescriptorFactory.defaultMarker() : icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gives the default-marker descriptor when unset or null; Google Maps returns null.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
