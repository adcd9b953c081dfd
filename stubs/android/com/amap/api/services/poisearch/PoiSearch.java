// Stand-in for AMap's POI search: AMap's server can't be had, so stubs/server's map/poi answers.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.MapServer;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword, city;
        boolean cityLimit;
        int pageSize = 20, pageNum;

        /**
         * The type filter is dropped, unlike AMap.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /**
         * isDistanceSort is dropped here.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    // The server filters by city only when the query is limited to it, and sorts by distance from the bound's centre.
    public void searchPOIAsyn() {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", query.keyword);
        // Without the city limit, the city is not sent at all, whereas AMap still favours that
        // city.
        params.put("city", query.cityLimit ? query.city : null);
        params.put("page", query.pageNum);
        params.put("pageSize", query.pageSize);
        if (bound != null) {
            params.put("latitude", bound.center.getLatitude());
            params.put("longitude", bound.center.getLongitude());
            params.put("radius", bound.radius);
        }
        MapServer.get(context, "map/poi", params, r -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (JsonElement e : r.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject();
                PoiItem p = new PoiItem(o.get("id").getAsString(), new LatLonPoint(o.get("latitude").getAsDouble(),
                        o.get("longitude").getAsDouble()), o.get("title").getAsString(), o.get("snippet").getAsString());
                p.setCityName(o.get("cityName").getAsString());
                p.setAdName(o.get("adName").getAsString());
                pois.add(p);
            }
            return new PoiResult(query, pois);
        }, (result, code) -> {
            // onPoiItemSearched is never called, because this stub has no search by id.
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }
}
