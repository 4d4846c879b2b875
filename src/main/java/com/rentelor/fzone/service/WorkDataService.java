/*
 * Fetches work-feature and product lists through synchronous HttpUtil.get calls and parses the
 * JSON array replies with fastjson. Both methods return an empty list, never throwing, when the
 * body is empty or the request or parse fails.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class WorkDataService {
    /*
    *获取作品属性信息
     */
    public static List<F_WorkFeature> getWorkFeatures(String featureType){
        List<F_WorkFeature> workFeatures = new ArrayList<F_WorkFeature>();
        // featureType is inserted without encoding, so a null type becomes the text null in the
        // query.
        String url = String.format("http://%s%s?featureType=%s",
                "api.backend.example:22009/F-ZoneService", "/workFeature", featureType);
        try {
            String result = HttpUtil.get(url);//get: url + param
            // An empty body keeps the empty list. A null body throws NullPointerException here,
            // which the catch logs, and the method still returns the empty list.
            if (!result.equals("")) {
                workFeatures = JSON.parseArray(result, F_WorkFeature.class);
            }
        } catch (Exception e) {
            Log.e("GetDataService", "获取作品属性错误", e);
        }
        return workFeatures;
    }

    /*
    * 获取使用产品信息
     */
    public static List<F_Product> getProducts(){
        List<F_Product> products = new ArrayList<F_Product>();
        // Same flow as getWorkFeatures, except that the URL has no query parameter.
        String url = String.format("http://%s%s", "api.backend.example:22009/F-ZoneService", "/product");
        try {
            String result = HttpUtil.get(url);//get: url + param
            if (!result.equals("")) {
                products = JSON.parseArray(result, F_Product.class);
            }
        } catch (Exception e) {
            Log.e("GetDataService", "获取使用产品错误", e);
        }
        return  products;
    }
}
