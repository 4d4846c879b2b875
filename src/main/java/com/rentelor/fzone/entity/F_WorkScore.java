/*
 * Records one user's score for one work, together with the date it was given as text. The score is
 * a float, so fractional values such as 4.5 are held.
 */
package com.rentelor.fzone.entity;

/**
 * 作品评分
 */
public class F_WorkScore {

	public long scoreWorkId; // 作品Id
	public long scoreUserId; // 用户Id
	public float workScore; // 评分
	public String scoreDate; // 评分日期

	public long getScoreWorkId() {
		return scoreWorkId;
	}

	public void setScoreWorkId(long scoreWorkId) {
		this.scoreWorkId = scoreWorkId;
	}

	public long getScoreUserId() {
		return scoreUserId;
	}

	public void setScoreUserId(long scoreUserId) {
		this.scoreUserId = scoreUserId;
	}

	public float getWorkScore() {
		return workScore;
	}

	public void setWorkScore(float workScore) {
		this.workScore = workScore;
	}

	public String getScoreDate() {
		return scoreDate;
	}

	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}

}
