/*
 * Logs the message locally, and uploads it on a new background thread only while
 * AppConfig.currentUser is set.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;

public class RemoteLog {
    public static void addLog(String message) {
        Logger.debug("添加日志:" + message);
        if (AppConfig.currentUser != null) {
            new Thread(new RemoteLogTask(message)).start();
        }

    }
}
