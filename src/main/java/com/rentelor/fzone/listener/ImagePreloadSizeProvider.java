/*
 * Gives Glide's list preloader one fixed target size, the width and height set at construction,
 * for every item and position.
 */
package com.rentelor.fzone.listener;

import com.bumptech.glide.ListPreloader;

class ImagePreloadSizeProvider implements ListPreloader.PreloadSizeProvider
{
    final ListImagePreloader owner;
    final int width;
    final int height;

    ImagePreloadSizeProvider(ListImagePreloader listImagePreloader, int i, int j)
    {
        super();
        owner = listImagePreloader;
        width = i;
        height = j;
    }

    public int[] getPreloadSize(Object item, int position, int isLeited)
    {
        return computeSize((ImageItem)item, position, isLeited);
    }

    public int[] computeSize(ImageItem item, int position, int isLeited){
        // A new array on every call; item, position and isLeited are ignored, so the default
        // preloader always gets {100, 100}.
        return (new int[] {width, height});
    }
}
