/*
 * Backs a list with a mutable List: getView gets a holder from the subclass, whether newly made or
 * reused from convertView, lets convert fill it with getItem(position) and returns the holder's
 * view. Every mutator changes data and then calls notifyDataSetChanged so the list redraws. With a
 * MultiItemTypeSupport the type count and each row's type come from it; without one, BaseAdapter's
 * single type is used.
 */
package com.rentelor.fzone.activity.mall.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: keeps the rows in {@link #data}, obtains a holder H for each row through
 * {@link #getAdapterHolder} and lets the subclass fill it in {@link #convert}.
 */
public abstract class WBaseAdapter<T, H extends WViewHolder> extends BaseAdapter {

    public Context context;
    protected int layoutResId;
    /**
     * Never null after construction; a list passed in is kept as given, so the caller's later
     * edits to it show after the next notify.
     */
    protected List<T> data;
    protected MultiItemTypeSupport<T> mMultiItemSupport;

    public WBaseAdapter(Context pContext, int pLayoutResId) {
        this(pContext, pLayoutResId, null);
    }

    public WBaseAdapter(Context pContext, int pLayoutResId, List<T> pData) {
        this.context = pContext;
        this.layoutResId = pLayoutResId;
        this.data = pData == null ? new ArrayList<T>() : pData;
    }

    /**
     * This constructor leaves layoutResId at 0.
     */
    public WBaseAdapter(Context pContext, List<T> pData, MultiItemTypeSupport<T> pMultiItemSupport) {
        this.context = pContext;
        this.data = pData == null ? new ArrayList<T>() : pData;
        this.mMultiItemSupport = pMultiItemSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across add or remove.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getViewTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemSupport != null) {
            // The type may depend on the row's item as well as its position; ListView expects
            // values from 0 to getViewTypeCount() - 1.
            return mMultiItemSupport.getItemViewType(position, data.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null or a recycled row of the same view type.
        H holder = getAdapterHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getView();
    }

    protected abstract void convert(H holder, T item);

    protected abstract H getAdapterHolder(int position, View convertView, ViewGroup parent);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first equal element; notify still runs when nothing matched.
        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * With an Integer item type, a call with a plain int argument selects this index overload
     * rather than remove(T).
     */
    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // items may be the adapter's own list (the order lists hand it back): copy before clearing
        items = new ArrayList<T>(items);
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
