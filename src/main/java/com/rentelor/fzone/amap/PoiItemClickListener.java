/*
 * Forwards a click on a POI row to the adapter's activity, passing the row position captured when
 * the row was bound.
 */
package com.rentelor.fzone.amap;

import android.view.View;

class PoiItemClickListener implements View.OnClickListener {

    final PoiAdapter adapter;
    final int position;

    PoiItemClickListener(PoiAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.select(position);
    }
}
