// Stand-in for AMap's reverse-geocoded address (filled by Gson from stubs/server's answer).
package com.amap.api.services.geocoder;

/**
 * Only seven string fields, a subset of AMap's.
 */
public class RegeocodeAddress {
    private String formatAddress, province, city, cityCode, district, township, neighborhood;

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getTownship() { return township; }
    public String getNeighborhood() { return neighborhood; }
}
