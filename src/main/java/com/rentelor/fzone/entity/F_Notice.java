/*
 * Pairs a numeric notice id with its title; the id is a long that reads as 0 until it is set.
 */
package com.rentelor.fzone.entity;

/**
 * System notice.
 */
public class F_Notice {

	private long noticeId;
	private String noticeTitle;

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
}
