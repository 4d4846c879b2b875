/*
 * Requests the shop's payment settings with a GET that has no body, and gives the response and
 * error listeners only the subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.AliPaySetting;

import org.json.JSONObject;
import rx.Observable;
import rx.Subscriber;

class AliPaySettingOnSubscribe implements Observable.OnSubscribe<AliPaySetting> {

	final MallOrderService service;

	AliPaySettingOnSubscribe(MallOrderService service) {
		this.service = service;
	}

	@Override
	public void call(Subscriber<? super AliPaySetting> t) {

		// The cast on null picks Volley's JSONObject-body constructor, because a bare null would
		// also match the String-body one.
		JsonObjectRequest aliPayRequest = new JsonObjectRequest(Method.GET,

		"http://dns.service.example:22009/F-ZoneService/payConfig/get/shop/alipay", (JSONObject) null,

		new AliPayListener(t), new AliPayErrorListener(t));

		service.addRequest(aliPayRequest);

	}

}
