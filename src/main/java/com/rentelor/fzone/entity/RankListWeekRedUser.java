/*
 * Pairs a list of View_Rank entries with the caller's own rank number, kept as a string; both stay
 * null until set.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 周红人
 * 
 */
public class RankListWeekRedUser {

	private List<View_Rank> rankList;
	private String  myRankNo;

	public List<View_Rank> getRankList() {
		return rankList;
	}

	public void setRankList(List<View_Rank> rankList) {
		this.rankList = rankList;
	}

	public String getMyRankNo() {
		return myRankNo;
	}

	public void setMyRankNo(String myRankNo) {
		this.myRankNo = myRankNo;
	}

}
