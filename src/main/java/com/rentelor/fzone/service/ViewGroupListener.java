/*
 * Converts the group-list reply into rx signals: when "success" is true, fastjson parses the "obj"
 * text into a List of View_Group, which is emitted through onNext.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.View_Group;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import rx.Subscriber;

class ViewGroupListener implements Response.Listener{
    final ViewGroupListOnSubscribe owner;
    final Subscriber subscriber;

    ViewGroupListener(ViewGroupListOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        if(result == null) {
            subscriber.onError(new NullPointerException());
        } else {
            try {
                if(result.getBoolean("success")) {
                    String objstr = result.getString("obj");//在 result 中取属性 obj
                    List<View_Group> view_Group = JSON.parseArray(objstr , View_Group.class);
                    subscriber.onNext(view_Group);
                } else {
                    // A false flag is not treated as an error here: the subscriber receives null
                    // through onNext, and onError is not called.
                    subscriber.onNext(null);
                }
            } catch (JSONException e) {
                subscriber.onError(e);
            }
        }
    }
    
}
