// Stand-in for AMap's marker animation base.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public abstract class Animation {
    Interpolator interpolator;
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    /**
     * This stub ignores the duration, and animations finish at once.
     */
    public void setDuration(long duration) {}
    public abstract LatLng end(LatLng from);
}
