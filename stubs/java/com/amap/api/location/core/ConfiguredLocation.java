// Stand-in for AMap location/search: the device's place, taken from system properties
// (fzone.lat, fzone.lng, fzone.province, fzone.city, fzone.district, fzone.road, fzone.poi,
// fzone.citycode, fzone.adcode) with defaults at People's Square, Shanghai.
package com.amap.api.location.core;

public final class ConfiguredLocation {

    private ConfiguredLocation() {
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double latitude() {
        return number("fzone.lat", 31.2304);
    }

    public static double longitude() {
        return number("fzone.lng", 121.4737);
    }

    public static String province() {
        return System.getProperty("fzone.province", "上海市");
    }

    public static String city() {
        return System.getProperty("fzone.city", "上海市");
    }

    public static String district() {
        return System.getProperty("fzone.district", "黄浦区");
    }

    public static String road() {
        return System.getProperty("fzone.road", "人民大道");
    }

    public static String poiName() {
        return System.getProperty("fzone.poi", "人民广场");
    }

    public static String cityCode() {
        return System.getProperty("fzone.citycode", "021");
    }

    public static String adCode() {
        return System.getProperty("fzone.adcode", "310101");
    }

    /** province + city (when different) + district + road + place */
    public static String formatAddress() {
        String p = province();
        String c = city();
        return p + (c.equals(p) ? "" : c) + district() + road() + poiName();
    }
}
