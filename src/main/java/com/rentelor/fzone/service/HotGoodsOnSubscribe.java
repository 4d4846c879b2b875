/*
 * On each subscription, POSTs a Gson-serialized params object as a HotGoodsTaggedRequest, after
 * registering the subscriber under the URL. HotGoodsListListener and HotGoodsErrorListener relay
 * the reply to a subscriber expecting ArrayList<ProviderHotGoods>. valueTag and ids stay on this
 * object, which both listeners receive.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.rentelor.fzone.entity.ProviderHotGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class HotGoodsOnSubscribe implements Observable.OnSubscribe<ArrayList<ProviderHotGoods>> {
	
	final Object params;
	final String url;
	final BaseService service;
	final String valueTag;
	final List<String> ids;
	
	
	HotGoodsOnSubscribe(BaseService service, Object params, String url, String valueTag, List ids) {
		this.params = params;
		this.url = url;
		this.service = service;
		this.valueTag = valueTag;
		this.ids = ids;
	}

	@Override
	public void call(Subscriber<? super ArrayList<ProviderHotGoods>> subscriber) {
		JSONObject jsonPrar;
		Gson gson = new Gson();
		try {
			jsonPrar = new JSONObject(gson.toJson(params));
			//添加订阅，当注销时取消请求
			service.addSubscription(subscriber, url);
			HotGoodsTaggedRequest request = new HotGoodsTaggedRequest(this, Request.Method.POST, url, jsonPrar, 
					new HotGoodsListListener(this, subscriber), new HotGoodsErrorListener(this, subscriber));
			service.addRequest(request);
		} catch (Exception e) {
			subscriber.onError(e);
		}
		
	}

	

}
