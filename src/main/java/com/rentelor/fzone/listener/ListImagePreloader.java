/*
 * Scroll listener for an AbsListView that forwards scroll events to Glide's ListPreloader. The
 * preloader asks the model provider for items and requests, and the size provider for target
 * sizes, to start loads ahead of the visible rows.
 */
package com.rentelor.fzone.listener;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.ListPreloader;

import java.util.List;

/**
 * 基于ListView, 批量预加载图片
 */
public class ListImagePreloader<O extends ImageItem> implements
        AbsListView.OnScrollListener {
    private ListPreloader preloader;

    public ListImagePreloader(Context context, List<O> items,
            int width, int height, boolean init, int maxPreload) {
        // init decides whether preload requests apply the image transformation.
        ListPreloader.PreloadModelProvider modelProvider = new ImagePreloadModelProvider(this, items, init, context);
        ListPreloader.PreloadSizeProvider sizeProvider = new ImagePreloadSizeProvider(this, width, height);
        // maxPreload caps how many items ahead of the visible ones are loaded.
        preloader = new ListPreloader(modelProvider, sizeProvider, maxPreload);
    }

    public ListImagePreloader(Context context, List<O> items) {
        // Defaults: 100 by 100 target size, transformation on, up to 5 items preloaded.
        this(context, items, 100, 100, true, 5);
    }

    /**
     * Preloading only runs while this object is installed as the list's scroll listener.
     */
    public void onScrollStateChanged(AbsListView view, int scrollStat) {
        preloader.onScrollStateChanged(view, scrollStat);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalitemCount) {
        preloader.onScroll(view, firstVisibleItem, visibleItemCount, totalitemCount);
    }
}
