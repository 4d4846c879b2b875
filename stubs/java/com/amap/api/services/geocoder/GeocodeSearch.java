// Stand-in for AMap search (old API): reverse geocoding answers with the configured place
// (ConfiguredLocation) and one POI there at the asked point; on the main looper, code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.location.core.ConfiguredLocation;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the configured place whatever point, radius or coordinate type is asked. The
     * point is used only for the one POI, so the address never changes with the coordinates.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem poi = new PoiItem("0", query.getPoint(), ConfiguredLocation.poiName(),
                ConfiguredLocation.district() + ConfiguredLocation.road());
        poi.setCityName(ConfiguredLocation.city());
        List<PoiItem> pois = new ArrayList<PoiItem>();
        pois.add(poi);
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(
                ConfiguredLocation.formatAddress(), ConfiguredLocation.province(), ConfiguredLocation.city(),
                ConfiguredLocation.district(), ConfiguredLocation.cityCode(), ConfiguredLocation.adCode(), pois));
        final OnGeocodeSearchListener l = listener;
        MAIN.post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
