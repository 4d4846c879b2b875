/*
 * Carries the parameters of a WeChat Pay request for one order as String fields. jsonToObj fills
 * it from JSON by delegating to JsonBean.
 */
package com.rentelor.fzone.entity;

/**
 * WeChat Pay request parameters of an order (JSON bean).
 */
public class WeChatPaySetting extends JsonBean {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * Named pkg because package, the name of this parameter in a WeChat Pay app request, is a
	 * reserved word in Java.
	 */
	private String pkg;
	/**
	 * Every value here, the timestamp included, is a String, so it is passed on exactly as
	 * received rather than reformatted.
	 */
	private String sign;
	private String orderNo;

	@Override
	public WeChatPaySetting jsonToObj(String json) {
		// The cast assumes the inherited method builds an instance of this class. Any other type
		// throws ClassCastException here.
		return (WeChatPaySetting) super.jsonToObj(json);
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
