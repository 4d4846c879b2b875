// Stand-in for ShareSDK (Mob): one share target. No social network is reachable, so share()
// records the share with ShareSDK and reports it complete; showUser() reports an error.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public String text;
        public String title;
        public String titleUrl;
        public String imageUrl;
        public String site;
        public String siteUrl;
        public int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String name;
    private PlatformActionListener listener;
    private boolean sso = true;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    /**
     * Makes no network call. Each share is recorded through ShareSDK.record, and a set listener
     * gets onComplete with an empty result map, posted to the main looper.
     */
    public void share(ShareParams params) {
        ShareSDK.record(this, params);
        final PlatformActionListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * Looks nothing up. A set listener always gets onError with an IllegalStateException.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                public void run() {
                    l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("no account service"));
                }
            });
        }
    }
}
