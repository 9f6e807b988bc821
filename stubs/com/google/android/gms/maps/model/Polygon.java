// Stand-in for Google Maps' polygon (play-services-maps keeps shapes in Google Play services, which Robolectric
// lacks): the points of the served PolygonOptions, kept by the stand-in map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polygon {
    private final Consumer<Polygon> onRemove;
    private List<LatLng> points;
    private boolean visible;

    public Polygon(PolygonOptions options, Consumer<Polygon> onRemove) {
        this.onRemove = onRemove;
        points = new ArrayList<>(options.getPoints());
        visible = options.isVisible();
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { onRemove.accept(this); }
}
