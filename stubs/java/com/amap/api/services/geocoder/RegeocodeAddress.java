// Stand-in for AMap search (old API): the address found for a point.
package com.amap.api.services.geocoder;

import java.util.List;

import com.amap.api.services.core.PoiItem;

/**
 * Only part of the address is kept here; the AMap class also has setters and more address parts,
 * such as township, streets and roads.
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String cityCode;
    private final String adCode;
    private final List<PoiItem> pois;

    public RegeocodeAddress(String formatAddress, String province, String city, String district,
            String cityCode, String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
