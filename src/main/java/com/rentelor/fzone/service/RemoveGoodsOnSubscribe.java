/*
 * Turns the given cart items into a POST body holding userId and a selectedGoods array of goods
 * ids. It logs the body locally, sends the id list through RemoteLog, and posts the body to the
 * cart delete endpoint. RemoveGoodsListener and RemoveGoodsErrorListener report the outcome to the
 * subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 删除购物车中的商品，参数为ArrayList<MallGoods>的形式
 *
 */
class RemoveGoodsOnSubscribe implements Observable.OnSubscribe<Boolean> {
	
	final ShoppingCartService service;
	final ArrayList cartGoods;
	final String userId;
	
	RemoveGoodsOnSubscribe(ShoppingCartService service,ArrayList cartGoods, String userId) {
		this.service = service;
		this.cartGoods = cartGoods;
		this.userId = userId;
	}

	@Override
	public void call(Subscriber<? super Boolean> subscriber) {
		try {
			int goodsNum = cartGoods.size();
			JSONArray jsonGoodsId = new JSONArray();
			for (int i = 0; i < goodsNum; i++) {
				// Every element must be a MallGoods. Two items with ids 5 and 9 give selectedGoods
				// [5,9] in list order, and an empty list still sends a request with an empty
				// array.
				MallGoods item = (MallGoods) cartGoods.get(i);
				jsonGoodsId.put(item.getGoodsId());
			}
			//参数
			JSONObject jsonPrar = new JSONObject();
			jsonPrar.put("userId", userId);
			jsonPrar.put("selectedGoods", jsonGoodsId);
			Logger.debug("para:" + jsonPrar);
			RemoteLog.addLog("删除购物车商品:" + jsonGoodsId.toString());
			//请求
			JsonObjectRequest jr = new JsonObjectRequest(
					Request.Method.POST,
					"http://mall-service.example:22009/F-ZoneService/shoppingCart/delete", jsonPrar,
					new RemoveGoodsListener(this, subscriber), new RemoveGoodsErrorListener(this, subscriber));
			//添加请求
			service.addRequest(jr);
		} catch (JSONException e) {
			// A JSON failure while building the body ends the stream, and no request is queued.
			subscriber.onError(e);
		}
	}}
