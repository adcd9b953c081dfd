// Stand-in for AMap's marker image handle.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
