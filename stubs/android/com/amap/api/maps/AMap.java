// Stand-in for AMap's map controller: keeps the camera, markers and location source of the stand-in MapView.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    Location myLocation;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private LocationSource locationSource;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMapLoadedListener onMapLoaded;
    private OnCameraChangeListener onCameraChange;

    AMap(MapView view) { this.view = view; }
    void loaded() { if (onMapLoaded != null) onMapLoaded.onMapLoaded(); }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setLocationSource(LocationSource source) { locationSource = source; }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) return;
        if (!enabled) locationSource.deactivate();
        else locationSource.activate(location -> {
            myLocation = location;
            view.invalidate();
        });
    }

    /**
     * The type is ignored in this stub, unlike AMap, where it sets how the map follows the
     * location dot.
     */
    public void setMyLocationType(int type) {}
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setOnMapLoadedListener(OnMapLoadedListener listener) { onMapLoaded = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { onCameraChange = listener; }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    /**
     * The options are ignored in this stub, unlike AMap, whose new marker takes its position, icon
     * and title from them.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = camera = update.position;
        view.invalidate();
        main.post(() -> {
            if (onCameraChange == null) return;
            onCameraChange.onCameraChange(position);
            onCameraChange.onCameraChangeFinish(position);
        });
    }
}
