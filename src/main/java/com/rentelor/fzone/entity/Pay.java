/*
 * Serializable bean for a payment channel that groups an app id, account, secret and callback URL,
 * all plain strings with matching accessors and no logic.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Payment channel of a L'Oreal order.
 */
public class Pay implements Serializable {

	/**
	 * All four fields have no defaults, so each stays null until its setter runs.
	 */
	private String appId;
	private String account;
	private String secret;
	private String callbackUrl;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
