/*
 * Builds a list of ProviderHotGoods from a reply that maps shop ids to arrays of goods, and emits
 * it to the Subscriber. Only shops listed in the owning HotGoodsOnSubscribe's ids are read. A
 * false success flag or any parse failure goes to onError instead.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.ProviderHotGoods;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.StringUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscriber;

class HotGoodsListListener implements Response.Listener<JSONObject> {
    final HotGoodsOnSubscribe owner;
    final Subscriber subscriber;

    HotGoodsListListener(HotGoodsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object);
        }

        public void handleResponse(JSONObject object) {
            try {
                boolean success = object.getBoolean("success");
                if (success) {
                    // The payload is read from the field named by owner.valueTag. If that field is
                    // missing, getString throws and the catch reports it.
                    String hotGoodsArr = object.getString(owner.valueTag);
                    ArrayList<ProviderHotGoods> providerHotGoodsList = new ArrayList<ProviderHotGoods>();
                    // An empty payload emits an empty list rather than an error.
                    if (TextUtils.isEmpty(hotGoodsArr)) {
                        subscriber.onNext(providerHotGoodsList);
                    } else {
                        // The payload text must itself be a JSON object keyed by shop id.
                        JSONObject json = new JSONObject(hotGoodsArr);

                        // The loop walks owner.ids, not the reply's keys, so output order follows
                        // owner.ids and any other keys are ignored. For example, ids ["s1","s2"]
                        // with payload {"s2":[...]} gives one entry, for s2.
                        for (String shopId : owner.ids) {
                            if(json.has(shopId)){
                            String goodsOfShop = json.getString(shopId);
                                // Shops whose entry is empty are skipped, so they get no entry at
                                // all, not even one with an empty list.
                                if(!StringUtils.emptyIfNull(goodsOfShop).equals("")) {
                                    ProviderHotGoods phg = new ProviderHotGoods();
                                    phg.setProviderId(shopId);
                                    // fastjson parses the shop's array text into MallGoods
                                    // objects.
                                    phg.setMallGoodses(JSON.parseArray(goodsOfShop, MallGoods.class));
                                    providerHotGoodsList.add(phg);
                                }
                            }
                        }
                        subscriber.onNext(providerHotGoodsList);
                    }
                } else {
                    // When the reply has no msg, the app's default message string resource is
                    // used.
                    String msg = object.optString("msg", owner.service.context.getString(R.string.defaultMsg));
                    subscriber.onError(new AppException(msg));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
