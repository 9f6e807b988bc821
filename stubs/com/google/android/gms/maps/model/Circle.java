// Stand-in for Google Maps' circle (play-services-maps keeps shapes in Google Play services, which Robolectric
// lacks): the centre and radius of the served CircleOptions, kept by the stand-in map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Circle {
    private final Consumer<Circle> onRemove;
    private LatLng center;
    private double radius;
    private boolean visible;

    public Circle(CircleOptions options, Consumer<Circle> onRemove) {
        this.onRemove = onRemove;
        center = options.getCenter();
        radius = options.getRadius();
        visible = options.isVisible();
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { onRemove.accept(this); }
}
