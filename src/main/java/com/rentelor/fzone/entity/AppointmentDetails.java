/*
 * Serializable bean that joins one reservation with its order, payment and settlement state. It
 * also holds the customer's contact data, the chosen tags and projects, and an optional work with
 * its price and source image. It only stores values, each through a matching getter and setter.
 * Serializing it also serializes the Tag and Project elements of its lists, so those must be
 * Serializable as well, or a NotSerializableException is thrown.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One reservation with its order and payment state (JSON bean).
 */
public class AppointmentDetails implements Serializable {

	/**
	 * id identifies the reservation and orderId the order created for it; both are strings.
	 */
	private String id;
	private String orderId;
	private String designerId;
	private String shopId;
	private String reserveDate;
	/**
	 * status, payStatus and amount are primitives and read as 0 when never set.
	 */
	private int status;
	private int payStatus;
	private int amount;
	/**
	 * tags and tagsName are stored separately; this class does not keep them in step.
	 */
	private List<Tag> tags;
	private String tagsName;
	/**
	 * The list is stored by reference, and it is null until set.
	 */
	private List<Project> projectDetail;
	private String userMobile;
	private String userRealName;
	/**
	 * Boxed, so it stays null when unset and a caller can tell a missing value from 0. Unboxing a
	 * null value throws NullPointerException.
	 */
	private Integer userSex;
	private String workId;
	/**
	 * Null when there is no work price. Unboxing it into a double throws NullPointerException in
	 * that case.
	 */
	private Double workPrice;
	private String sourceImg;
	/**
	 * Same pair of fields as in AppointOrders; 0 means the status was never set.
	 */
	private int settlementStatus;
	private String payeeWechatMchId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDesignerId() {
		return designerId;
	}

	public void setDesignerId(String designerId) {
		this.designerId = designerId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public String getTagsName() {
		return tagsName;
	}

	public void setTagsName(String tagsName) {
		this.tagsName = tagsName;
	}

	public List<Project> getProjectDetail() {
		return projectDetail;
	}

	public void setProjectDetail(List<Project> projectDetail) {
		this.projectDetail = projectDetail;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public Integer getUserSex() {
		return userSex;
	}

	public void setUserSex(Integer userSex) {
		this.userSex = userSex;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public Double getWorkPrice() {
		return workPrice;
	}

	public void setWorkPrice(Double workPrice) {
		this.workPrice = workPrice;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public int getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(int settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public String getPayeeWechatMchId() {
		return payeeWechatMchId;
	}

	public void setPayeeWechatMchId(String payeeWechatMchId) {
		this.payeeWechatMchId = payeeWechatMchId;
	}
}
