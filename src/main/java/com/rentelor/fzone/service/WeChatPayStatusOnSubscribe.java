/*
 * Queries the WeChat payment state of an order with a GET whose query holds the order number and
 * IP. Any exception raised while building or queuing the request is printed and reported through
 * onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.WeChatPaySetting;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

class WeChatPayStatusOnSubscribe implements Observable.OnSubscribe<WeChatPaySetting> {

	final MallOrderService service;
	final String           orderNo;
	final String           ip;

	WeChatPayStatusOnSubscribe(MallOrderService service, String orderNo, String ip) {
		this.service = service;
		this.orderNo = orderNo;
		this.ip = ip;
	}

	@Override
	public void call(Subscriber<? super WeChatPaySetting> t) {

		try {

			String url = String.format("http://dns.service.example:22009/F-ZoneService/order/wechat/pay/get?orderNo=%s&ip=%s", orderNo, ip);

			JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, (JSONObject) null,

			        new MallWeChatPayListener(this, t),

			        new MallWeChatErrorSubscriber(this, t)

			);

			service.addRequest(request);
		}
		catch (Exception e) {
			e.printStackTrace();
			t.onError(e);
		}

	}
}
