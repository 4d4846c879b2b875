/*
 * Finds a url in the app-wide static url list by key, ignoring case. The first match wins. An
 * empty string is returned when the list is null or nothing matches.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.StaticUrl;
import com.rentelor.fzone.session.AppConfig;

public class StaticUrlLookup {
    public static String getUrlByKey(String key) {
        if(AppConfig.staticUrls != null){
            for (StaticUrl staticUrl : AppConfig.staticUrls) {
                if (staticUrl.getKey().equalsIgnoreCase(key)){
                    return staticUrl.getUrl();
                }
            }
        }
        return "";
    }
}
