/*
 * Fetches advertise entries with a GET that uses MallGoodsService's own request type, with
 * listeners wrapping this object and the subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.rentelor.fzone.entity.Advertise;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AdvertiseOnSubscribe implements Observable.OnSubscribe<List<Advertise>>{

	final MallGoodsService service;
	
	AdvertiseOnSubscribe(MallGoodsService service){
		this.service = service;
	}
	
	@Override
	public void call(Subscriber<? super List<Advertise>> t) {
		
		// service.new is required because AdvertiseRequest is an inner class bound to that service
		// instance.
		MallGoodsService.AdvertiseRequest request = service.new AdvertiseRequest(Method.GET,
				"https://api.activity.example/activity/types?product=fzone&advStatus=3",
				null,
				
				new AdvertiseListener(this,t),
				new AdvertiseErrorSubscriber(this,t));
		
		service.addRequest(request);
		
	}

}
