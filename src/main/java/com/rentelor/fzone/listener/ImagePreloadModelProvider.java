/*
 * Supplies Glide's list preloader with the items to preload and a load request for each one. The
 * request is built from the item's image URL and, when useTransform is set, applies the app's
 * ImageTransformation.
 */
package com.rentelor.fzone.listener;

import android.content.Context;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.rentelor.fzone.view.transform.ImageTransformation;

import java.util.List;

class ImagePreloadModelProvider implements ListPreloader.PreloadModelProvider
{
    final ListImagePreloader owner;
    final List items;
    final boolean useTransform;
    final Context context;

    ImagePreloadModelProvider(ListImagePreloader listImagePreloader, List list, boolean flag, Context context1)
    {
        super();
        owner = listImagePreloader;
        items = list;
        useTransform = flag;
        context = context1;
    }

    public GenericRequestBuilder getPreloadRequestBuilder(Object item)
    {
        // Each item must be an ImageItem; any other object fails this cast with a
        // ClassCastException.
        return buildRequest((ImageItem)item);
    }

    public List getPreloadItems(int position)
    {
        // The whole list is returned for every position, so each call hands the preloader all
        // items.
        return items;
    }

    public GenericRequestBuilder buildRequest(ImageItem item){
        // useTransform comes from ListImagePreloader's boolean argument, which its two-argument
        // constructor sets to true.
        if(useTransform){
            return Glide.with(context).load(item.getImageUrl()).transform(new BitmapTransformation[] {
                new ImageTransformation(context)
            });
        }else{
            return Glide.with(context).load(item.getImageUrl());
        }
    }
}
