/*
 * Each subscription builds a JSON body holding userId, commentList and orderNo, then POSTs it with
 * Volley through service.addRequest. The response and the error go to listeners that hold both
 * this object and the subscriber. Building the body fails fast: a JSONException goes to onError
 * and nothing is sent.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class AddCommentsOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final MallGoodsService service;
	final String           userId;
	final ArrayList        comments;
	final String           orderNo;

	AddCommentsOnSubscribe(MallGoodsService service, String userId, ArrayList comments, String orderNo) {
		this.service = service;
		this.userId = userId;
		this.comments = comments;
		this.orderNo = orderNo;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {

		JSONObject parObj = new JSONObject();

		try {
			parObj.put("userId", userId);

			JSONArray jsonArray = new JSONArray();
			// Each element must be a MallGoodsComment. Its own JSON string is parsed back into an
			// object, so it nests as JSON rather than as a quoted string.
			for (Object object : comments) {
				MallGoodsComment goodsComment = (MallGoodsComment) object;
				JSONObject goodsObj = new JSONObject(goodsComment.toJsonStr());
				jsonArray.put(goodsObj);
			}
			parObj.put("commentList", jsonArray);
			parObj.put("orderNo", orderNo);

			Logger.debug("para:" + parObj);

			JsonObjectRequest request = new JsonObjectRequest(Method.POST, "http://dns.service.example:22009/F-ZoneService/goodsComment/add/commentList", parObj,

			        new GoodsCommentSubscriberListener(this, t),

			        new GoodsCommentErrorSubscriber(this, t)

			);

			service.addRequest(request);
		}
		catch (JSONException e) {
			t.onError(e);
		}

	}

}
