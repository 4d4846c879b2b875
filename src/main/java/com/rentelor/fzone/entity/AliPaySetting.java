/*
 * JSON bean holding Alipay merchant settings: partner id, seller account, signing private key and
 * notify URL. It is filled through JsonBean.jsonToObj.
 */
package com.rentelor.fzone.entity;

/**
 * Alipay merchant settings sent by the server (JSON bean).
 */
public class AliPaySetting extends JsonBean {

	private String pid;
	private String account;
	private String privateKey;
	private String notifyUrl;

	/**
	 * This override only narrows the return type. It throws ClassCastException if the superclass
	 * returns another type.
	 */
	@Override
	public AliPaySetting jsonToObj(String json) {
		return (AliPaySetting) super.jsonToObj(json);
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
