package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Provider ids posted to the mall.
 */
public class ProviderIds {

	private List<String> providerIds;

	public List<String> getProviderIds() {
		return providerIds;
	}

	public void setProviderIds(List<String> providerIds) {
		this.providerIds = providerIds;
	}
}
