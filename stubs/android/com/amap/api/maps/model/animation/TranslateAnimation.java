// Stand-in for AMap's marker move animation.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) { this.target = target; }

    @Override
    public LatLng end(LatLng from) {
        // Jumps straight to the end point, where AMap moves the marker over the duration.
        float f = interpolator == null ? 1 : interpolator.getInterpolation(1);
        return new LatLng(from.latitude + (target.latitude - from.latitude) * f,
                from.longitude + (target.longitude - from.longitude) * f);
    }
}
