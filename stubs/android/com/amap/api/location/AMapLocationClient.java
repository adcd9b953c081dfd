// Stand-in for AMap's location client: a device here, so it reads Android's LocationManager (Robolectric can feed it).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) { this.context = context.getApplicationContext(); }
    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void setLocationOption(AMapLocationClientOption option) {}
    public void onDestroy() { listener = null; }

    // Each start gives one fix, the newest last-known location; error 12 without permission, 13 without a fix.
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        int error = 13;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) { error = 12; }
        AMapLocation fix = best != null ? new AMapLocation(best, 0) : new AMapLocation(new Location("lbs"), error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLocationChanged(fix);
        });
    }
}
