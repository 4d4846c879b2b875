package com.rentelor.fzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.f.a.ap;

@Deprecated
public class ImageLoaderUtils {
    private static com.f.a.ab picasso;
    private static com.f.a.u downloader;

    /**
     * Repeated calls keep the first instance, so a later context is ignored.
     */
    public static void init(Context context) {
        if (picasso != null) {
            return;
        }

        com.f.a.ab.a_2 builder = new com.f.a.ab.a_2(context);

        builder.a(Bitmap.Config.ARGB_8888);

        downloader = new com.f.a.u(context);
        builder.a(downloader);

        picasso = builder.a();
    }

    /**
     * Must follow init, which is the only place downloader is set.
     */
    public static void shutdown() {
        downloader.d();
    }

    public static void loadImage(String url, ImageView view, int width,
            int height, ap transformation, int placeholder) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.a(url).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .a(width, height).c()
                    .a(transformation).a(placeholder).b(placeholder)

                    .a(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholder,
            com.f.a.l callback) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.a(url).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .a(placeholder).b(placeholder)

                    .a(view, callback);
        }
    }

    public static void loadImageWithErrorImage(String url, ImageView view,
            int placeholder, com.f.a.l callback) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.a(url).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .b(placeholder)

                    .a(view, callback);
        }
    }

    /**
     * Unlike the other overloads, an empty or null URL leaves the view untouched rather than
     * showing a placeholder.
     */
    public static void loadImage(String url, ImageView view) {
        if (hasUrl(url)) {
            picasso.a(url).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .a(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        if (showPlaceholderIfEmpty(url, view, placeholder) == true) {
            picasso.a(url).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .a(placeholder).b(placeholder)

                    .a(view);
        }
    }

    /**
     * Handles the view itself for an empty or null URL and returns false, so callers load the URL
     * only on true.
     */
    private static boolean showPlaceholderIfEmpty(String url, ImageView view,
            int placeholder) {
        if (StringUtils.emptyIfNull(url).equals("")) {
            picasso.a(placeholder).a(com.f.a.x.NO_CACHE, new com.f.a.x[] { com.f.a.x.NO_STORE })
                    .a(com.f.a.y.NO_CACHE, new com.f.a.y[] { com.f.a.y.NO_STORE })
                    .a(placeholder).b(placeholder)

                    .a(view);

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
