// Stand-in for the RongCloud IMKit: the kit's context, holding the user-info cache.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.UserInfo;

/**
 * Only the first init call takes effect; later calls keep the first context's application context.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /** Null until init has run. */
    public static RongContext getInstance() {
        return instance;
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }
}
