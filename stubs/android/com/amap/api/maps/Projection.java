// Stand-in for AMap's projection: Web Mercator at the camera zoom, the camera target at the centre of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Projects as a flat, north-up Web Mercator view and ignores bearing and tilt, which AMap's
 * projection takes into account.
 */
public class Projection {
    private final double scale, cx, cy, width, height;

    Projection(CameraPosition camera, int width, int height) {
        scale = 256 * Math.pow(2, camera.zoom);
        cx = x(camera.target.longitude);
        cy = y(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    private static double x(double lng) { return lng / 360 + 0.5; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round((x(p.longitude) - cx) * scale + width / 2),
                (int) Math.round((y(p.latitude) - cy) * scale + height / 2));
    }

    public LatLng fromScreenLocation(Point p) {
        double mx = cx + (p.x - width / 2) / scale, my = cy + (p.y - height / 2) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), (mx - 0.5) * 360);
    }
}
