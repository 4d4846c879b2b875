/*
 * Ranking queries: builds the hot-designer and hot-work URLs from the page and user and returns
 * lazy Observables from BaseService.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.rentelor.fzone.entity.RankListWeekRedUser;
import com.rentelor.fzone.entity.View_WorkPopularWeekRank;

import java.util.ArrayList;

import rx.Observable;

public class RankService extends BaseService {

	private final String hotDesignerUrl = "http://service.example:22009/F-ZoneService/rank/get/hotDesigner?pageIndex=%d&userId=%s";

	private final String hotWorkUrl = "http://service.example:22009/F-ZoneService/rank/get/hotWork?pageIndex=";

	public RankService(Context context) {
		super(context);
	}

	public Observable<RankListWeekRedUser> getHotDesigners(String userId, int pageIndex) {
		// Arguments follow the placeholder order, pageIndex for %d and userId for %s, so page 2
		// and user 7 give pageIndex=2&userId=7.
		return this.observeObject(String.format(hotDesignerUrl, pageIndex, userId), RankListWeekRedUser.class);
	}

	public Observable<ArrayList<View_WorkPopularWeekRank>> getHotWorks(int pageIndex) {
		// The page number is appended right after pageIndex=, e.g. 3 gives pageIndex=3.
		return this.observeList(hotWorkUrl + pageIndex, View_WorkPopularWeekRank.class);
	}

}
