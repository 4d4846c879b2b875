// Stand-in for AMap search (old API): no place database here. The first page answers with one
// place named by the keyword at the configured location (ConfiguredLocation); later pages and
// empty keywords answer with none. On the main looper, code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import com.amap.api.location.core.ConfiguredLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {

        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Category, city and page size are ignored. Page 0 with a non-empty keyword yields a single
     * place titled with the keyword at the configured coordinates. Any other page, or an empty
     * keyword, yields an empty list, with rCode 0 either way.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        if (query.getPageNum() == 0 && !TextUtils.isEmpty(query.getQueryString())) {
            PoiItem poi = new PoiItem("0", new LatLonPoint(ConfiguredLocation.latitude(), ConfiguredLocation.longitude()),
                    query.getQueryString(), ConfiguredLocation.district() + ConfiguredLocation.road());
            poi.setCityName(ConfiguredLocation.city());
            pois.add(poi);
        }
        final PoiResult result = new PoiResult(query, pois);
        final OnPoiSearchListener l = listener;
        MAIN.post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 0);
                }
            }
        });
    }
}
