// Stand-in for AMap's map view: its native renderer can't run here, so it draws a plain background with markers as dots.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AMap getMap() { return map; }
    /**
     * These lifecycle calls do nothing in this stub, unlike AMap's MapView, which needs them to
     * create, pause, save and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onDestroy() {}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (loaded || w == 0 || h == 0) return;
        loaded = true;
        post(map::loaded);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        paint.setColor(Color.BLUE);
        if (map.myLocation != null) dot(canvas, new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
        paint.setColor(Color.RED);
        for (Marker m : map.markers) dot(canvas, m.getPosition());
    }

    private void dot(Canvas canvas, LatLng p) {
        Point s = map.getProjection().toScreenLocation(p);
        canvas.drawCircle(s.x, s.y, 12, paint);
    }
}
