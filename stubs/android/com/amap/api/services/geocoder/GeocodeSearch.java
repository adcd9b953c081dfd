// Stand-in for AMap's geocoder: AMap's server can't be had, so stubs/server's map/regeocode answers.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.MapServer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) { this.context = context; }
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    /**
     * Only reverse geocoding is offered here, since getFromLocationNameAsyn is absent, so
     * onGeocodeSearched is never called.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", query.point.getLatitude());
        params.put("longitude", query.point.getLongitude());
        params.put("radius", query.radius);
        MapServer.get(context, "map/regeocode", params,
                r -> new RegeocodeResult(new Gson().fromJson(r, RegeocodeAddress.class)), (result, code) -> {
                    if (listener != null) listener.onRegeocodeSearched(result, code);
                });
    }
}
