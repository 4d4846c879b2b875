// Stand-in for ShareSDK (Mob): hands out platforms by name and keeps every share made.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {

    /** One share as it was handed to a platform. */
    public static final class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static Context context;
    private static final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    /**
     * Builds a new Platform on every call for any name, known or not. ShareSDK itself gives null
     * for a name it has no platform for.
     */
    public static Platform getPlatform(Context ctx, String name) {
        return new Platform(ctx, name);
    }

    static void record(Platform platform, Platform.ShareParams params) {
        shares.add(new Share(platform.getName(), params));
    }

    public static List<Share> getShares() {
        return new ArrayList<Share>(shares);
    }
}
