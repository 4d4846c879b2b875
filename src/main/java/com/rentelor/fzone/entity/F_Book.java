/*
 * Holds one booking record (预约) as plain fields with getters and setters, with no validation and
 * no derived values.
 */
package com.rentelor.fzone.entity;

/**
 * 预约
 * 
 * 
 */
public class F_Book {
	private String bookId;
	/**
	 * userId is a long while bcnUserId is a String; they are separate fields and nothing in this
	 * class links them.
	 */
	private long userId;
	/**
	 * The booking date is kept as a String, so no date format is enforced.
	 */
	private String bookDate;
	private String bookUserName;
	private String bookUserMobile;
	private String bcnUserId;
	/**
	 * The status is a bare int; this class defines no constants for it, and it is 0 when never
	 * set.
	 */
	private int bookStatus;
	private String bookProject;
	private String bookMemo;
	/**
	 * bcnBookId is separate from bookId; both are free-form Strings.
	 */
	private String bcnBookId;
	/**
	 * rejectReason is independent of bookStatus, and setting one does not change the other.
	 */
	private String rejectReason;
	private String bookGender;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookUserName() {
		return bookUserName;
	}

	public void setBookUserName(String bookUserName) {
		this.bookUserName = bookUserName;
	}

	public String getBookUserMobile() {
		return bookUserMobile;
	}

	public void setBookUserMobile(String bookUserMobile) {
		this.bookUserMobile = bookUserMobile;
	}

	public String getBcnUserId() {
		return bcnUserId;
	}

	public void setBcnUserId(String bcnUserId) {
		this.bcnUserId = bcnUserId;
	}

	public int getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public String getBookProject() {
		return bookProject;
	}

	public void setBookProject(String bookProject) {
		this.bookProject = bookProject;
	}

	public String getBookMemo() {
		return bookMemo;
	}

	public void setBookMemo(String bookMemo) {
		this.bookMemo = bookMemo;
	}

	public String getBcnBookId() {
		return bcnBookId;
	}

	public void setBcnBookId(String bcnBookId) {
		this.bcnBookId = bcnBookId;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String getBookGender() {
		return bookGender;
	}

	public void setBookGender(String bookGender) {
		this.bookGender = bookGender;
	}
}
