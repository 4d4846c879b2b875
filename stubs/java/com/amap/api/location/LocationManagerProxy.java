// Stand-in for AMap location (1.x): each request gets one fix at the configured place
// (ConfiguredLocation), delivered on the main looper unless removed before then.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.location.core.ConfiguredLocation;

public class LocationManagerProxy {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * Ignores minTime and minDistance and posts exactly one fix, always at the configured place.
     * AMap keeps sending fixes every minTime milliseconds until removeUpdates when minTime is
     * positive.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        final AMapLocation fix = new AMapLocation(provider);
        fix.setLatitude(ConfiguredLocation.latitude());
        fix.setLongitude(ConfiguredLocation.longitude());
        fix.setTime(System.currentTimeMillis());
        fix.setProvince(ConfiguredLocation.province());
        fix.setCity(ConfiguredLocation.city());
        fix.setDistrict(ConfiguredLocation.district());
        fix.setRoad(ConfiguredLocation.road());
        fix.setPoiName(ConfiguredLocation.poiName());
        fix.setCityCode(ConfiguredLocation.cityCode());
        fix.setAdCode(ConfiguredLocation.adCode());
        synchronized (listeners) {
            listeners.add(listener);
        }
        MAIN.post(new Runnable() {
            public void run() {
                boolean active;
                synchronized (listeners) {
                    active = listeners.contains(listener);
                }
                if (active) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    /**
     * Stored only; no fix here depends on it.
     */
    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destroy() {
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
