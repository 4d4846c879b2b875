/*
 * Fetches advertisement lists through BaseService.requestListWithParam, which is asked to read the
 * reply's result key into Advertise objects.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.rentelor.fzone.entity.Advertise;

import java.util.List;

public class AdvertiseService extends BaseService {

	private final String advertUrl = "https://api-service.example/message/advert/list/p/fzone/get";
	private final String activityTypesUrl = "https://api-service.example/activity/types?product=fzone&advStatus=%d";

	public AdvertiseService(Context context) {
		super(context);
	}

	public void getAdvertise(ResultCallback<List<Advertise>> callback) {
		requestListWithParam(advertUrl, "result", Advertise.class, callback);
	}

	public void getAdvertiseByStatus(int advertiseStatus,
			ResultCallback<List<Advertise>> callback) {
		// The status fills the %d placeholder, so a status of 1 becomes advStatus=1 in the query
		// string.
		String url = String.format(activityTypesUrl, advertiseStatus);
		requestListWithParam(url, "result", Advertise.class, callback);
	}

}
