/*
 * Runs on the thread started by AppUpdater.checkVersion. It fetches the server's version file and
 * parses it into the updater's shared version field. It then posts status 1 when that version is
 * newer, or 3 when it is not and notifyIfLatest is set.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.F_Version;
import com.rentelor.fzone.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class VersionCheckTask implements Runnable {
    final AppUpdater owner;
    /**
     * When false, finding no newer version stays silent.
     */
    final boolean notifyIfLatest;

    VersionCheckTask(AppUpdater owner, boolean notifyIfLatest) {
        this.owner = owner;
        this.notifyIfLatest = notifyIfLatest;
    }

    @Override
    public void run() {
        final String url = String.format("http://%s%s",
                "service.example:22009/F-ZoneService", "/update/version.txt");
        HttpURLConnection urlConn = null;
        InputStream is = null;
        try {
            URL updateUrl = new URL(url);
            urlConn = (HttpURLConnection) updateUrl.openConnection();
            // Only the connect phase is bounded, to five seconds.
            urlConn.setConnectTimeout(5 * 1000);

            is = urlConn.getInputStream();
            String responseString = StreamUtils.readStream(is);
            // Stored on the updater before status 1 is posted, so the later download reads this
            // version's URL.
            owner.version = JSON.parseObject(responseString, F_Version.class);
            if (owner.isNewerVersion(owner.version.getVersion())) {
                // 有新版本
                owner.sendMessage(1);
            } else if (notifyIfLatest) {
                // 已是最新版本
                owner.sendMessage(3);
            }
        } catch (Exception e) {
            // Network, parse and version-format errors are only logged. No status is posted, so
            // the user sees nothing even when notifyIfLatest is true.
            Log.e("UpdateVersionService", "检测版本错误", e);
        } finally {
            // The stream and connection are released on every path, and a failure to close is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
