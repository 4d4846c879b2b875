/*
 * Starts a WeChat payment for a new order. Each subscription builds a JSON body from the goods,
 * points, user, devlivery, pay type, local IP and cart flag, logs it, and POSTs it through
 * service.addRequest. The response and error go to listeners holding this object and the
 * subscriber. A JSONException while building the body is printed and sent to onError, and no
 * request goes out.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.util.IpAddressUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class WeChatPayOnSubscribe implements Observable.OnSubscribe<WeChatPaySetting> {

	final MallOrderService  service;
	final ArrayList         mallGoodses;
	final int               totalUserPoint;
	final String            userId;
	final String            devliveryId;
	final MallOrdersPayType payType;
	final int               fromCart;

	WeChatPayOnSubscribe(MallOrderService service, ArrayList mallGoodses, int totalUserPoint, String userId, String devliveryId,
	        MallOrdersPayType payType, int fromCart) {
		this.service = service;
		this.mallGoodses = mallGoodses;
		this.totalUserPoint = totalUserPoint;
		this.userId = userId;
		this.devliveryId = devliveryId;
		this.payType = payType;
		this.fromCart = fromCart;
	}

	@Override
	public void call(Subscriber<? super WeChatPaySetting> t) {

		try {
			JSONArray jsonArray = new JSONArray();
			// Each element must be a MallGoods. Only its goodsId and quantity are sent, in list
			// order, and an empty list yields an empty detailList.
			for (int i = 0; i < mallGoodses.size(); i++) {
				MallGoods goods = (MallGoods) mallGoodses.get(i);
				JSONObject goodsObj = new JSONObject();
				goodsObj.put("goodsId", goods.getGoodsId());
				goodsObj.put("quantity", goods.getQuantity());
				jsonArray.put(goodsObj);
			}
			JSONObject parObj = new JSONObject();
			parObj.put("detailList", jsonArray);

			JSONObject orderObj = new JSONObject();
			// The field totalUserPoint is written under the key totalUsePoint.
			orderObj.put("totalUsePoint", totalUserPoint);
			orderObj.put("userId", userId);
			orderObj.put("devliveryId", devliveryId);

			// payType must not be null, because switching on a null enum throws
			// NullPointerException, which the catch below does not handle. Any type not listed
			// here leaves payType out of the order.
			switch (payType) {
			case aliPay:// 支付宝支付
				orderObj.put("payType", 2);
				break;
			case weChatPay:// 微信支付
				orderObj.put("payType", 3);

				break;
			case receiverPay:// 货到付款
				orderObj.put("payType", 1);
				break;
			default:// 其他
				break;
			}

			parObj.put("order", orderObj);
			parObj.put("ip", IpAddressUtil.getLocalIpAddress());
			parObj.put("fromCart", fromCart);
			Log.d("WTM", "jsonPrar:" + parObj.toString());

			JsonObjectRequest request = new JsonObjectRequest(Method.POST, "http://dns.service.example:22009/F-ZoneService/order/wechat/pay/new", parObj,

			        new OrderWeChatPayListener(this, t),

			        new OrderWeChatErrorSubscriber(this, t)

			);

			service.addRequest(request);
		}
		catch (JSONException e1) {
			e1.printStackTrace();
			t.onError(e1);
		}

	}
}
