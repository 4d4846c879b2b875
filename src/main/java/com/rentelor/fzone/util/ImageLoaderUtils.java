/*
 * Holds one static Picasso instance built by init and offers loaders that put a URL's image into
 * an ImageView, or return a Bitmap. Every request skips both the memory cache and the HTTP cache,
 * so each load fetches again. init must run before any load or shutdown, since they use the static
 * fields it sets.
 */
package com.rentelor.fzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.UrlConnectionDownloader;

@Deprecated
public class ImageLoaderUtils {
    private static Picasso picasso;
    private static UrlConnectionDownloader downloader;

    public static void init(Context context) {
        // A second init call keeps the first instance and ignores the new context.
        if (picasso != null) {
            return;
        }

        Picasso.Builder builder = new Picasso.Builder(context);

        // ARGB_8888 keeps full colour and alpha at four bytes per pixel.
        builder.defaultBitmapConfig(Bitmap.Config.ARGB_8888);

        // The downloader is also kept in its own field so shutdown can reach it.
        downloader = new UrlConnectionDownloader(context);
        builder.downloader(downloader);

        picasso = builder.build();
    }

    public static void shutdown() {
        downloader.shutdown();
    }

    /**
     * Scales to width by height, center-crops, then applies the transformation, showing the
     * placeholder while loading and on error.
     */
    public static void loadImage(String url, ImageView view, int width,
            int height, Transformation transformation, int placeholder) {
        // A true result means the URL is non-empty and loading should go on.
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .resize(width, height).centerCrop()
                    .transform(transformation).placeholder(placeholder).error(placeholder)

                    .into(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholder,
            Callback callback) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .placeholder(placeholder).error(placeholder)

                    .into(view, callback);
        }
    }

    /**
     * Unlike the overloads above, no placeholder is shown while loading; the image is only used on
     * error.
     */
    public static void loadImageWithErrorImage(String url, ImageView view,
            int placeholder, Callback callback) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .error(placeholder)

                    .into(view, callback);
        }
    }

    /**
     * With an empty or null URL nothing happens and the view keeps its current image.
     */
    public static void loadImage(String url, ImageView view) {
        if (hasUrl(url)) {
            picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .into(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .placeholder(placeholder).error(placeholder)

                    .into(view);
        }
    }

    /**
     * Loads the image synchronously, so it must run off the main thread.
     */
    public static Bitmap loadImage(String url) throws IOException {
        return picasso.load(url).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                .get();
    }

    /**
     * Treats null and empty alike through emptyIfNull; for such a URL the placeholder is loaded
     * into the view and false is returned so the caller skips the request.
     */
    private static boolean showPlaceholderIfEmpty(String url, ImageView view,
            int placeholder) {
        if (StringUtils.emptyIfNull(url).equals("")) {
            picasso.load(placeholder).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE })
                    .networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[] { NetworkPolicy.NO_STORE })
                    .placeholder(placeholder).error(placeholder)

                    .into(view);

            return false;
        }

        return true;
    }

    private static boolean hasUrl(String url) {
        if (StringUtils.emptyIfNull(url).equals("")) {
            return false;
        }

        return true;
    }
}
