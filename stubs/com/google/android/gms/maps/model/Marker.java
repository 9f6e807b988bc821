// Stand-in for Google Maps' marker (play-services-maps keeps markers in Google Play services, which Robolectric
// lacks): the values of the served MarkerOptions, kept by the stand-in map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final Consumer<Marker> onRemove;
    private LatLng position;
    private String title;
    private String snippet;
    private Object tag;
    private BitmapDescriptor icon;
    private float zIndex;
    private float rotation;
    private float alpha;
    private boolean flat;
    private boolean visible;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        this.onRemove = onRemove;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        zIndex = options.getZIndex();
        rotation = options.getRotation();
        alpha = options.getAlpha();
        flat = options.isFlat();
        visible = options.isVisible();
    }

    /**
     * The id is built from the identity hash code, unlike Google Maps, where the id is unique
     * among all markers on a map.
     */
    public String getId() { return "m" + System.identityHashCode(this); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * The anchor is ignored and not kept in this stub, while Google Maps places the image so that
     * its point (u, v), given in fractions of its size, sits at the position.
     */
    public void setAnchor(float u, float v) {}
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public void remove() { onRemove.accept(this); }
}
