/*
 * Converts a success-flagged reply holding a JSON array of goods into an ArrayList of MallGoods,
 * using Gson, and emits it to the Subscriber. A false flag or any parse failure goes to onError
 * instead.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.exception.AppException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

class MallGoodsListListener implements Response.Listener<JSONObject> {
    final MallGoodsOnSubscribe owner;
    final Subscriber subscriber;

    MallGoodsListListener(MallGoodsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onResponse(JSONObject response) {
            handleResponse(response);
        }

        public void handleResponse(JSONObject response) {
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    // The array is read as text from the field named by owner.valueTag. If the
                    // field is missing, getString throws and the catch reports it.
                    String obj = response.getString(owner.valueTag);
                    ArrayList<MallGoods> mallGoodses = new ArrayList<MallGoods>();
                    // An empty field emits an empty list rather than an error.
                    if (TextUtils.isEmpty(obj)) {
                        subscriber.onNext(mallGoodses);
                    } else {
                        // Every element must be a JSON object. A non-object element makes
                        // getJSONObject throw, and the whole reply then fails with no partial list
                        // emitted.
                        JSONArray array = new JSONArray(obj);
                        // One Gson instance is reused for every element. Each element is
                        // re-serialised to text before Gson maps it.
                        Gson gson = new Gson();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject json = array.getJSONObject(j);
                            String jsonString = json.toString();
                            MallGoods mallGoods = gson.fromJson(jsonString, MallGoods.class);
                            mallGoodses.add(mallGoods);
                        }
                        subscriber.onNext(mallGoodses);
                    }
                } else {
                    // When the reply has no msg, the app's default message string resource is
                    // used.
                    String msg = response.optString("msg", owner.service.context.getString(R.string.defaultMsg));
                    subscriber.onError(new AppException(msg));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
