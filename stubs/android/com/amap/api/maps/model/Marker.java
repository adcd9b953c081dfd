// Stand-in for AMap's marker on the stand-in map; a marker placed by pixels keeps its screen position.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final AMap map;
    private final View view;
    private LatLng position;
    private Point pixels;
    private Animation animation;

    public Marker(AMap map, View view) {
        this.map = map;
        this.view = view;
        position = map.getCameraPosition().target;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        view.invalidate();
    }

    public LatLng getPosition() { return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position; }
    public void setZIndex(float zIndex) {}
    public void setAnimation(Animation animation) { this.animation = animation; }

    // The animation ends at once, where it would end.
    public boolean startAnimation() {
        if (animation == null) return false;
        LatLng end = animation.end(getPosition());
        if (pixels != null) pixels = map.getProjection().toScreenLocation(end);
        else position = end;
        view.invalidate();
        return true;
    }
}
