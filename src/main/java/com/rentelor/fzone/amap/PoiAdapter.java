/*
 * Lists POI search results as rows with a title and an address. The adapter owns a list that
 * starts empty: addPois appends, and replacePois clears and then appends, each ending in one
 * notifyDataSetChanged. A click on a row is forwarded through PoiItemClickListener to the hosting
 * LocationQueryAddressActivity by position.
 */
package com.rentelor.fzone.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.rentelor.fzone.activity.LocationQueryAddressActivity;
import com.rentelor.fzone.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示搜索到的poi结果的Adapter
 */
public class PoiAdapter extends BaseAdapter {

    List<PoiItem> poiItems;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;

    LocationQueryAddressActivity activity;

    public PoiAdapter(Context context, int layoutResId) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The context must be a LocationQueryAddressActivity, or this cast throws;
        // PoiItemClickListener reads this field.
        activity = (LocationQueryAddressActivity) context;
        poiItems = new ArrayList<PoiItem>();
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    /**
     * get poi object at position
     */
    public PoiItem getPoi(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * add extra poi obeject to adapter
     */
    public void addPois(List<PoiItem> list) {
        this.poiItems.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * replace poi obeject from list
     */
    public void replacePois(List<PoiItem> list) {
        this.poiItems.clear();
        // Clearing first and then reusing addPois gives a single refresh that shows only the new
        // items.
        addPois(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new PoiViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(poiItems.get(position).getTitle());

        // 城市名可能为null
        if (poiItems.get(position).getCityName() != null) {
            // City name and snippet are joined with no separator, e.g. city A and snippet B show
            // as AB.
            viewHolder.addressView.setText(poiItems.get(position).getCityName()
                    + poiItems.get(position).getSnippet());
        } else {
            viewHolder.addressView.setText("");
        }

        // A new listener is attached on every bind, so a recycled row reports its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new PoiItemClickListener(this, position));

        return convertView;
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class PoiViewHolder {
        TextView titleView;
        TextView addressView;
    }
}
