/*
 * Holds two ints for a user's rank, a type and a number, each 0 until set.
 */
package com.rentelor.fzone.entity;

/**
 * Rank of the current user.
 */
public class UserRank {

	private int rankType;
	private int rankNumber;

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public int getRankNumber() {
		return rankNumber;
	}

	public void setRankNumber(int rankNumber) {
		this.rankNumber = rankNumber;
	}
}
