/*
 * On each subscription, POSTs a params object that Gson turns into a JSONObject body, sent as a
 * MallGoodsListRequest. MallGoodsListListener and MallGoodsListErrorListener deliver the outcome
 * to a subscriber of ArrayList<MallGoods>. valueTag stays on this object, which both helpers
 * receive.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.rentelor.fzone.entity.MallGoods;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class MallGoodsOnSubscribe implements Observable.OnSubscribe<ArrayList<MallGoods>> {
	
	final Object params;
	final String url;
	final BaseService service;
	final String valueTag;
	
	MallGoodsOnSubscribe(BaseService service, Object params, String url, String valueTag) {
		this.params = params;
		this.url = url;
		this.service = service;
		this.valueTag = valueTag;
	}

	@Override
	public void call(Subscriber<? super ArrayList<MallGoods>> subscriber) {
		JSONObject jsonPrar;
		Gson gson = new Gson();
		try {
			jsonPrar = new JSONObject(gson.toJson(params));
			//添加订阅，当注销时取消请求
			service.addSubscription(subscriber, url);
			MallGoodsListRequest request = new MallGoodsListRequest(this, Request.Method.POST, url, jsonPrar, 
					new MallGoodsListListener(this, subscriber), new MallGoodsListErrorListener(this, subscriber));
			service.addRequest(request);
		} catch (Exception e) {
			subscriber.onError(e);
		}
		
	}

	

}
